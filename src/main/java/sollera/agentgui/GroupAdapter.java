package sollera.agentgui;

import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * This graphic element is an Adapter between the technical system group used
 * in the Energy-Application and the Adapter-Class of the Agent.GUI.
 * It is therefore simply setting the right {@link NetworkComponentAdapter4DataModel} 
 * instance for every graphical element from the Agent.GUI, that is a 
 * representative of a technical system group component.
 * 
 * @see NetworkComponentAdapter4DataModel
 */
public class GroupAdapter extends NetworkComponentAdapter {

	/**
	 * The controller is passed on as is; it becomes the graph controller of every data-model
	 * adapter created below.
	 */
	public GroupAdapter(GraphEnvironmentController graphEnvironmentController) {
		super(graphEnvironmentController);
	}
	/* (non-Javadoc)
	 * @see agentgui.envModel.graph.networkModel.NetworkComponentAdapter#getNewDataModelAdapter()
	 */
	@Override
	public NetworkComponentAdapter4DataModel getNewDataModelAdapter() {
		// Each call returns a new data-model adapter, and each creates its own group panel on
		// first use, so no panel is shared between them.
		return new GroupDataModelAdapter(this.graphController);
	}
	/* (non-Javadoc)
	 * @see agentgui.envModel.graph.networkModel.NetworkComponentAdapter#getJPopupMenuElements()
	 */
	@Override
	public Vector<JComponent> getJPopupMenuElements() {
		return null;
	}

}
