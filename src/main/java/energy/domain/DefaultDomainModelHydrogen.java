/*
 * Default hydrogen domain model: it has no configuration panel and returns null as its text.
 */
package energy.domain;

import energy.domain.gui.DomainModelInterface;
import energy.optionModel.AbstractDomainModel;

public class DefaultDomainModelHydrogen extends AbstractDomainModel {

	private static final long serialVersionUID = -7321958411402217465L;

	@Override
	public DomainModelInterface getJPanelConfiguration() {
		return null;		// no GUI for DefaultDomainModel
	}

	@Override
	public boolean equals(AbstractDomainModel domainModel) {
		return true;
	}

	@Override
	public String toString() {
		return null;
	}

}
