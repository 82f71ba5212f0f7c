package energy.optionModel.gui.components;

import energy.GlobalInfo;
import energy.optionModel.EnergyCarrier;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo box for the selection of an {@link EnergyCarrier}, shown with name and icon.
 */
public class EnergyCarrierComboBox extends JComboBox<EnergyCarrier> {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new combo box with all energy carriers; the first one is selected.
	 */
	public EnergyCarrierComboBox() {
		// The box holds all constants in declaration order, and JComboBox selects the first one.
		super(EnergyCarrier.values());
		this.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				EnergyCarrier ec = (EnergyCarrier) value;
				// A null value, for example with no selection, is shown as empty text with no
				// icon.
				JLabel label = (JLabel) super.getListCellRendererComponent(list, ec == null ? "" : ec.value(), index, isSelected, cellHasFocus);
				// The icon file name is the carrier's value with its spaces removed. For example,
				// "A B" gives "EnergyCarrier_AB.png".
				label.setIcon(ec == null ? null : GlobalInfo.getImageIcon("EnergyCarrier_" + ec.value().replace(" ", "") + ".png"));
				return label;
			}
		});
	}
	/**
	 * Returns the selected energy carrier.
	 * @return the energy carrier
	 */
	public EnergyCarrier getEnergyCarrier() {
		return (EnergyCarrier) this.getSelectedItem();
	}
	/**
	 * Selects the specified energy carrier.
	 * @param energyCarrier the energy carrier
	 */
	public void setEnergyCarrier(EnergyCarrier energyCarrier) {
		this.setSelectedItem(energyCarrier);
	}
}
