package energy.evaluation.gui.results;

import energy.GlobalInfo;
import energy.OptionModelController;
import energy.UnitConverter;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.FixedVariable;
import energy.optionModel.TechnicalSystemState.UsageOfInterfaces;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;

import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * A time series chart over a chain of states (x = global time) for energy flows, energy amounts,
 * I/O values or costs, with one check box per series to show or hide it.
 */
public class EvaluationDetailsChart {

	/**
	 * The content types of the chart.
	 */
	public enum EvaluationChartContentType {
		EnergyFlow, EnergyAmount, IOValues, Costs
	}

	private JFreeChart chart;
	private Vector<JCheckBox> jCheckBoxVector;

	/**
	 * Instantiates a new chart.
	 * @param optionModelController the option model controller (not needed for the chart data)
	 * @param title the chart title
	 * @param states the states, sorted by global time
	 * @param contentType the content type
	 */
	public EvaluationDetailsChart(OptionModelController optionModelController, String title, List<TechnicalSystemStateEvaluation> states, EvaluationChartContentType contentType) {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		// Remains null if states is empty, leaving the y axis without a label.
		String yLabel = null;
		for (TechnicalSystemStateEvaluation tsse : states) {
			// Global time is in milliseconds; states sharing one global time map to the same x
			// value.
			FixedMillisecond time = new FixedMillisecond(tsse.getGlobalTime());
			switch (contentType) {
			case EnergyFlow:
				yLabel = "kW";
				for (UsageOfInterfaces uoi : tsse.getUsageOfInterfaces()) {
					if (uoi.getEnergyFlow() != null) {
						// Energy flows are converted to kW; interfaces without an energy flow get
						// no point for this state.
						double flow = UnitConverter.convertEnergyFlowInWatt(uoi.getEnergyFlow(), EnergyUnitFactorPrefixSI.KILO_K_3).getValue();
						// addOrUpdate replaces an existing point for the same millisecond, so the
						// later state in list order wins.
						this.getSeries(dataset, uoi.getInterfaceID()).addOrUpdate(time, flow);
					}
				}
				break;
			case EnergyAmount:
				yLabel = "kWh";
				for (UsageOfInterfaces uoi : tsse.getUsageOfInterfaces()) {
					// The cumulated amount is converted to kWh, so each series rises over time
					// rather than showing per-state amounts.
					double amount = UnitConverter.convertEnergyAmount(uoi.getEnergyAmountCumulated(), EnergyUnitFactorPrefixSI.KILO_K_3, TimeUnit.HOUR_H);
					this.getSeries(dataset, uoi.getInterfaceID()).addOrUpdate(time, amount);
				}
				break;
			case IOValues:
				yLabel = "Value";
				for (FixedVariable fv : tsse.getIOlist()) {
					Object value = TechnicalSystemStateHelper.getFixedVariableValue(fv);
					if (value instanceof Boolean) {
						// Booleans are plotted as 1 and 0; values that are neither Boolean nor
						// Number are left out.
						this.getSeries(dataset, fv.getVariableID()).addOrUpdate(time, (Boolean) value ? 1 : 0);
					} else if (value instanceof Number) {
						this.getSeries(dataset, fv.getVariableID()).addOrUpdate(time, ((Number) value).doubleValue());
					}
				}
				break;
			case Costs:
				yLabel = "Costs";
				// Both cost series are keyed by fixed names and get one point per state.
				this.getSeries(dataset, "Resulting Costs").addOrUpdate(time, tsse.getResultingCosts());
				this.getSeries(dataset, "State Costs").addOrUpdate(time, tsse.getStateCosts());
				break;
			}
		}
		// The arguments turn on the legend and tool tips and turn off URLs.
		this.chart = ChartFactory.createTimeSeriesChart(title, "Time", yLabel, dataset, true, true, false);
		final XYItemRenderer renderer = this.chart.getXYPlot().getRenderer();
		this.jCheckBoxVector = new Vector<JCheckBox>();
		// Series index i is the renderer's series index, so colour and check box refer to the same
		// series.
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			final int seriesIndex = i;
			renderer.setSeriesPaint(i, GlobalInfo.getChartColor(i));
			JCheckBox jCheckBox = new JCheckBox(dataset.getSeriesKey(i).toString(), true);
			// Unticking only hides the series; its data stays in the dataset.
			jCheckBox.addActionListener(ae -> renderer.setSeriesVisible(seriesIndex, jCheckBox.isSelected()));
			this.jCheckBoxVector.add(jCheckBox);
		}
	}

	/**
	 * Returns the series with the specified key; it is added to the dataset if new.
	 */
	private TimeSeries getSeries(TimeSeriesCollection dataset, String key) {
		// Series are found by key, so all values for one interface or variable ID go into one
		// series.
		TimeSeries series = dataset.getSeries(key);
		if (series == null) {
			series = new TimeSeries(key);
			dataset.addSeries(series);
		}
		return series;
	}

	/**
	 * Returns the chart.
	 * @return the chart
	 */
	public JFreeChart getChart() {
		return this.chart;
	}

	/**
	 * Returns one check box per series to show or hide it.
	 * @return the check boxes
	 */
	public Vector<JCheckBox> getJCheckBoxVector() {
		return this.jCheckBoxVector;
	}
}
