package energy.schedule.gui.csv;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a CSV column index (Integer) by the column name; -1 or null give an empty cell.
 */
public class ColumnSelectionTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private AbstractTableModel csvData;

	/**
	 * Instantiates a new renderer for the columns of the CSV data.
	 * @param csvData the CSV data
	 */
	public ColumnSelectionTableCellRenderer(AbstractTableModel csvData) {
		this.csvData = csvData;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = "";
		// The name is looked up on every paint, so it follows the current CSV columns. Negative
		// and non-Integer values render empty.
		if (value instanceof Integer && (Integer) value >= 0) {
			text = this.csvData.getColumnName((Integer) value);
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
