package energy.evaluation.gui;

import energy.OptionModelController;
import energy.evaluation.gui.results.EvaluationResultPanel;
import energy.evaluation.gui.stateKey.StateKeyPanel;
import energy.evaluation.gui.targetStates.TargetStatePanel;
import energy.optionModel.gui.MainPanel;
import energy.optionModel.gui.MainPanelToolBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * The main panel of the evaluation view: the evaluation states and their editor on the left,
 * the results and the state identification on the right.
 */
public class EvaluationMainPanel extends JPanel {

	private static final long serialVersionUID = -1584373524718627717L;

	private MainPanel mainPanel;
	private MainPanelToolBar mainPanelToolBar;

	/**
	 * Instantiates the evaluation main panel.
	 * @param mainPanel the main panel that hosts this view
	 */
	public EvaluationMainPanel(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
		OptionModelController omc = this.mainPanel.getOptionModelController();

		// Created first because the target state panel takes it as a parameter.
		TechnicalSystemStatePanel tssPanel = new TechnicalSystemStatePanel(omc, null);
		TargetStatePanel targetStatePanel = new TargetStatePanel(omc, tssPanel);
		JSplitPane jSplitPaneLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT, targetStatePanel, tssPanel);
		// The upper part gets 30% of any extra height.
		jSplitPaneLeft.setResizeWeight(0.3);

		JTabbedPane jTabbedPaneRight = new JTabbedPane();
		jTabbedPaneRight.addTab("Results", new EvaluationResultPanel(omc));
		jTabbedPaneRight.addTab("State Identification", new StateKeyPanel(omc));

		this.setLayout(new BorderLayout());
		this.add(this.getMainPanelToolBar(), BorderLayout.NORTH);
		this.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jSplitPaneLeft, jTabbedPaneRight), BorderLayout.CENTER);

		// --- The first selection was made with the list listener paused ---
		tssPanel.setTechnicalSystemStateTime(targetStatePanel.getTechnicalSystemStateTimeSelected());
	}

	/**
	 * Returns the tool bar of the evaluation view.
	 * @return the main panel tool bar
	 */
	public MainPanelToolBar getMainPanelToolBar() {
		if (mainPanelToolBar==null) {
			// Created once; later calls return the same tool bar.
			mainPanelToolBar = new MainPanelToolBar(this.mainPanel.getOptionModelController(), this.mainPanel);
		}
		return mainPanelToolBar;
	}
}
