/*
 * Turns each cell of the schedule list table into display text and hands it to the default
 * renderer. The value's type picks the source: a Schedule fills strategy, priority and calculation
 * time, and a TechnicalSystemStateEvaluation fills state ID, end time, energy losses and costs.
 * The model column picks the field, and any other pairing leaves the cell empty.
 */
package energy.schedule.gui;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.OptionModelController;
import energy.optionModel.Schedule;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.schedule.gui.ScheduleListTable.ScheduleColumn;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the {@link ScheduleListTable}: columns 0-2 hold the {@link Schedule},
 * columns 3-6 its final {@link TechnicalSystemStateEvaluation}.
 */
public class ScheduleListRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * At least one integer digit and two decimals, so 0.456 shows as 0.46 and 12.5 as 12.50.
	 */
	private final DecimalFormat costFormat = new DecimalFormat("#0.00");

	/**
	 * Instantiates a new renderer.
	 * @param optionModelController the option model controller of the table (not needed for the display)
	 */
	public ScheduleListRenderer(OptionModelController optionModelController) {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = "";
		// Converting to the model index keeps fields right after columns are dragged; the enum
		// order must match the model's column order.
		ScheduleColumn sc = ScheduleColumn.values()[table.convertColumnIndexToModel(column)];
		if (value instanceof Schedule) {
			Schedule schedule = (Schedule) value;
			switch (sc) {
			case StrategyClass:
				String strategy = schedule.getStrategyClass();
				// Keeps the simple class name, so "a.b.MyStrategy" gives "MyStrategy"; without a
				// dot lastIndexOf is -1 and the whole name stays.
				text = strategy == null ? "" : strategy.substring(strategy.lastIndexOf('.') + 1);
				break;
			case Priority:
				text = schedule.getPriority() == null ? "" : schedule.getPriority().toString();
				break;
			case CalculationTime:
				text = schedule.getCalculationTime() == null ? "" : schedule.getCalculationTime() + " ms";
				break;
			default:
				break;
			}
		} else if (value instanceof TechnicalSystemStateEvaluation) {
			TechnicalSystemStateEvaluation tsse = (TechnicalSystemStateEvaluation) value;
			switch (sc) {
			case StateID:
				text = tsse.getStateID();
				break;
			case EndTime:
				// Global time is read as milliseconds since the epoch.
				text = this.dateFormat.format(new Date(tsse.getGlobalTime()));
				break;
			case EnergyLosses:
				text = DisplayHelper.getDisplayTextForEnergyAmount(tsse.getEnergyLosses());
				break;
			case ResultingCosts:
				text = this.costFormat.format(tsse.getResultingCosts());
				break;
			default:
				break;
			}
		}
		// The text, not the original value, goes to the default renderer.
		JComponent comp = (JComponent) super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		GlobalInfo.setTableCellColors(table, comp, isSelected, hasFocus, row);
		return comp;
	}
}
