package energy;

import java.io.Serializable;

import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;

/**
 * Stores the current selection of the technical-system editor and notifies the controller's observers.
 */
public class SelectionModel implements Serializable {

	private static final long serialVersionUID = 4717368250318440316L;

	/**
	 * Notifications go through this controller, so selection changes reach the same observers as
	 * model changes do.
	 */
	private OptionModelController optionModelController;

	private TechnicalInterfaceConfiguration selectedTechnicalInterfaceConfiguration;
	private TechnicalInterface selectedTechnicalInterface;

	/**
	 * Creates a selection model that notifies through the given controller.
	 * @param optionModelController the controller
	 */
	public SelectionModel(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	/**
	 * Sends a {@link SelectionNotification} through the controller.
	 */
	private void notifyObserver(Object selectedObject) {
		// Observers receive a SelectionNotification here, not an OptionModelNotification, and must
		// tell the two apart by type. Every setter call notifies, even when the value is unchanged
		// or null.
		this.optionModelController.setChangedAndNotifyObservers(new SelectionNotification(selectedObject));
	}

	/**
	 * Returns the selected interface configuration.
	 * @return the interface configuration or null
	 */
	public TechnicalInterfaceConfiguration getSelectedTechnicalInterfaceConfiguration() {
		return selectedTechnicalInterfaceConfiguration;
	}
	/**
	 * Sets the selected interface configuration and notifies.
	 * @param tic the interface configuration (may be null)
	 */
	public void setSelectedTechnicalInterfaceConfiguration(TechnicalInterfaceConfiguration tic) {
		// The field is set before notifying, so observers that call the getter already see the new
		// selection. The other selection is left as it was.
		this.selectedTechnicalInterfaceConfiguration = tic;
		this.notifyObserver(tic);
	}

	/**
	 * Returns the selected technical interface.
	 * @return the technical interface or null
	 */
	public TechnicalInterface getSelectedTechnicalInterface() {
		return selectedTechnicalInterface;
	}
	/**
	 * Sets the selected technical interface and notifies.
	 * @param ti the technical interface (may be null)
	 */
	public void setSelectedTechnicalInterface(TechnicalInterface ti) {
		this.selectedTechnicalInterface = ti;
		this.notifyObserver(ti);
	}
}
