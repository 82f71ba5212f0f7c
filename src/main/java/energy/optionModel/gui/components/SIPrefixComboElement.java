package energy.optionModel.gui.components;

import energy.DisplayHelper;
import energy.optionModel.EnergyUnitFactorPrefixSI;

/**
 * Combo box element for an SI prefix of an energy flow in Watt (e.g. "kW").
 */
public class SIPrefixComboElement {

	private EnergyUnitFactorPrefixSI energyUnitFactorPrefixSI;

	/**
	 * Instantiates a new element for the specified prefix.
	 * @param energyUnitFactorPrefixSI the SI prefix
	 */
	public SIPrefixComboElement(EnergyUnitFactorPrefixSI energyUnitFactorPrefixSI) {
		this.energyUnitFactorPrefixSI = energyUnitFactorPrefixSI;
	}
	/**
	 * Returns the SI prefix of this element.
	 * @return the SI prefix
	 */
	public EnergyUnitFactorPrefixSI getEnergyUnitFactorPrefixSI() {
		return this.energyUnitFactorPrefixSI;
	}

	@Override
	public String toString() {
		// This text is used wherever the box's renderer is not. For example, a prefix shown as "k"
		// gives "kW".
		return DisplayHelper.getDisplayTextForEnergyUnitFactorPrefixSI(this.energyUnitFactorPrefixSI) + "W";
	}
	@Override
	public boolean equals(Object obj) {
		// Equality rests only on the prefix constant, which lets SIPrefixComboBox select items
		// through new elements.
		return obj instanceof SIPrefixComboElement && ((SIPrefixComboElement) obj).energyUnitFactorPrefixSI == this.energyUnitFactorPrefixSI;
	}
	@Override
	public int hashCode() {
		// This matches equals. A null prefix hashes to 0.
		return this.energyUnitFactorPrefixSI == null ? 0 : this.energyUnitFactorPrefixSI.hashCode();
	}
}
