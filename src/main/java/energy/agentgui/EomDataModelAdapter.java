package energy.agentgui;

import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Common base of the data model adapters of this program; remembers the panel shown in the host
 * window after an application switch.
 */
public abstract class EomDataModelAdapter extends NetworkComponentAdapter4DataModel {

	/**
	 * Holds the panel most recently passed to setVisualisationComponent and is null until that
	 * first call. Subclasses read the field directly.
	 */
	protected JComponent visualisationComponent;

	/**
	 * @param graphController the current graph controller of the GUI
	 */
	public EomDataModelAdapter(GraphEnvironmentController graphController) {
		super(graphController);
	}

	/**
	 * Sets the panel that is now shown in the host window.
	 * @param panel the panel
	 */
	public void setVisualisationComponent(JPanel panel) {
		this.visualisationComponent = panel;
	}

}
