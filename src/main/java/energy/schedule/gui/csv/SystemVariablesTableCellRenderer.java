package energy.schedule.gui.csv;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the system variables table of the CSV import; the data column index is
 * shown by the CSV column name.
 */
public class SystemVariablesTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private VariableImportConfigurationPanel parent;

	/**
	 * Instantiates a new renderer.
	 * @param parent the panel holding the system variables table
	 */
	public SystemVariablesTableCellRenderer(VariableImportConfigurationPanel parent) {
		this.parent = parent;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object text = value;
		if (column == VariableImportConfigurationPanel.COLUMN_INDEX_VALUES) {
			// The values column holds the index of a CSV data column; a value that is not an
			// Integer, or is negative, shows an empty cell.
			int index = value instanceof Integer ? (Integer) value : -1;
			// A non-negative index must address an entry of the panel's CSV data columns.
			text = index >= 0 ? this.parent.getCsvDataColumns().get(index) : "";
		} else if (value instanceof Enum<?>) {
			// Enum values show their constant name, not their toString.
			text = ((Enum<?>) value).name();
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
