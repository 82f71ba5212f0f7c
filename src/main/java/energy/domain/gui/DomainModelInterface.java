/*
 * Lets a configuration panel receive and return the domain model it edits.
 */
package energy.domain.gui;

import energy.optionModel.AbstractDomainModel;

public interface DomainModelInterface {

	// control-over-content
	public void setDomainModel(AbstractDomainModel domainModel);
	public AbstractDomainModel getDomainModel();
}
