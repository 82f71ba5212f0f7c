package sollera.calculation;

import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowMeasured;

/**
 * Holds a measured energy flow together with the interface, energy carrier and domain model it belongs to.
 */
public class EnergyFlowMeasuredAtInterface {
	
	/**
	 * Every field can be replaced through its setter. equals and hashCode are not overridden, so
	 * hash collections compare instances by identity.
	 */
	private EnergyFlowMeasured energyFlowMeasured;
	private String interfaceID;
	private EnergyCarrier energyCarrier;
	private AbstractDomainModel domainModel;
	
	
	/**
	 * Instantiates this class.
	 *
	 * @param energyFlowMeasured the energy flow measured
	 * @param interfaceID the interface ID
	 * @param energyCarrier the energy carrier
	 * @param domainModel the domain model, causing this interface
	 */
	public EnergyFlowMeasuredAtInterface(EnergyFlowMeasured energyFlowMeasured, String interfaceID, EnergyCarrier energyCarrier, AbstractDomainModel domainModel) {
		// The arguments are stored as passed without checks, so any of them may be null.
		this.setEnergyFlowMeasured(energyFlowMeasured);
		this.setInterfaceID(interfaceID);
		this.setEnergyCarrier(energyCarrier);
		this.setDomainModel(domainModel);
	}
	
	
	public EnergyFlowMeasured getEnergyFlowMeasured() {
		return energyFlowMeasured;
	}
	public void setEnergyFlowMeasured(EnergyFlowMeasured energyFlowMeasured) {
		this.energyFlowMeasured = energyFlowMeasured;
	}
	
	public String getInterfaceID() {
		return interfaceID;
	}
	public void setInterfaceID(String interfaceID) {
		this.interfaceID = interfaceID;
	}

	public EnergyCarrier getEnergyCarrier() {
		return energyCarrier;
	}
	public void setEnergyCarrier(EnergyCarrier energyCarrier) {
		this.energyCarrier = energyCarrier;
	}

	public AbstractDomainModel getDomainModel() {
		return domainModel;
	}
	public void setDomainModel(AbstractDomainModel domainModel) {
		this.domainModel = domainModel;
	}
	
}
