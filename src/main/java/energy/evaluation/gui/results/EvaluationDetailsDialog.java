/*
 * Shows, in a resizable dialog, the selected technical system state evaluation together with all
 * its ancestor states, as four charts and one table placed in tabs. On construction, the parent
 * chain of the given state is collected into one list sorted by global time. Every chart and the
 * table are then built lazily from that same list when the tab pane is first created. A bottom
 * toolbar holds the show/hide check boxes of whichever chart tab is selected; it is rebuilt on
 * every tab change and hidden for the table tab. Constructing the dialog also makes it visible.
 */
package energy.evaluation.gui.results;

import energy.OptionModelController;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.gui.common.PositionAndSizeReminder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartPanel;

/**
 * This Dialog show details of selected TechnicalSystemStateEvaluation <br>
 * 1. A short table - {@see
 * EvaluationDetailsTablePanel}/{@see EvaluationDetailsTableModel} 2. some
 * charts - {@see EvaluationDetailsChart}
 */
public class EvaluationDetailsDialog extends JDialog {

	private static final long serialVersionUID = -5425623636615099854L;
	private OptionModelController optionModelController;
	private TechnicalSystemStateEvaluation tsState;
	/**
	 * Filled once by setTechnicalSystemStateEvaluationList with the selected state and all its
	 * parents, sorted by global time; the charts and the table are all created with this list.
	 */
	private java.util.List<TechnicalSystemStateEvaluation> technicalSystemStatesEvaluation;
	/**
	 * Owner size minus 50 pixels in each dimension, applied in initialize.
	 */
	private Dimension dialogSize;

	private JToolBar jToolBarResultDetails;
	private JLabel jLabelShowHideSeries;
	private JTabbedPane jTabbedPaneResults;

	private EvaluationDetailsTablePanel evaluationDetailsTablePanel;

	private ChartPanel chartPanelEnergyFlow;
	private ChartPanel chartPanelIO;
	private ChartPanel chartPanelEnergyAmounts;
	private ChartPanel chartPanelCosts;

	private EvaluationDetailsChart detailsChartEnergyFlow;
	private EvaluationDetailsChart detailsChartEnergyAmounts;
	private EvaluationDetailsChart detailsChartIO;
	private EvaluationDetailsChart detailsChartCosts;

	/**
	 * Sizes the dialog 50 pixels smaller than the owner in both dimensions, so a 1280x800 frame
	 * gives 1230x750, then builds and shows it. Owner and tsState must not be null, since both are
	 * dereferenced during construction.
	 */
	public EvaluationDetailsDialog(java.awt.Frame owner,
			OptionModelController optionModelController,
			TechnicalSystemStateEvaluation tsState) {
		super(owner);
		this.optionModelController = optionModelController;
		this.tsState = tsState;
		this.dialogSize = new Dimension(owner.getWidth() - 50,
				owner.getHeight() - 50);
		initialize();

	}

	/**
	 * Same as the Frame constructor, but takes its size from an owning dialog.
	 */
	public EvaluationDetailsDialog(java.awt.Dialog owner,
			OptionModelController optionModelController,
			TechnicalSystemStateEvaluation tsState) {
		super(owner);
		this.optionModelController = optionModelController;
		this.tsState = tsState;
		this.dialogSize = new Dimension(owner.getWidth() - 50,
				owner.getHeight() - 50);
		initialize();
	}

	/**
	 * This method initializes this JDialog
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setTitle("Evaluation Details");
		this.setResizable(true);
		this.setSize(new Dimension(700, 505));
		// Replaces the fixed 700x505 size set just before, so the owner-derived dialogSize is what
		// takes effect.
		this.setSize(dialogSize);
		// Passing null centres the dialog on the screen.
		this.setLocationRelativeTo(null);

		// Must run before the tab pane is built, because the charts and the table are created with
		// the state list at that moment.
		this.setTechnicalSystemStateEvaluationList(tsState);

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(getJToolBarResultDetails(), BorderLayout.SOUTH);
		getContentPane().add(getJTabbedPaneResults(), BorderLayout.CENTER);

		// Fills the toolbar for the initially selected first tab (Energy Flows), because the
		// change listener only reacts to later selection changes.
		setCheckBoxForSelectedTab();
		this.setVisible(true);
		// Listener that remembers the JDialogs size and position
		this.addWindowListener(new PositionAndSizeReminder(this));
	}

	// Init all UI-components for "result presentation"
	/**
	 * This method initializes jToolBarResultDetails
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBarResultDetails() {
		// Created once; setCheckBoxForSelectedTab clears and refills it, always keeping the label
		// as its first component.
		if (jToolBarResultDetails == null) {
			jToolBarResultDetails = new JToolBar();
			jToolBarResultDetails.setFloatable(false);
			jToolBarResultDetails.setLayout(new FlowLayout(FlowLayout.CENTER));
			jToolBarResultDetails.add(getJLabelShowHideSeries());
		}

		return jToolBarResultDetails;
	}

	/**
	 * This method initializes jLabelShowHideSeries
	 * 
	 * @return JLabel
	 */
	private JLabel getJLabelShowHideSeries() {
		if (jLabelShowHideSeries == null) {
			jLabelShowHideSeries = new JLabel("Hide / Show: ");
			jLabelShowHideSeries.setFont(new Font("Dialog", Font.BOLD, 12));
		}

		return jLabelShowHideSeries;
	}

