package energy.evaluation.gui.stateKey;

import energy.GlobalInfo;
import energy.optionModel.gui.common.KeyAdapter4Numbers;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Base of the editors of the {@link StateKeyPanel} tables, whose column 0 holds the row's object: 
 * a check box selects the object for the state identification, a text field sets its step 
 * precision. Other cells get no editor.
 * @param <T> the type of the row objects
 */
abstract class StateKeyEditor<T> extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -2164953098441578312L;

	private final int columnSelect;
	private final int columnPrecision;

	private T rowObject;
	private Object value;
	private JTextField jTextFieldPrecision;

	StateKeyEditor(int columnSelect, int columnPrecision) {
		this.columnSelect = columnSelect;
		this.columnPrecision = columnPrecision;
	}

	abstract boolean isStateIdentifier(T rowObject);
	abstract void setStateIdentifier(T rowObject, boolean stateIdentifier);
	/** Returns the precision of the row object; no {@link Number} means it has none to edit. */
	abstract Object getStateIdentifierPrecision(T rowObject);
	/** Writes the precision given as text and returns it; throws a NumberFormatException for no number. */
	abstract Number setStateIdentifierPrecision(T rowObject, String text);

	@Override
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Column 0 of every row holds the row object itself, not a display value; both the check
		// box and the text field write back into it.
		this.rowObject = (T) table.getValueAt(row, 0);
		this.value = value;
		// Cleared on each call so stopCellEditing only parses a text field that belongs to the
		// current edit, never one left from an earlier precision cell.
		this.jTextFieldPrecision = null;
		JComponent component = null;
		// The precision is looked up only for the precision column. In any other column the value
		// stays null and no text field is built.
		Object precision = column==this.columnPrecision ? this.getStateIdentifierPrecision(this.rowObject) : null;
		if (column==this.columnSelect) {
			JCheckBox checkBox = StateKeyIORenderer.getCheckBox(this.isStateIdentifier(this.rowObject));
			// Clicking commits at once and ends editing, so one click toggles the flag without a
			// separate confirm.
			checkBox.addActionListener(ae -> {
				this.setStateIdentifier(this.rowObject, checkBox.isSelected());
				// Stored so getCellEditorValue hands the table the new Boolean.
				this.value = checkBox.isSelected();
				this.fireEditingStopped();
			});
			component = checkBox;
		} else if (precision instanceof Number) {
			this.jTextFieldPrecision = new JTextField(precision.toString());
			// The flag is true only for a Double precision, so Integer precisions are edited with
			// the integer setting.
			this.jTextFieldPrecision.addKeyListener(new KeyAdapter4Numbers(precision instanceof Double));
			component = this.jTextFieldPrecision;
		}
		// The component is null for cells without an editor.
		GlobalInfo.setTableCellColors(table, component, isSelected, true, row);
		return component;
	}

	@Override
	public boolean stopCellEditing() {
		if (this.jTextFieldPrecision!=null) {
			try {
				// Example: with a local separator of ",", the input " 0,5 " becomes "0.5" before
				// parsing.
				this.value = this.setStateIdentifierPrecision(this.rowObject, this.jTextFieldPrecision.getText().trim().replace(GlobalInfo.getLocalDecimalSeparator(), "."));
			} catch (NumberFormatException nfe) {
				// --- No number: keep the old precision ---
				this.cancelCellEditing();
				// Returning true after the cancel still ends the edit; the row object keeps its
				// old precision.
				return true;
			}
		}
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return this.value;
	}
}
