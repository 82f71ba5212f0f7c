package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Storage capacity for an energy carrier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StorageCapacity", propOrder = {
    "energyCarrier",
    "capacity"
})
@SuppressWarnings("serial")
public class StorageCapacity implements Serializable {

    // Fixed serial version; altering it breaks deserialization of instances stored with the
    // current value.
    private static final long serialVersionUID = 201404191434L;
    // Element names are fixed here, so renaming a field keeps the XML name but needs the matching
    // propOrder entry changed.
    @XmlElement(name = "EnergyCarrier")
    protected EnergyCarrier energyCarrier;
    @XmlElement(name = "Capacity")
    protected EnergyAmount capacity;

    /** Gets the value of the energyCarrier property. */
    public EnergyCarrier getEnergyCarrier() {
        return energyCarrier;
    }

    /** Sets the value of the energyCarrier property. */
    public void setEnergyCarrier(EnergyCarrier value) {
        this.energyCarrier = value;
    }

    /** Gets the value of the capacity property. */
    public EnergyAmount getCapacity() {
        return capacity;
    }

    /** Sets the value of the capacity property. */
    public void setCapacity(EnergyAmount value) {
        this.capacity = value;
    }
}
