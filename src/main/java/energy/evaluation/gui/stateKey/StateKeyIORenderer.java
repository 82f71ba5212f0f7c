package energy.evaluation.gui.stateKey;

import energy.GlobalInfo;
import energy.optionModel.SystemVariableDefinition;
import energy.optionModel.SystemVariableDefinitionDouble;
import energy.optionModel.SystemVariableDefinitionInteger;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the I/O table of the {@link StateKeyPanel}. The selection and the precision are 
 * read from the row's {@link SystemVariableDefinition}, so that resetting defaults shows at once.
 */
public class StateKeyIORenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 3913402811652166624L;

	/**
	 * One check box is reused for every Boolean cell because a renderer only paints it.
	 */
	private final JCheckBox jCheckBox = getCheckBox(false);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Column 0 holds the definition object; its ID is shown in its place.
		SystemVariableDefinition svd = (SystemVariableDefinition) table.getValueAt(row, 0);
		switch (column) {
		case 0:
			value = svd.getVariableID();
			break;
		case 5:
			// Read live from the definition, ignoring the model value, so the latest selection is
			// painted.
			value = svd.isStateIdentifier();
			break;
		case 6:
			value = getStateIdentifierPrecision(svd);
			break;
		}
		// Any Boolean value is painted as the check box, whichever column it comes from.
		if (value instanceof Boolean) this.jCheckBox.setSelected((Boolean) value);
		// DefaultTableCellRenderer returns itself, a JLabel, so the cast holds.
		JComponent component = value instanceof Boolean ? this.jCheckBox : (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		GlobalInfo.setTableCellColors(table, component, isSelected, hasFocus, row);
		return component;
	}

	/**
	 * Returns the precision of a definition: Integer, Double or " - ".
	 * @param svd the system variable definition
	 * @return the state identifier precision
	 */
	static Object getStateIdentifierPrecision(SystemVariableDefinition svd) {
		if (svd instanceof SystemVariableDefinitionInteger) return ((SystemVariableDefinitionInteger) svd).getStateIdentifierPrecision();
		if (svd instanceof SystemVariableDefinitionDouble) return ((SystemVariableDefinitionDouble) svd).getStateIdentifierPrecision();
		// A String rather than a Number, which is why the editor offers no text field for other
		// definition types.
		return " - ";
	}

	/**
	 * Returns a centred check box.
	 * @param selected the value
	 * @return the check box
	 */
	static JCheckBox getCheckBox(boolean selected) {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setSelected(selected);
		return checkBox;
	}
}
