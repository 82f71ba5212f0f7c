package energy.optionModel.gui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Listens to the cell editing of a table and calls the action when an edit changed a value.
 * The action event's source is a copy of this listener holding row, column, old and new value.
 */
public class TableCellListener implements PropertyChangeListener, Runnable {

	private JTable table;
	private ActionListener action;

	private int row;
	private int column;
	private Object oldValue;
	private Object newValue;

	/**
	 * Creates the listener and registers it on the table.
	 * @param table the table
	 * @param action the action called after a changing edit
	 */
	public TableCellListener(JTable table, ActionListener action) {
		this.table = table;
		this.action = action;
		this.table.addPropertyChangeListener("tableCellEditor", this);
	}

	/**
	 * Creates the copy passed as event source.
	 */
	private TableCellListener(JTable table, int row, int column, Object oldValue, Object newValue) {
		this.table = table;
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Returns the model row of the edited cell.
	 * @return the row
	 */
	public int getRow() {
		return row;
	}
	/**
	 * Returns the model column of the edited cell.
	 * @return the column
	 */
	public int getColumn() {
		return column;
	}
	/**
	 * Returns the value before the edit.
	 * @return the old value
	 */
	public Object getOldValue() {
		return oldValue;
	}
	/**
	 * Returns the value after the edit.
	 * @return the new value
	 */
	public Object getNewValue() {
		return newValue;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// The "tableCellEditor" property changes when editing starts and when it ends. At the
		// start, the cell is recorded later in run(), because the table sets the editor before it
		// sets the editing row and column.
		if (this.table.isEditing()) {
			SwingUtilities.invokeLater(this);
		} else {
			// Editing has ended, whether stopped or cancelled. The remembered model cell is read
			// again, and an unchanged or cancelled edit calls no action.
			this.newValue = this.table.getModel().getValueAt(this.row, this.column);
			if (Objects.equals(this.newValue, this.oldValue) == false) {
				// The action gets a copy because run() overwrites this listener's fields when the
				// next edit starts.
				TableCellListener tcl = new TableCellListener(this.table, this.row, this.column, this.oldValue, this.newValue);
				this.action.actionPerformed(new ActionEvent(tcl, ActionEvent.ACTION_PERFORMED, ""));
			}
		}
	}

	/**
	 * Keeps the cell and its value when editing starts.
	 */
	@Override
	public void run() {
		// Model indices are kept so that sorting or moving columns during the edit does not change
		// which cell is compared.
		this.row = this.table.convertRowIndexToModel(this.table.getEditingRow());
		this.column = this.table.convertColumnIndexToModel(this.table.getEditingColumn());
		this.oldValue = this.table.getModel().getValueAt(this.row, this.column);
		this.newValue = null;
	}
}
