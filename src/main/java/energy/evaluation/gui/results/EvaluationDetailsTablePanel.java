/*
 * Builds a read-only Swing table with one row per state evaluation, in the order of the given
 * list, showing time, configuration, state, state time with its unit, IO values, costs and energy
 * losses. The constructor fills a DefaultTableModel whose cells refuse editing, then places the
 * table in a scroll pane that fills the panel. All IO values of a state are joined into one text
 * cell by getIOValuesText.
 */
package energy.evaluation.gui.results;

import energy.DisplayHelper;
import energy.OptionModelController;
import energy.evaluation.TechnicalSystemStateHelper;
import energy.optionModel.FixedVariable;
import energy.optionModel.TechnicalSystemStateEvaluation;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A not editable table with one row per state of a schedule.
 */
public class EvaluationDetailsTablePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The column order must match the order of the row.add calls in the constructor, so a new
	 * column needs both changed.
	 */
	private static final String[] HEADER = { "Global Time", "Configuration", "State", "State Time", "IO Values", "State Costs", "Resulting Costs", "Energy Losses" };

	/**
	 * Instantiates a new table panel for the specified states.
	 * @param optionModelController the option model controller (not needed for the display)
	 * @param states the states, sorted by global time
	 */
	public EvaluationDetailsTablePanel(OptionModelController optionModelController, List<TechnicalSystemStateEvaluation> states) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		// Returning false from isCellEditable keeps every cell read-only, including edits started
		// by a double click.
		DefaultTableModel tableModel = new DefaultTableModel(HEADER, 0) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (TechnicalSystemStateEvaluation tsse : states) {
			Vector<Object> row = new Vector<Object>();
			// The global time is taken as epoch milliseconds and formatted in the default time
			// zone.
			row.add(dateFormat.format(new Date(tsse.getGlobalTime())));
			row.add(tsse.getConfigID());
			row.add(tsse.getStateID());
			row.add(tsse.getStateTime() + " " + DisplayHelper.getDisplayTextForTimeUnit(tsse.getStateTimeFormat()));
			row.add(this.getIOValuesText(tsse.getIOlist()));
			row.add(tsse.getStateCosts());
			row.add(tsse.getResultingCosts());
			row.add(DisplayHelper.getDisplayTextForEnergyAmount(tsse.getEnergyLosses()));
			tableModel.addRow(row);
		}
		JTable jTable = new JTable(tableModel);
		jTable.getTableHeader().setReorderingAllowed(false);
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(jTable), BorderLayout.CENTER);
	}

	/**
	 * Returns the IO values as text, e.g. "Temp=21.5, Pump=true".
	 */
	private String getIOValuesText(List<FixedVariable> ioList) {
		StringBuilder text = new StringBuilder();
		for (FixedVariable fv : ioList) {
			Object value = TechnicalSystemStateHelper.getFixedVariableValue(fv);
			// A variable whose value resolves to null adds neither an entry nor a separator.
			if (value == null) continue;
			// A separator goes in only once text is non-empty, so there is never a leading comma,
			// and an empty list gives "".
			text.append(text.length() > 0 ? ", " : "").append(fv.getVariableID()).append("=").append(value);
		}
		return text.toString();
	}
}
