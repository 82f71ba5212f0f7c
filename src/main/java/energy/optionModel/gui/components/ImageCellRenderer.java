/*
 * Uses the default renderer's label for each cell and then lets GlobalInfo set its colours.
 */
package energy.optionModel.gui.components;

import energy.GlobalInfo;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that shows an {@link Icon} value as image; other values as text.
 */
public class ImageCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// An Icon is passed on as empty text so its toString is not shown beside the image.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value instanceof Icon ? "" : value, isSelected, hasFocus, row, column);
		// The default renderer returns one shared label, so non-Icon values must clear an icon
		// left from an earlier cell.
		label.setIcon(value instanceof Icon ? (Icon) value : null);
		GlobalInfo.setTableCellColors(table, label, isSelected, hasFocus, row);
		return label;
	}
}
