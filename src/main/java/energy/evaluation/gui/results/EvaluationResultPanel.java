package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.evaluation.EvaluationGraph;
import energy.evaluation.gui.graph.EvaluationGraphPanel;
import energy.schedule.gui.ScheduleListTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Shows the results of an evaluation: the tool bar, the result table and the two evaluation graphs.
 */
public class EvaluationResultPanel extends JPanel {

	private static final long serialVersionUID = 3049781658447361342L;

	private OptionModelController optionModelController;

	private ScheduleListTable evaluationResultTable;
	private EvaluationGraphPanel jPanelEvaluationGraphStateVariability;
	private EvaluationGraphPanel jPanelEvaluationGraphDeltaCosts;

	/**
	 * Instantiates a new evaluation result panel.
	 * @param optionModelController the option model controller
	 */
	public EvaluationResultPanel(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
		this.setLayout(new BorderLayout());
		// The tool bar gets this panel as well as the controller.
		this.add(new EvaluationResultToolBar(this.optionModelController, this), BorderLayout.NORTH);

		JTabbedPane jTabbedPaneGraphs = new JTabbedPane();
		jTabbedPaneGraphs.addTab("State Variability", this.getJPanelEvaluationGraphStateVariability());
		jTabbedPaneGraphs.addTab("Delta Costs", this.getJPanelEvaluationGraphDeltaCosts());
		// Result table on top, the two graph tabs below.
		JSplitPane jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.getEvaluationResultTable(), jTabbedPaneGraphs);
		// Weight 0.5 shares any extra height equally, so a 200 px gain gives 100 px to each side.
		jSplitPane.setResizeWeight(0.5);
		this.add(jSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Returns the table of the evaluation results.
	 * @return the evaluation result table
	 */
	public ScheduleListTable getEvaluationResultTable() {
		// Lazy creation keeps one table per panel. The constructor calls this first, so later
		// calls return the same instance.
		if (evaluationResultTable==null) {
			evaluationResultTable = new ScheduleListTable(this.optionModelController);
		}
		return evaluationResultTable;
	}

	/**
	 * Returns the graph panel for the state variability.
	 * @return the graph panel
	 */
	public EvaluationGraphPanel getJPanelEvaluationGraphStateVariability() {
		// Same lazy single instance as the table; the setters below reach the panel through this
		// getter and never see a null field.
		if (jPanelEvaluationGraphStateVariability==null) {
			// The intended use decides which kind of graph this panel draws.
			jPanelEvaluationGraphStateVariability = new EvaluationGraphPanel(this.optionModelController, EvaluationGraph.IntendedUse.StateVariability);
		}
		return jPanelEvaluationGraphStateVariability;
	}
	/**
	 * Returns the graph panel for the delta costs.
	 * @return the graph panel
	 */
	public EvaluationGraphPanel getJPanelEvaluationGraphDeltaCosts() {
		if (jPanelEvaluationGraphDeltaCosts==null) {
			jPanelEvaluationGraphDeltaCosts = new EvaluationGraphPanel(this.optionModelController, EvaluationGraph.IntendedUse.EvaluationByDeltaCosts);
		}
		return jPanelEvaluationGraphDeltaCosts;
	}

	/**
	 * Sets the graph of the state variability.
	 * @param evaluationGraph the graph (may be null)
	 */
	public void setEvaluationGraphStateVariability(EvaluationGraph evaluationGraph) {
		// A null graph is passed on unchanged to the graph panel.
		this.getJPanelEvaluationGraphStateVariability().setEvaluationGraph(evaluationGraph);
	}
	/**
	 * Sets the graph of the delta costs.
	 * @param evaluationGraph the graph (may be null)
	 */
	public void setEvaluationGraphDeltaCosts(EvaluationGraph evaluationGraph) {
		this.getJPanelEvaluationGraphDeltaCosts().setEvaluationGraph(evaluationGraph);
	}
}
