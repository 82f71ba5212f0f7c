package energy.schedule.gui.csv;

import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.gui.components.SIPrefixComboElement;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the SI prefix of an energy flow in Watt (e.g. "kW"), given as {@link SIPrefixComboElement} or prefix.
 */
public class EnergyFlowSIUnitTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Any value that is not a SIPrefixComboElement is cast to the prefix enum; a value of
		// another type throws ClassCastException.
		Object element = value instanceof SIPrefixComboElement ? value : new SIPrefixComboElement((EnergyUnitFactorPrefixSI) value);
		String text = element.toString();
		// The text is passed on, not the object, so the label shows the element's toString.
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
