package sollera.agentgui;

import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import energy.agentgui.EomDataModelAdapter;
import energy.optionModel.TechnicalSystemGroup;

import sollera.GroupController;
import sollera.GroupNotification;
import sollera.gui.GroupMainPanel;
import sollera.persistence.TechnicalSystemGroup_StorageHandler;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * This graphic element is an Adapter between the technical system group
 * in the Energy-Application and the Adapter-Class of the Agent.GUI.
 * 
 * @see NetworkComponentAdapter4DataModel
 */
public class GroupDataModelAdapter extends EomDataModelAdapter {

	private GroupMainPanel groupMainPanel;

	/**
	 * @param graphController the current graph controller of the GUI 
	 */
	public GroupDataModelAdapter(GraphEnvironmentController graphController) {
		super(graphController);
	}

	/**
	 * Returns the visualisation component for the application environment, the user objects.
	 * @return the visualisation component
	 */
	private GroupMainPanel getGOM_MainPanel() {
		// The panel is created on first access only, and setAgentGuiIntegrated runs once, right
		// after construction.
		if (groupMainPanel==null) {
			groupMainPanel = new GroupMainPanel();
			groupMainPanel.setAgentGuiIntegrated();
		}
		return groupMainPanel;
	}
	
	/**
	 * Sets the specified technical system group to the group controller. 
	 * Also updates the GUI, unless avoidGuiUpdate is set.
	 *
	 * @param newTechnicalSystemGroup the new technical system group
	 * @param avoidGuiUpdate the flag for informing the GUI or not
	 */
	private void setTechnicalSystemGroup(TechnicalSystemGroup newTechnicalSystemGroup, boolean avoidGuiUpdate) {
		// --- Save old instance -------------------------------------------
		GroupController gmc = this.getGOM_MainPanel().getGroupController(); 
		// The old group is kept so the identity check below can tell whether a different group was
		// installed.
		TechnicalSystemGroup oldTechnicalSystemGroup = gmc.getTechnicalSystemGroup();
		// --- Set current instance to the GroupController ------------------
		gmc.setTechnicalSystemGroup(newTechnicalSystemGroup);
		// --- Update the GUI -----------------------------------------------
		if (avoidGuiUpdate==false) {
			gmc.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupLoaded, null));
			// This is a reference comparison. Passing the same group again still notifies
			// observers but keeps the current selection. Any other instance, including a switch to
			// or from null, resets it.
			if (newTechnicalSystemGroup!=oldTechnicalSystemGroup) {
				gmc.setInitialSelection();	
			}
		}
	}
	
	/** (non-Javadoc)
	 * @see agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel#getVisualisationComponent()
	 */
	@Override
	public JComponent getVisualisationComponent() {
		return this.getGOM_MainPanel();
	}
	
	
	@Override
	public void save() {
		
	}
	
	@Override
	public void setDataModel(Object dataModel, boolean avoidGuiUpdate) {
		this.setTechnicalSystemGroup((TechnicalSystemGroup)dataModel, avoidGuiUpdate);
	}
	
	@Override
	public Object getDataModel() {
		return this.getGOM_MainPanel().getGroupController().getTechnicalSystemGroup();
	}
	
	@Override
	public Vector<String> getDataModelBase64Encoded(Object dataModel, boolean avoidGuiUpdate) {
		// --- Set Technical System Group to the GroupController ------------------
		TechnicalSystemGroup tsg = (TechnicalSystemGroup)dataModel;
		// Encoding also installs tsg in the controller; a non-group argument fails the cast with a
		// ClassCastException.
		this.setTechnicalSystemGroup(tsg, avoidGuiUpdate);
		// --- Save the technical system group base64encoded to the data model ----
		TechnicalSystemGroup_StorageHandler tsgsh = new TechnicalSystemGroup_StorageHandler(this.getGOM_MainPanel().getGroupController());
		String base64EncodedModel = tsgsh.getTechnicalSystemGroupAsBase64String(tsg);
    	Vector<String> dmVector = new Vector<String>();
    	dmVector.add(base64EncodedModel);
		return dmVector;
	}
	
	
	@Override
	public Object getDataModelBase64Decoded(Vector<String> dataModel, boolean avoidGuiUpdate) {
		
		// --- Create unmarshaller of the Model-Handler ---------------------------
		TechnicalSystemGroup_StorageHandler tsgsh = new TechnicalSystemGroup_StorageHandler(this.getGOM_MainPanel().getGroupController());
		// Only the first element is read. An empty vector throws ArrayIndexOutOfBoundsException,
		// and further elements are ignored.
		TechnicalSystemGroup tsg = tsgsh.getTechnicalSystemGroupFromBase64String(dataModel.get(0));
		// --- Set TechnicalSystemGroup to the GroupController --------------------
		this.setTechnicalSystemGroup(tsg, avoidGuiUpdate);
		return tsg;
	}

}
