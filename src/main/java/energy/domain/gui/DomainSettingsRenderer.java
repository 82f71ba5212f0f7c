/*
 * Draws each domain settings table cell as a new label: energy carriers get their name and icon,
 * domain-model settings get the class name.
 */
package energy.domain.gui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import energy.DomainSettings;
import energy.GlobalInfo;
import energy.optionModel.EnergyCarrier;

/**
 * Renders the energy carrier (with its icon) and the domain-model class of the domain settings table.
 */
public class DomainSettingsRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2319245867019536371L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A new label is built on every call, so no text, icon or tooltip from an earlier cell can
		// carry over.
		JLabel label = new JLabel();
		if (value instanceof EnergyCarrier) {
			EnergyCarrier ec = (EnergyCarrier) value;
			label.setText(ec.value());
			// The icon file name is the carrier value with its spaces removed, so a value "A B"
			// looks up EnergyCarrier_AB.png.
			label.setIcon(GlobalInfo.getImageIcon("EnergyCarrier_" + ec.value().replace(" ", "") + ".png"));
		} else if (value instanceof DomainSettings.DomainModelSetting) {
			String className = ((DomainSettings.DomainModelSetting) value).getClassName();
			label.setText(className);
			label.setToolTipText(className);
		}
		// Any other value, null included, leaves the label empty, but it still gets the colors for
		// its row, selection and focus.
		GlobalInfo.setTableCellColors(table, label, isSelected, hasFocus, row);
		return label;
	}
}
