// Stand-in for the agent-platform host program: holds only what this program calls.
package agentgui.envModel.graph.controller;

import agentgui.envModel.graph.networkModel.NetworkComponentAdapter4DataModel;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the host's property window of a network component, showing the component of its
 * data model adapter.
 */
public class BasicGraphGuiProperties extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private NetworkComponentAdapter4DataModel networkComponentAdapter4DataModel;

	/**
	 * Creates the property window with the visualisation of the adapter.
	 * @param adapter the data model adapter
	 */
	public BasicGraphGuiProperties(NetworkComponentAdapter4DataModel adapter) {
		super("", true, true);
		this.networkComponentAdapter4DataModel = adapter;
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(adapter.getVisualisationComponent(), BorderLayout.CENTER);
		this.pack();
	}

	/**
	 * Returns the data model adapter.
	 * @return the data model adapter
	 */
	public NetworkComponentAdapter4DataModel getNetworkComponentAdapter4DataModel() {
		return this.networkComponentAdapter4DataModel;
	}

	/**
	 * Replaces the content of the window by the specified panel.
	 * @param panel the new panel
	 */
	public void exchangeJPanelContent(JPanel panel) {
		this.getContentPane().removeAll();
		this.getContentPane().add(panel, BorderLayout.CENTER);
		this.validate();
		this.repaint();
	}

}
