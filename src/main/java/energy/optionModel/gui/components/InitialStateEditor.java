package energy.optionModel.gui.components;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import energy.OptionModelController;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterfaceConfiguration;

/**
 * Cell editor for the initial state of an interface configuration: a combo box of the state IDs
 * of the configuration in the edited row (its ID is in column 0).
 */
public class InitialStateEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -3870137683557231651L;

	private OptionModelController optionModelController;
	private JComboBox<String> comboBox;

	/**
	 * Creates the editor.
	 * @param optionModelController the controller
	 */
	public InitialStateEditor(OptionModelController optionModelController) {
		this.optionModelController = optionModelController;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A new combo box is built for each edit because its items depend on the row.
		this.comboBox = new JComboBox<>();
		// Column 0 of the row must hold the configuration ID as a String. An unknown ID gives an
		// empty list.
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration((String) table.getValueAt(row, 0));
		if (tic != null) {
			for (State state : tic.getSystemStates()) {
				this.comboBox.addItem(state.getStateID());
			}
		}
		// The current value is selected before the listener is added, so this first selection does
		// not end the edit.
		this.comboBox.setSelectedItem(value);
		this.comboBox.addActionListener(e -> this.stopCellEditing());
		return this.comboBox;
	}

	@Override
	public Object getCellEditorValue() {
		// This returns null if no item is selected.
		return this.comboBox.getSelectedItem();
	}
}
