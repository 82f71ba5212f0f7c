package energy.schedule.gui.csv;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor to select a CSV column; the value is the column index as Integer (-1 for none).
 */
public class ColumnSelectionTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private AbstractTableModel csvData;
	private boolean allowNone;
	private JComboBox<String> jComboBox;

	/**
	 * Instantiates a new editor for the columns of the CSV data.
	 * @param csvData the CSV data
	 * @param allowNone if true, "none" can be selected
	 */
	public ColumnSelectionTableCellEditor(AbstractTableModel csvData, boolean allowNone) {
		this.csvData = csvData;
		this.allowNone = allowNone;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A new combo box for each edit, so it lists the CSV columns present when editing starts.
		this.jComboBox = new JComboBox<String>(new ColumnSelectionComboBoxModel(this.csvData, this.allowNone));
		// Any value that is not an Integer, such as null, is treated as none.
		int columnIndex = value instanceof Integer ? (Integer) value : -1;
		// Without a "none" entry, -1 leaves the combo box with no selection.
		this.jComboBox.setSelectedIndex(columnIndex + (this.allowNone ? 1 : 0));
		// Added after the initial selection, so that selection does not end editing at once. Any
		// later pick commits immediately.
		this.jComboBox.addActionListener(ae -> this.fireEditingStopped());
		return this.jComboBox;
	}

	@Override
	public Object getCellEditorValue() {
		// Reverses the shift, e.g. with "none" combo index 3 gives column 2 and index 0 gives -1.
		return Integer.valueOf(this.jComboBox.getSelectedIndex() - (this.allowNone ? 1 : 0));
	}
}
