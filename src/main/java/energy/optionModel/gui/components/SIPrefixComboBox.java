package energy.optionModel.gui.components;

import energy.DisplayHelper;
import energy.optionModel.EnergyUnitFactorPrefixSI;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box to select an SI prefix for Watt.
 */
public class SIPrefixComboBox extends JComboBox<SIPrefixComboElement> {

	private static final long serialVersionUID = 6306216455093713377L;

	/**
	 * Instantiates a new SI prefix combo box with all prefixes.
	 */
	public SIPrefixComboBox() {
		// The box holds one element per prefix constant, in declaration order.
		for (EnergyUnitFactorPrefixSI prefix : EnergyUnitFactorPrefixSI.values()) {
			this.addItem(new SIPrefixComboElement(prefix));
		}
		// --- Only the prefix is shown: the storage load dialog puts the unit ("W") behind the box ---
		this.setRenderer(new BasicComboBoxRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, DisplayHelper.getDisplayTextForEnergyUnitFactorPrefixSI(((SIPrefixComboElement) value).getEnergyUnitFactorPrefixSI()), index, isSelected, cellHasFocus);
			}
		});
	}

	/**
	 * Returns the selected prefix.
	 * @return the selected prefix or null
	 */
	public EnergyUnitFactorPrefixSI getEnergyUnitFactorPrefixSI() {
		SIPrefixComboElement element = (SIPrefixComboElement) this.getSelectedItem();
		return element==null ? null : element.getEnergyUnitFactorPrefixSI();
	}

	/**
	 * Selects the specified prefix.
	 * @param prefix the prefix to select
	 */
	public void setEnergyUnitFactorPrefixSI(EnergyUnitFactorPrefixSI prefix) {
		// A new element works here because equals compares only the prefix. A prefix that is not
		// in the list, such as null, leaves the selection unchanged in a non-editable box.
		this.setSelectedItem(new SIPrefixComboElement(prefix));
	}
}
