/*
 * Picks the cell component by the value's type and builds a new one on each call for the two
 * custom cases. Everything else, null included, goes to the default text renderer.
 */
package energy.optionModel.gui;

import energy.GlobalInfo;
import energy.optionModel.TechnicalInterface;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the table of technical interfaces: the interface itself as its ID (description as
 * tooltip) and the cost flag as a centred check box.
 */
public class TechnicalInterfaceRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JComponent displayComponent;
		if (value instanceof TechnicalInterface) {
			TechnicalInterface ti = (TechnicalInterface) value;
			JLabel label = new JLabel(ti.getInterfaceID());
			// A new label would otherwise use its own default font instead of the table's.
			label.setFont(table.getFont());
			label.setToolTipText(ti.getDescription());
			displayComponent = label;
		} else if (value instanceof Boolean) {
			JCheckBox checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			// instanceof is false for null, so the unboxing here always has a value.
			checkBox.setSelected((Boolean) value);
			displayComponent = checkBox;
		} else {
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		// Only the two newly built components get the shared colours; the default path keeps the
		// colours that DefaultTableCellRenderer set itself.
		GlobalInfo.setTableCellColors(table, displayComponent, isSelected, hasFocus, row);
		return displayComponent;
	}
}
