// Stand-in for the agent-platform host program: holds only what this program calls.
package agentgui.envModel.graph.networkModel;

import agentgui.envModel.graph.controller.GraphEnvironmentController;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Stand-in for the host's adapter of the data model of a network component.
 */
public abstract class NetworkComponentAdapter4DataModel {

	protected GraphEnvironmentController graphController;

	/**
	 * Stores the graph controller.
	 * @param graphController the graph controller
	 */
	public NetworkComponentAdapter4DataModel(GraphEnvironmentController graphController) {
		this.graphController = graphController;
	}

	/**
	 * Returns the component that shows the data model.
	 * @return the visualisation component
	 */
	public abstract JComponent getVisualisationComponent();
	/**
	 * Saves the data model.
	 */
	public abstract void save();
	/**
	 * Sets the data model.
	 * @param dataModel the data model
	 * @param avoidGuiUpdate true, if the GUI is not to be informed
	 */
	public abstract void setDataModel(Object dataModel, boolean avoidGuiUpdate);
	/**
	 * Returns the data model.
	 * @return the data model
	 */
	public abstract Object getDataModel();
	/**
	 * Returns the data model as Base64 strings.
	 * @param dataModel the data model
	 * @param avoidGuiUpdate true, if the GUI is not to be informed
	 * @return the encoded data model
	 */
	public abstract Vector<String> getDataModelBase64Encoded(Object dataModel, boolean avoidGuiUpdate);
	/**
	 * Returns the data model decoded from Base64 strings.
	 * @param dataModel the encoded data model
	 * @param avoidGuiUpdate true, if the GUI is not to be informed
	 * @return the data model
	 */
	public abstract Object getDataModelBase64Decoded(Vector<String> dataModel, boolean avoidGuiUpdate);

}
