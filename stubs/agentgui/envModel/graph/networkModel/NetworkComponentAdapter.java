// Stand-in for the agent-platform host program: holds only what this program calls.
package agentgui.envModel.graph.networkModel;

import agentgui.envModel.graph.controller.GraphEnvironmentController;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Stand-in for the host's adapter of a network component type.
 */
public abstract class NetworkComponentAdapter {

	protected GraphEnvironmentController graphController;

	/**
	 * Stores the graph controller.
	 * @param graphEnvironmentController the graph controller
	 */
	public NetworkComponentAdapter(GraphEnvironmentController graphEnvironmentController) {
		this.graphController = graphEnvironmentController;
	}

	/**
	 * Returns a new adapter for the data model of a component.
	 * @return the data model adapter
	 */
	public abstract NetworkComponentAdapter4DataModel getNewDataModelAdapter();

	/**
	 * Returns the elements for the component's popup menu.
	 * @return the menu elements or null for none
	 */
	public abstract Vector<JComponent> getJPopupMenuElements();

}
