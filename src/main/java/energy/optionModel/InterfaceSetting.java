package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy carrier and domain model of an interface of a schedule list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InterfaceSetting", propOrder = {
    "interfaceID",
    "energyCarrier",
    "domainModel"
})
@SuppressWarnings("serial")
public class InterfaceSetting implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Nothing in this class checks that the ID is non-null or unique within a schedule list.
    @XmlElement(name = "InterfaceID")
    protected String interfaceID;
    // EnergyCarrier is bound as its own type and is null when its element is absent.
    @XmlElement(name = "EnergyCarrier")
    protected EnergyCarrier energyCarrier;
    // Declared as AbstractDomainModel. The concrete class comes from xsi:type and must be known to
    // the JAXB context.
    @XmlElement(name = "DomainModel")
    protected AbstractDomainModel domainModel;

    /** Gets the value of the interfaceID property. */
    public String getInterfaceID() {
        return interfaceID;
    }

    /** Sets the value of the interfaceID property. */
    public void setInterfaceID(String value) {
        this.interfaceID = value;
    }

    /** Gets the value of the energyCarrier property. */
    public EnergyCarrier getEnergyCarrier() {
        return energyCarrier;
    }

    /** Sets the value of the energyCarrier property. */
    public void setEnergyCarrier(EnergyCarrier value) {
        this.energyCarrier = value;
    }

    /** Gets the value of the domainModel property. */
    public AbstractDomainModel getDomainModel() {
        return domainModel;
    }

    /** Sets the value of the domainModel property. */
    public void setDomainModel(AbstractDomainModel value) {
        this.domainModel = value;
    }
}
