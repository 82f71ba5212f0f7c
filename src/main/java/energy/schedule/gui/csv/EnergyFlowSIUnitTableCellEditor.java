/*
 * Swing table cell editor that offers every SI prefix in a combo box. Each edit builds a fresh
 * combo, preselected from the cell value. Picking an entry ends the edit at once.
 */
package energy.schedule.gui.csv;

import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.gui.components.SIPrefixComboElement;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor to select the SI prefix of an energy flow in Watt; the value is a {@link SIPrefixComboElement}.
 */
public class EnergyFlowSIUnitTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private JComboBox<SIPrefixComboElement> jComboBox;

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.jComboBox = new JComboBox<SIPrefixComboElement>();
		for (EnergyUnitFactorPrefixSI prefix : EnergyUnitFactorPrefixSI.values()) {
			this.jComboBox.addItem(new SIPrefixComboElement(prefix));
		}
		// A raw prefix is wrapped so that it has the same type as the combo items.
		this.jComboBox.setSelectedItem(value instanceof EnergyUnitFactorPrefixSI ? new SIPrefixComboElement((EnergyUnitFactorPrefixSI) value) : value);
		// The listener is added after the preselection, which would otherwise end editing
		// immediately.
		this.jComboBox.addActionListener(ae -> this.fireEditingStopped());
		return this.jComboBox;
	}

	@Override
	public Object getCellEditorValue() {
		return this.jComboBox.getSelectedItem();
	}
}
