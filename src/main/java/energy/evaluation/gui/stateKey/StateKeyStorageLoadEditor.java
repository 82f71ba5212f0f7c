package energy.evaluation.gui.stateKey;

import energy.GlobalInfo;
import energy.optionModel.StorageInterface;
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
 * Editor of the storage table of the {@link StateKeyPanel}: column 3 selects a storage load for 
 * the state identification, column 4 sets its step precision. Other cells get no editor.
 */
public class StateKeyStorageLoadEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 5326158306513410834L;

	private StorageInterface si;
	private Object value;
	private JTextField jTextFieldPrecision;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.si = (StorageInterface) table.getValueAt(row, 0);
		this.value = value;
		this.jTextFieldPrecision = null;
		JComponent component = null;
		if (column==3) {
			final JCheckBox checkBox = StateKeyIORenderer.getCheckBox(this.si.isStateIdentifier());
			checkBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ae) {
					si.setStateIdentifier(checkBox.isSelected());
					StateKeyStorageLoadEditor.this.value = checkBox.isSelected();
					fireEditingStopped();
				}
			});
			component = checkBox;
		} else if (column==4) {
			this.jTextFieldPrecision = new JTextField(Double.toString(this.si.getStateIdentifierPrecision()));
			this.jTextFieldPrecision.addKeyListener(new KeyAdapter4Numbers(true));
			component = this.jTextFieldPrecision;
		}
		GlobalInfo.setTableCellColors(table, component, isSelected, true, row);
		return component;
	}

	@Override
	public boolean stopCellEditing() {
		if (this.jTextFieldPrecision!=null) {
			try {
				double precision = Double.parseDouble(this.jTextFieldPrecision.getText().trim().replace(GlobalInfo.getLocalDecimalSeparator(), "."));
				this.si.setStateIdentifierPrecision(precision);
				this.value = precision;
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
