/*
 * Renders the storage table of the StateKeyPanel. The row's StorageInterface, taken from column 0,
 * supplies the ID, the selection and the precision. Any Boolean is shown through one shared check
 * box, and every other value through the default label. GlobalInfo then applies the table colours
 * to either one.
 */
package energy.evaluation.gui.stateKey;

import energy.DisplayHelper;
import energy.GlobalInfo;
import energy.optionModel.EnergyAmount;
import energy.optionModel.StorageInterface;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the storage table of the {@link StateKeyPanel}. The selection and the precision are 
 * read from the row's {@link StorageInterface}.
 */
public class StateKeyStorageLoadRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -6797447203941325960L;

	/**
	 * A single check box serves every Boolean cell, so its selection is set again before each
	 * return.
	 */
	private final JCheckBox jCheckBox = StateKeyIORenderer.getCheckBox(false);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// This needs column 0 of the model to hold the StorageInterface itself, for every row.
		StorageInterface si = (StorageInterface) table.getValueAt(row, 0);
		switch (column) {
		case 0:
			value = si.getInterfaceID();
			break;
		case 2:
			// Only column 2 uses the model's value, cast to EnergyAmount and turned into display
			// text.
			value = DisplayHelper.getDisplayTextForEnergyAmount((EnergyAmount) value);
			break;
		case 3:
			value = si.isStateIdentifier();
			break;
		case 4:
			value = si.getStateIdentifierPrecision();
			break;
		}
		if (value instanceof Boolean) this.jCheckBox.setSelected((Boolean) value);
		JComponent component = value instanceof Boolean ? this.jCheckBox : (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		GlobalInfo.setTableCellColors(table, component, isSelected, hasFocus, row);
		return component;
	}
}
