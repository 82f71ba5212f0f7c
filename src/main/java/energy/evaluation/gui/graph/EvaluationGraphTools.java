package energy.evaluation.gui.graph;

import energy.OptionModelController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The tool bar of an {@link EvaluationGraphPanel} (zoom, mouse mode, export).
 */
public class EvaluationGraphTools implements ActionListener {

	private EvaluationGraphPanel graphPanel;

	private JToolBar jToolBarEdit;
	private JButton jButtonZoomIn;
	private JButton jButtonZoomOut;
	private JButton jButtonZoomOneToOne;
	private JButton jButtonZoomFit;
	private JToggleButton jToggleButtonPick;
	private JToggleButton jToggleButtonMove;
	private JButton jButtonExport;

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
		if (jToolBarEdit==null) {
			jToolBarEdit = new JToolBar();
			jToolBarEdit.setFloatable(false);
			jButtonZoomIn = this.add(new JButton("Zoom +"), "Zoom in");
			jButtonZoomOut = this.add(new JButton("Zoom \u2212"), "Zoom out");
			jButtonZoomOneToOne = this.add(new JButton("1:1"), "Scale 1:1");
			jButtonZoomFit = this.add(new JButton("Fit"), "Fit to window");
			jToolBarEdit.addSeparator();
			jToggleButtonPick = this.add(new JToggleButton("Pick", true), "Mouse: pick graph elements");
			jToggleButtonMove = this.add(new JToggleButton("Move"), "Mouse: move and scale the graph");
			ButtonGroup group = new ButtonGroup();
			group.add(jToggleButtonPick);
			group.add(jToggleButtonMove);
			jToolBarEdit.addSeparator();
			jButtonExport = this.add(new JButton("Export"), "Export graph as image");
		}
		return jToolBarEdit;
	}
	private <T extends AbstractButton> T add(T button, String toolTip) {
		button.setToolTipText(toolTip);
		button.addActionListener(this);
		this.jToolBarEdit.add(button);
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source==jButtonZoomIn) {
			this.graphPanel.zoomIn();
		} else if (source==jButtonZoomOut) {
			this.graphPanel.zoomOut();
		} else if (source==jButtonZoomOneToOne) {
			this.graphPanel.zoomOneToOne();
		} else if (source==jButtonZoomFit) {
			this.graphPanel.zoomFit2Window();
		} else if (source==jToggleButtonPick) {
			this.graphPanel.setGraphMousePicking();
		} else if (source==jToggleButtonMove) {
			this.graphPanel.setGraphMouseTransforming();
		} else if (source==jButtonExport) {
			this.graphPanel.exportAsImage();
		}
	}
}
