package energy.agentgui;

import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import energy.OptionModelController;
import energy.OptionModelNotification;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.gui.MainPanel;
import energy.optionModel.persistence.TechnicalSystem_StorageHandler;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * This graphic element is an Adapter between the options-model 
 * in the Energy-Application  and the Adapter-Class of the Agent.GUI.
 * 
 * @see NetworkComponentAdapter4DataModel
 */
public class EnergyOptionModelDataModelAdapter extends EomDataModelAdapter {

	private MainPanel mainPanel;

	/**
	 * @param graphController the current graph controller of the GUI 
	 */
	public EnergyOptionModelDataModelAdapter(GraphEnvironmentController graphController) {
		super(graphController);
	}

	/**
	 * Returns the visualisation component for the application environment, the user objects.
	 * @return the visualisation component
	 */
	private MainPanel getEOM_MainPanel() {
		// The panel is created on first access only, and setAgentGuiIntegrated runs once, right
		// after construction.
		if (mainPanel==null) {
			mainPanel = new MainPanel();
			mainPanel.setAgentGuiIntegrated();
		}
		return mainPanel;
	}
	
	/**
	 * Sets the specified technical system to the option model controller. 
	 * Also updates the GUI, unless avoidGuiUpdate is set.
	 *
	 * @param newTechnicalSystem the new technical system
	 * @param avoidGuiUpdate the flag for informing the GUI or not
	 */
	private void setTechnicalSystem(TechnicalSystem newTechnicalSystem, boolean avoidGuiUpdate) {
		// --- Save old instance -------------------------------------------
		OptionModelController omc = this.getEOM_MainPanel().getOptionModelController(); 
		// The old instance is kept so the identity check below can tell whether a different system
		// was installed.
		TechnicalSystem oldTechnicalSystem = omc.getTechnicalSystem();
		// --- Set current instance to the OptionModelController ------------
		omc.setTechnicalSystem(newTechnicalSystem);
		// --- Update the GUI -----------------------------------------------
		if (avoidGuiUpdate==false) {
			omc.setChangedAndNotifyObservers(new OptionModelNotification(OptionModelNotification.Reason.ModelLoaded, null));
			// This is a reference comparison. Passing the same instance again still notifies
			// observers but keeps the current selection. Any other instance, including a switch to
			// or from null, resets it.
			if (newTechnicalSystem!=oldTechnicalSystem) {
				omc.setInitialSelection();	
			}
		}
	}
	
	/** (non-Javadoc)
	 * @see agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel#getVisualisationComponent()
	 */
	@Override
	public JComponent getVisualisationComponent() {
		return this.getEOM_MainPanel();
	}
	
	
	@Override
	public void save() {
		
	}
	
	@Override
	public void setDataModel(Object dataModel, boolean avoidGuiUpdate) {
		// An argument that is not a TechnicalSystem fails here with a ClassCastException; null
		// passes the cast.
		this.setTechnicalSystem((TechnicalSystem)dataModel, avoidGuiUpdate);
	}
	
	@Override
	public Object getDataModel() {
		return this.getEOM_MainPanel().getOptionModelController().getTechnicalSystem();
	}
	
	@Override
	public Vector<String> getDataModelBase64Encoded(Object dataModel, boolean avoidGuiUpdate) {
		// --- Set Technical System to the ModelController ------------------------
		TechnicalSystem ts = (TechnicalSystem)dataModel;
		// Encoding also installs ts in the controller, so getDataModel returns it afterwards.
		this.setTechnicalSystem(ts, avoidGuiUpdate);
		// --- Save the technical system base64encoded to the data model ----------
		TechnicalSystem_StorageHandler tssh = new TechnicalSystem_StorageHandler();
		String base64EncodedModel = tssh.getTechnicalSystemAsBase64String(ts);
    	Vector<String> dmVector = new Vector<String>();
    	// The result always has exactly one element, which holds the whole encoded model.
    	dmVector.add(base64EncodedModel);
		return dmVector;
	}
	
	
	@Override
	public Object getDataModelBase64Decoded(Vector<String> dataModel, boolean avoidGuiUpdate) {
		
		// --- Create unmarshaller of the Model-Handler ---------------------------
		TechnicalSystem_StorageHandler tssh = new TechnicalSystem_StorageHandler();
		// Only the first element is read. An empty vector throws ArrayIndexOutOfBoundsException,
		// and further elements are ignored.
		TechnicalSystem ts = tssh.getTechnicalSystemFromBase64String(dataModel.get(0));
		// --- Set TechnicalSystem to the OptionModelController -------------------
		this.setTechnicalSystem(ts, avoidGuiUpdate);
		return ts;
	}

}
