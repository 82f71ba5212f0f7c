package energy.evaluation.gui.graph;

import energy.OptionModelController;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The tool bar of an {@link EvaluationGraphPanel} (zoom, mouse mode, export).
 */
public class EvaluationGraphTools {

	private EvaluationGraphPanel graphPanel;

	/**
	 * Created on the first call of getJToolBarEdit and kept afterwards.
	 */
	private JToolBar jToolBarEdit;

	/**
	 * Instantiates the graph tools.
	 * @param optionModelController the option model controller (not needed by the tools)
	 * @param graphPanel the graph panel to act on
	 */
	public EvaluationGraphTools(OptionModelController optionModelController, EvaluationGraphPanel graphPanel) {
		this.graphPanel = graphPanel;
	}

	/**
	 * Returns the tool bar for the graph.
	 * @return the tool bar
	 */
	public JToolBar getJToolBarEdit() {
		// Built only once, so later calls return the same bar without adding buttons and listeners
		// again.
		if (jToolBarEdit==null) {
			jToolBarEdit = new JToolBar();
			jToolBarEdit.setFloatable(false);
			this.add(new JButton("Zoom +"), "Zoom in", this.graphPanel::zoomIn);
			this.add(new JButton("Zoom \u2212"), "Zoom out", this.graphPanel::zoomOut);
			this.add(new JButton("1:1"), "Scale 1:1", this.graphPanel::zoomOneToOne);
			this.add(new JButton("Fit"), "Fit to window", this.graphPanel::zoomFit2Window);
			jToolBarEdit.addSeparator();
			// The group keeps Pick and Move mutually exclusive, with Pick selected at start.
			ButtonGroup group = new ButtonGroup();
			group.add(this.add(new JToggleButton("Pick", true), "Mouse: pick graph elements", this.graphPanel::setGraphMousePicking));
			group.add(this.add(new JToggleButton("Move"), "Mouse: move and scale the graph", this.graphPanel::setGraphMouseTransforming));
			jToolBarEdit.addSeparator();
			this.add(new JButton("Export"), "Export graph as image", this.graphPanel::exportAsImage);
		}
		return jToolBarEdit;
	}
	/**
	 * Needs jToolBarEdit to be created first, so it is only called while getJToolBarEdit builds
	 * the bar.
	 */
	private AbstractButton add(AbstractButton button, String toolTip, Runnable action) {
		button.setToolTipText(toolTip);
		// The action runs on the event dispatch thread, like every Swing action listener.
		button.addActionListener(ae -> action.run());
		this.jToolBarEdit.add(button);
		return button;
	}
}
