package sollera.calculation;

import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.TechnicalInterface;

import java.util.Vector;

/**
 * The ordered list of interface settings of one node of the group tree; an interface ID occurs
 * only once.
 */
public class TechnicalInterfaces {

	/**
	 * Created on first use; settings keep their insertion order, and a replaced setting keeps its
	 * position.
	 */
	private Vector<InterfaceSetting> interfaceSettings;

	/**
	 * Returns the live list of interface settings.
	 * @return the interface settings
	 */
	public Vector<InterfaceSetting> getInterfaceSettings() {
		if (this.interfaceSettings==null) {
			this.interfaceSettings = new Vector<InterfaceSetting>();
		}
		return this.interfaceSettings;
	}

	/**
	 * Adds the interface setting; an entry with the same interface ID is replaced.
	 * @param interfaceSetting the interface setting
	 */
	public void addInterfaceSetting(InterfaceSetting interfaceSetting) {
		// Looking up the ID first keeps IDs unique. A setting with a null ID is never found, so
		// such settings are always appended, possibly several times.
		InterfaceSetting old = this.getInterfaceSetting(interfaceSetting.getInterfaceID());
		if (old==null) {
			this.getInterfaceSettings().add(interfaceSetting);
		} else {
			// Replaced in place rather than removed and appended, so the list order does not
			// change.
			this.getInterfaceSettings().set(this.getInterfaceSettings().indexOf(old), interfaceSetting);
		}
	}
	/**
	 * Adds an interface setting built from the technical interface.
	 * @param technicalInterface the technical interface
	 */
	public void addInterfaceSetting(TechnicalInterface technicalInterface) {
		// The technical interface must not be null; its ID, carrier and domain model are copied
		// into a new setting.
		this.addInterfaceSetting(technicalInterface.getInterfaceID(), technicalInterface.getEnergyCarrier(), technicalInterface.getDomainModel());
	}
	/**
	 * Adds an interface setting built from the specified values.
	 * @param interfaceID the interface ID
	 * @param energyCarrier the energy carrier
	 * @param domainModel the domain model (may be null)
	 */
	public void addInterfaceSetting(String interfaceID, EnergyCarrier energyCarrier, AbstractDomainModel domainModel) {
		InterfaceSetting interfaceSetting = new InterfaceSetting();
		interfaceSetting.setInterfaceID(interfaceID);
		interfaceSetting.setEnergyCarrier(energyCarrier);
		interfaceSetting.setDomainModel(domainModel);
		this.addInterfaceSetting(interfaceSetting);
	}

	/**
	 * Returns the interface setting with the specified ID.
	 * @param interfaceID the interface ID
	 * @return the interface setting or null
	 */
	public InterfaceSetting getInterfaceSetting(String interfaceID) {
		for (InterfaceSetting interfaceSetting : this.getInterfaceSettings()) {
			// Settings without an ID are skipped, and a null argument matches nothing.
			if (interfaceSetting.getInterfaceID()!=null && interfaceSetting.getInterfaceID().equals(interfaceID)) {
				return interfaceSetting;
			}
		}
		return null;
	}

	/**
	 * Returns the distinct energy carriers in list order.
	 * @return the energy carriers
	 */
	public Vector<EnergyCarrier> getEnergyCarrier() {
		// A new vector on each call; changing it does not change the settings.
		Vector<EnergyCarrier> energyCarriers = new Vector<EnergyCarrier>();
		for (InterfaceSetting interfaceSetting : this.getInterfaceSettings()) {
			// contains compares with equals, so each carrier appears once. For example, carriers
			// electricity, heat, electricity give electricity, heat.
			if (energyCarriers.contains(interfaceSetting.getEnergyCarrier())==false) {
				energyCarriers.add(interfaceSetting.getEnergyCarrier());
			}
		}
		return energyCarriers;
	}

	/**
	 * Returns the interface settings of the specified energy carrier.
	 * @param energyCarrier the energy carrier
	 * @return the interface settings of that carrier
	 */
	public Vector<InterfaceSetting> getInterfaceSettings(EnergyCarrier energyCarrier) {
		Vector<InterfaceSetting> settings = new Vector<InterfaceSetting>();
		for (InterfaceSetting interfaceSetting : this.getInterfaceSettings()) {
			// Compared by identity: only the same carrier object matches, not an equal copy.
			if (interfaceSetting.getEnergyCarrier()==energyCarrier) {
				settings.add(interfaceSetting);
			}
		}
		return settings;
	}

	/**
	 * Returns the first interface ID with the specified energy carrier and an equal domain model.
	 * @param energyCarrier the energy carrier
	 * @param domainModel the domain model (may be null)
	 * @return the interface ID or null
	 */
	public String getInterfaceID(EnergyCarrier energyCarrier, AbstractDomainModel domainModel) {
		for (InterfaceSetting interfaceSetting : this.getInterfaceSettings(energyCarrier)) {
			AbstractDomainModel otherDomainModel = interfaceSetting.getDomainModel();
			// equals(Object) counts a missing domain model as unequal
			if (domainModel==null ? otherDomainModel==null : domainModel.equals((Object) otherDomainModel)) {
				// The first match in list order wins, even if later settings match as well.
				return interfaceSetting.getInterfaceID();
			}
		}
		return null;
	}

}
