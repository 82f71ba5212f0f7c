package energy.schedule.gui.csv;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.AbstractTableModel;

/**
 * Combo box model with the column names of the CSV data, optionally headed by a "none" entry
 * (so that combo index - 1 gives the column index, -1 for none).
 */
public class ColumnSelectionComboBoxModel extends DefaultComboBoxModel<String> {

	private static final long serialVersionUID = 1L;

	/** The text of the entry for no column. */
	private static final String NONE = "none";

	/**
	 * Instantiates a new model with the column names of the CSV data.
	 * @param csvData the CSV data
	 * @param allowNone if true, a "none" entry comes first
	 */
	public ColumnSelectionComboBoxModel(AbstractTableModel csvData, boolean allowNone) {
		// Column names are read once, when the model is built. Later changes to the CSV columns
		// are not reflected.
		this(getColumnNames(csvData), allowNone);
	}
	/**
	 * Instantiates a new model with the specified column names (null for no CSV data yet).
	 * @param columns the column names
	 * @param allowNone if true, a "none" entry comes first
	 */
	public ColumnSelectionComboBoxModel(Vector<String> columns, boolean allowNone) {
		// With "none" first, every column is shifted by one: combo index 0 is none, combo index 3
		// is CSV column 2.
		if (allowNone) this.addElement(NONE);
		// Without columns the model holds only "none", or nothing at all.
		if (columns != null) {
			for (String column : columns) {
				this.addElement(column);
			}
		}
	}

	/**
	 * Returns the column names of a table model.
	 * @param tableModel the table model
	 * @return the column names
	 */
	private static Vector<String> getColumnNames(AbstractTableModel tableModel) {
		Vector<String> columns = new Vector<String>();
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			columns.add(tableModel.getColumnName(i));
		}
		return columns;
	}
}
