package energy.optionModel.gui.components;

import energy.optionModel.EnergyUnitFactorPrefixSI;

import javax.swing.JComboBox;

/**
 * Combo box to select an SI prefix for Watt.
 */
public class SIPrefixComboBox extends JComboBox<SIPrefixComboElement> {

	private static final long serialVersionUID = 6306216455093713377L;

	/**
	 * Instantiates a new SI prefix combo box with all prefixes.
	 */
	public SIPrefixComboBox() {
		for (EnergyUnitFactorPrefixSI prefix : EnergyUnitFactorPrefixSI.values()) {
			this.addItem(new SIPrefixComboElement(prefix));
		}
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
		this.setSelectedItem(new SIPrefixComboElement(prefix));
	}
}
