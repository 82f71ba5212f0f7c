package energy.optionModel.gui.components;

import energy.optionModel.EnergyAmount;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.TimeUnit;
import energy.optionModel.gui.common.KeyAdapter4Numbers;

import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for the input of an {@link EnergyAmount}: value, SI prefix (Watt) and time unit.
 */
public class EnergyAmountPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JTextField jTextFieldValue;
	private SIPrefixComboBox siPrefixComboBox;
	private TimeUnitComboBox timeUnitComboBox;

	/**
	 * Instantiates a new energy amount panel (default unit kWh).
	 */
	public EnergyAmountPanel() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		this.add(this.getJTextFieldValue());
		this.add(this.getSIPrefixComboBox());
		this.add(this.getTimeUnitComboBox());
		// The defaults are set after the combo boxes exist, which makes the start unit kWh.
		this.getSIPrefixComboBox().setEnergyUnitFactorPrefixSI(EnergyUnitFactorPrefixSI.KILO_K_3);
		this.getTimeUnitComboBox().setTimeUnit(TimeUnit.HOUR_H);
	}
	private JTextField getJTextFieldValue() {
		if (this.jTextFieldValue == null) {
			this.jTextFieldValue = new JTextField(8);
			// The filter lets through one '.' or local decimal separator and a leading minus.
			this.jTextFieldValue.addKeyListener(new KeyAdapter4Numbers(true));
		}
		return this.jTextFieldValue;
	}
	private SIPrefixComboBox getSIPrefixComboBox() {
		if (this.siPrefixComboBox == null) {
			this.siPrefixComboBox = new SIPrefixComboBox();
		}
		return this.siPrefixComboBox;
	}
	private TimeUnitComboBox getTimeUnitComboBox() {
		if (this.timeUnitComboBox == null) {
			this.timeUnitComboBox = new TimeUnitComboBox();
		}
		return this.timeUnitComboBox;
	}

	/**
	 * Returns the energy amount entered (an empty or unreadable value gives 0).
	 * @return the energy amount, never null
	 */
	public EnergyAmount getEnergyAmount() {
		double value = 0;
		try {
			// The filter may let a comma through as the local separator, and parseDouble reads
			// only '.'. Example: "1,5" gives 1.5. An empty text or "-" alone throws and gives 0.
			value = Double.parseDouble(this.getJTextFieldValue().getText().trim().replace(",", "."));
		} catch (NumberFormatException nfe) {
			// --- empty or incomplete input counts as 0 ---
		}
		EnergyAmount energyAmount = new EnergyAmount();
		energyAmount.setValue(value);
		// The prefix can be null when nothing is selected.
		energyAmount.setSIPrefix(this.getSIPrefixComboBox().getEnergyUnitFactorPrefixSI());
		energyAmount.setTimeUnit(this.getTimeUnitComboBox().getTimeUnit());
		return energyAmount;
	}
	/**
	 * Shows the specified energy amount.
	 * @param energyAmount the energy amount
	 */
	public void setEnergyAmount(EnergyAmount energyAmount) {
		// String.valueOf always writes '.', for example "2.0", which getEnergyAmount reads back. A
		// null amount throws a NullPointerException.
		this.getJTextFieldValue().setText(String.valueOf(energyAmount.getValue()));
		this.getSIPrefixComboBox().setEnergyUnitFactorPrefixSI(energyAmount.getSIPrefix());
		this.getTimeUnitComboBox().setTimeUnit(energyAmount.getTimeUnit());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The children are set as well, because enabling the panel alone does not change them.
		super.setEnabled(enabled);
		this.getJTextFieldValue().setEnabled(enabled);
		this.getSIPrefixComboBox().setEnabled(enabled);
		this.getTimeUnitComboBox().setEnabled(enabled);
	}
}