	/**
	 * Removes every check box and leaves only the label. Validate and repaint are needed because
	 * components change in a toolbar that may already be on screen.
	 */
	private void resetCheckBoxes() {
		this.getJToolBarResultDetails().removeAll();
		this.getJToolBarResultDetails().add(getJLabelShowHideSeries());
		this.getJToolBarResultDetails().validate();
		this.getJToolBarResultDetails().repaint();
	}

	/**
	 * Appends the given chart's check boxes after the label, in vector order, and refreshes the
	 * layout.
	 */
	private void addCheckBoxes(Vector<JCheckBox> checkBoxes) {
		for (JCheckBox cb : checkBoxes) {
			this.getJToolBarResultDetails().add(cb);
		}
		this.getJToolBarResultDetails().validate();
		this.getJToolBarResultDetails().repaint();
	}

	/**
	 * This method initializes jTabbedPaneResults */
	private JTabbedPane getJTabbedPaneResults() {
		// Adding the first tab selects it. The change listener is registered only after all five
		// tabs exist, so building the pane does not trigger it.
		if (jTabbedPaneResults == null) {
			jTabbedPaneResults = new JTabbedPane(JTabbedPane.TOP);
			jTabbedPaneResults.addTab("Energy Flows", null,
					getChartPanelEnergyFlow(), null);
			jTabbedPaneResults.addTab("Energy Amounts", null,
					getChartPanelEnergyAmounts(), null);
			jTabbedPaneResults.addTab("Costs", null, getChartPanelCosts(), null);
			jTabbedPaneResults.addTab("System I/O", null, getChartPanelIO(),
					null);
			jTabbedPaneResults.addTab("System State Table", null,
					getEvaluationDetailsTablePanel(), null);
			jTabbedPaneResults.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent ce) {
					setCheckBoxForSelectedTab();
				}
			});
		}

		return jTabbedPaneResults;
	}

	/**
	 * Rebuilds the toolbar for the selected tab: a chart tab shows it with that chart's check
	 * boxes, and the table tab hides it. The identity comparisons work because each getter returns
	 * the same cached ChartPanel instance that was added to the tab pane.
	 */
	private void setCheckBoxForSelectedTab() {
		this.resetCheckBoxes();
		Component compSelected = this.getJTabbedPaneResults().getComponentAt(
				this.getJTabbedPaneResults().getSelectedIndex());
		if (compSelected instanceof ChartPanel) {
			this.getJToolBarResultDetails().setVisible(true);
			// modify the checkBoxes
			ChartPanel chartPanel = (ChartPanel) compSelected;
			if (chartPanel == this.getChartPanelEnergyFlow()) {
				addCheckBoxes(this.getEvaluationDetailsEnergyFlowChart()
						.getJCheckBoxVector());
			} else if (chartPanel == this.getChartPanelEnergyAmounts()) {
				addCheckBoxes(this.getEvaluationDetailsEnergyAmountsChart()
						.getJCheckBoxVector());
			} else if (chartPanel == this.getChartPanelIO()) {
				addCheckBoxes(this.getEvaluationDetailsIOChart()
						.getJCheckBoxVector());
			} else if (chartPanel == this.getChartPanelCosts()) {
				addCheckBoxes(this.getEvaluationDetailsCostChart()
						.getJCheckBoxVector());
			}
		} else {
			this.getJToolBarResultDetails().setVisible(false);
		}
	}

	// ------------------ Chart ----------------------------------------------

	/**
	 * This method initializes the ChartPanel of the energy flows.
	 * 
	 * @return ChartPanel with the output values of the used interfaces
	 */
	private ChartPanel getChartPanelEnergyFlow() {
		// Both the panel and its EvaluationDetailsChart are cached, so the panel shown in the tab
		// and the check boxes offered for it come from the same chart object.
		if (chartPanelEnergyFlow == null) {
			chartPanelEnergyFlow = new ChartPanel(this
					.getEvaluationDetailsEnergyFlowChart().getChart());
		}

		return chartPanelEnergyFlow;
	}

	private EvaluationDetailsChart getEvaluationDetailsEnergyFlowChart() {
		if (detailsChartEnergyFlow == null) {
			detailsChartEnergyFlow = new EvaluationDetailsChart(
					optionModelController,
					"EnergyFlow per Interface",
					this.getTechnicalSystemStatesEvaluation(),
					EvaluationDetailsChart.EvaluationChartContentType.EnergyFlow);
		}

		return detailsChartEnergyFlow;
	}

	/**
	 * This method initializes the ChartPanel of the energy amounts.
	 * 
	 * @return ChartPanel with the overallOutput values of the used interfaces
	 */
	private ChartPanel getChartPanelEnergyAmounts() {
		if (chartPanelEnergyAmounts == null) {
			chartPanelEnergyAmounts = new ChartPanel(this
					.getEvaluationDetailsEnergyAmountsChart().getChart());
		}

		return chartPanelEnergyAmounts;
	}

	private EvaluationDetailsChart getEvaluationDetailsEnergyAmountsChart() {
		if (detailsChartEnergyAmounts == null) {
			detailsChartEnergyAmounts = new EvaluationDetailsChart(
					optionModelController,
					"EnergyAmounts per Interface",
					this.getTechnicalSystemStatesEvaluation(),
					EvaluationDetailsChart.EvaluationChartContentType.EnergyAmount);
		}

		return detailsChartEnergyAmounts;
	}

	/**
	 * This method initializes the ChartPanel of the system I/O.
	 * 
	 * @return ChartPanel with the input and output values of the system
	 */
	private ChartPanel getChartPanelIO() {
		if (chartPanelIO == null) {
			chartPanelIO = new ChartPanel(this.getEvaluationDetailsIOChart()
					.getChart());
		}

		return chartPanelIO;
	}

	private EvaluationDetailsChart getEvaluationDetailsIOChart() {
		if (detailsChartIO == null) {
			detailsChartIO = new EvaluationDetailsChart(optionModelController,
					"I/O - Values", this.getTechnicalSystemStatesEvaluation(),
					EvaluationDetailsChart.EvaluationChartContentType.IOValues);
		}

		return detailsChartIO;
	}

	/**
	 * This method initializes the ChartPanel of the costs.
	 * 
	 * @return ChartPanel with the costs of the actual system state for all
	 *         combined values
	 */
	private ChartPanel getChartPanelCosts() {
		if (chartPanelCosts == null) {
			chartPanelCosts = new ChartPanel(this
					.getEvaluationDetailsCostChart().getChart());
		}

		return chartPanelCosts;
	}

	private EvaluationDetailsChart getEvaluationDetailsCostChart() {
		if (detailsChartCosts == null) {
			detailsChartCosts = new EvaluationDetailsChart(
					optionModelController, "Costs",
					this.getTechnicalSystemStatesEvaluation(),
					EvaluationDetailsChart.EvaluationChartContentType.Costs);
		}

		return detailsChartCosts;
	}

	// ------------------ TABLE ----------------------------------------------
	private EvaluationDetailsTablePanel getEvaluationDetailsTablePanel() {
		if (evaluationDetailsTablePanel == null) {
			evaluationDetailsTablePanel = new EvaluationDetailsTablePanel(
					optionModelController,
					this.getTechnicalSystemStatesEvaluation());
		}

		return evaluationDetailsTablePanel;
	}

	// ------ Helpers ---------------------------------
	private List<TechnicalSystemStateEvaluation> getTechnicalSystemStatesEvaluation() {
		// Creates the empty list on first use so callers never receive null.
		if (technicalSystemStatesEvaluation == null) {
			technicalSystemStatesEvaluation = new ArrayList<TechnicalSystemStateEvaluation>();
		}
		return technicalSystemStatesEvaluation;
	}

	private void setTechnicalSystemStateEvaluationList(
			TechnicalSystemStateEvaluation tsState) {

		// Walks up the parent links from the selected state, adding each state; the loop stops at
		// the root, which is added after it. For a state C whose parent is B, whose parent A has
		// none, the list becomes C, B, A and is then sorted by global time.
		TechnicalSystemStateEvaluation tempState = tsState;
		while (tempState.getParent() != null) {
			this.getTechnicalSystemStatesEvaluation().add(tempState);
			tempState = tempState.getParent();
		}
		this.getTechnicalSystemStatesEvaluation().add(tempState);
		Collections.sort(this.getTechnicalSystemStatesEvaluation(),
				TechnicalSystemStateHelper.getComparatorGlobalTime());
	}
}
