package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.evaluation.gui.results.EvaluationDetailsChart.EvaluationChartContentType;
import energy.optionModel.Schedule;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.ScheduleController;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.jfree.chart.ChartPanel;

/**
 * Internal frame with the charts and the state table of a result schedule (for the
 * {@link EvaluationDetailsJDesktop}).
 */
public class EvaluationDetailsJInternalFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private JTabbedPane jTabbedPane;
	private JToolBar jToolBarSeries;
	private List<EvaluationDetailsChart> charts = new ArrayList<EvaluationDetailsChart>();

	/**
	 * Instantiates a new internal frame for the specified schedule.
	 * @param optionModelController the option model controller
	 * @param scheduleController the schedule controller of the schedule
	 * @param schedule the schedule
	 */
	public EvaluationDetailsJInternalFrame(OptionModelController optionModelController, ScheduleController scheduleController, Schedule schedule) {
		// The flags make the frame resizable, closable, maximizable and iconifiable.
		super(getScheduleTitle(scheduleController, schedule), true, true, true, true);
		List<TechnicalSystemStateEvaluation> states = new ArrayList<TechnicalSystemStateEvaluation>();
		// Walks from the final state through its parents, so the list starts in reverse order. A
		// schedule without a state evaluation gives an empty list.
		for (TechnicalSystemStateEvaluation tsse = schedule.getTechnicalSystemStateEvaluation(); tsse != null; tsse = tsse.getParent()) {
			states.add(tsse);
		}
		// Charts and table expect ascending global time.
		states.sort(TechnicalSystemStateHelper.getComparatorGlobalTime());

		this.jTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// Chart tabs must come first and in the same order as the charts list, because the
		// selected tab index is used as an index into that list.
		this.addChartTab("Energy Flows", new EvaluationDetailsChart(optionModelController, "EnergyFlow per Interface", states, EvaluationChartContentType.EnergyFlow));
		this.addChartTab("Energy Amounts", new EvaluationDetailsChart(optionModelController, "EnergyAmounts per Interface", states, EvaluationChartContentType.EnergyAmount));
		this.addChartTab("Costs", new EvaluationDetailsChart(optionModelController, "Costs", states, EvaluationChartContentType.Costs));
		this.addChartTab("System I/O", new EvaluationDetailsChart(optionModelController, "I/O - Values", states, EvaluationChartContentType.IOValues));
		// The table tab comes last, so its index is at least charts.size() and no check boxes are
		// shown for it.
		this.jTabbedPane.addTab("System State Table", new EvaluationDetailsTablePanel(optionModelController, states));
		this.jTabbedPane.addChangeListener(ce -> this.setCheckBoxesForSelectedTab());

		this.jToolBarSeries = new JToolBar();
		this.jToolBarSeries.setFloatable(false);
		this.jToolBarSeries.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(this.jTabbedPane, BorderLayout.CENTER);
		this.getContentPane().add(this.jToolBarSeries, BorderLayout.SOUTH);
		// The change listener fires only on later tab changes, so the check boxes for the first
		// tab are set here.
		this.setCheckBoxesForSelectedTab();
		this.setSize(600, 400);
	}
	private void addChartTab(String title, EvaluationDetailsChart chart) {
		this.charts.add(chart);
		this.jTabbedPane.addTab(title, new ChartPanel(chart.getChart()));
	}
	/**
	 * Shows the check boxes of the chart in the selected tab (none for the table).
	 */
	private void setCheckBoxesForSelectedTab() {
		int index = this.jTabbedPane.getSelectedIndex();
		// The same check box objects are re-added on each switch, so their selected state is kept
		// across tab changes.
		this.jToolBarSeries.removeAll();
		this.jToolBarSeries.setVisible(index < this.charts.size());
		if (index < this.charts.size()) {
			this.jToolBarSeries.add(new JLabel("Hide / Show: "));
			for (JCheckBox jCheckBox : this.charts.get(index).getJCheckBoxVector()) {
				this.jToolBarSeries.add(jCheckBox);
			}
		}
		// Components were swapped after display, so the tool bar must be laid out and painted
		// again.
		this.jToolBarSeries.validate();
		this.jToolBarSeries.repaint();
	}

	/**
	 * Returns the title for a schedule: strategy (or system ID) and final state ID.
	 * @param scheduleController the schedule controller of the schedule
	 * @param schedule the schedule
	 * @return the title
	 */
	static String getScheduleTitle(ScheduleController scheduleController, Schedule schedule) {
		String strategy = schedule.getStrategyClass();
		// Uses the simple class name after the last dot; without a dot, lastIndexOf gives -1 and
		// the whole string is used.
		String name = strategy != null ? strategy.substring(strategy.lastIndexOf('.') + 1) : scheduleController.getScheduleList().getSystemID();
		TechnicalSystemStateEvaluation tsse = schedule.getTechnicalSystemStateEvaluation();
		// Without a final state or state ID, the title ends after "Final State: ".
		String title = "Final State: " + (tsse == null || tsse.getStateID() == null ? "" : tsse.getStateID());
		// An empty or null name leaves just the state part.
		return name == null || name.isEmpty() ? title : name + " - " + title;
	}
}
