package energy.evaluation.gui.stateKey;

import energy.GlobalInfo;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;
import energy.optionModel.gui.common.KeyAdapter4Numbers;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editor of the I/O table of the {@link StateKeyPanel}: column 5 selects a variable for the state
 * identification, column 6 sets the step precision of Integer and Double variables. Other cells 
 * get no editor.
 */
public class StateKeyIOEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -1930213525547591124L;

	private SystemVariableDefinition svd;
	private Object value;
	private JTextField jTextFieldPrecision;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.svd = (SystemVariableDefinition) table.getValueAt(row, 0);
		this.value = value;
		this.jTextFieldPrecision = null;
		JComponent component = null;
		if (column==5) {
			final JCheckBox checkBox = StateKeyIORenderer.getCheckBox(this.svd.isStateIdentifier());
			checkBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					svd.setStateIdentifier(checkBox.isSelected());
					StateKeyIOEditor.this.value = checkBox.isSelected();
					fireEditingStopped();
				}
			});
			component = checkBox;
		} else if (column==6 && (this.svd instanceof SystemVariableDefinitionInteger || this.svd instanceof SystemVariableDefinitionDouble)) {
			this.jTextFieldPrecision = new JTextField(StateKeyIORenderer.getStateIdentifierPrecision(this.svd).toString());
			this.jTextFieldPrecision.addKeyListener(new KeyAdapter4Numbers(this.svd instanceof SystemVariableDefinitionDouble));
			component = this.jTextFieldPrecision;
		}
		GlobalInfo.setTableCellColors(table, component, isSelected, true, row);
		return component;
	}

	@Override
	public boolean stopCellEditing() {
		if (this.jTextFieldPrecision!=null) {
			String text = this.jTextFieldPrecision.getText().trim().replace(GlobalInfo.getLocalDecimalSeparator(), ".");
			try {
				if (this.svd instanceof SystemVariableDefinitionInteger) {
					int precision = Integer.parseInt(text);
					((SystemVariableDefinitionInteger) this.svd).setStateIdentifierPrecision(precision);
					this.value = precision;
				} else {
					double precision = Double.parseDouble(text);
					((SystemVariableDefinitionDouble) this.svd).setStateIdentifierPrecision(precision);
					this.value = precision;
				}
			} catch (NumberFormatException nfe) {
				// --- No number: keep the old precision ---
				this.cancelCellEditing();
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
