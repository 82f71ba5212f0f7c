package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Technical interface of a configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalInterface", propOrder = {
    "interfaceID",
    "description",
    "energyCarrier",
    "connectivity",
    "domainModel",
    "costRelevant"
})
@XmlSeeAlso({
    // StorageInterface is listed so a context built from this class can marshal and unmarshal it
    // via xsi:type. Any further subclass must be added here as well.
    StorageInterface.class
})
@SuppressWarnings("serial")
public class TechnicalInterface implements Serializable {

    // Fixed serial version; StorageInterface relies on it for its inherited state.
    private static final long serialVersionUID = 201404191434L;
    // Not abstract, so plain instances and StorageInterface entries can share one list. This class
    // neither enforces uniqueness of interfaceID nor checks that other InterfaceID strings match
    // it.
    @XmlElement(name = "InterfaceID")
    protected String interfaceID;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "EnergyCarrier")
    protected EnergyCarrier energyCarrier;
    @XmlElement(name = "Connectivity")
    protected Connectivity connectivity;
    // Null when absent; the declared type is the base, so a subclass instance needs to be known to
    // the JAXB context.
    @XmlElement(name = "DomainModel")
    protected AbstractDomainModel domainModel;
    // Primitive: a missing CostRelevant element reads as false.
    @XmlElement(name = "CostRelevant")
    protected boolean costRelevant;

    /** Gets the value of the interfaceID property. */
    public String getInterfaceID() {
        return interfaceID;
    }

    /** Sets the value of the interfaceID property. */
    public void setInterfaceID(String value) {
        this.interfaceID = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
        return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
        this.description = value;
    }

    /** Gets the value of the energyCarrier property. */
    public EnergyCarrier getEnergyCarrier() {
        return energyCarrier;
    }

    /** Sets the value of the energyCarrier property. */
    public void setEnergyCarrier(EnergyCarrier value) {
        this.energyCarrier = value;
    }

    /** Gets the value of the connectivity property. */
    public Connectivity getConnectivity() {
        return connectivity;
    }

    /** Sets the value of the connectivity property. */
    public void setConnectivity(Connectivity value) {
        this.connectivity = value;
    }

    /** Gets the value of the domainModel property. */
    public AbstractDomainModel getDomainModel() {
        return domainModel;
    }

    /** Sets the value of the domainModel property. */
    public void setDomainModel(AbstractDomainModel value) {
        this.domainModel = value;
    }

    /** Gets the value of the costRelevant property. */
    public boolean isCostRelevant() {
        return costRelevant;
    }

    /** Sets the value of the costRelevant property. */
    public void setCostRelevant(boolean value) {
        this.costRelevant = value;
    }
}
