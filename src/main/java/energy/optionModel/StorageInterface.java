package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Technical interface with a storage capacity and a current load.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StorageInterface", propOrder = {
    "capacity",
    "currentLoad",
    "stateIdentifier",
    "stateIdentifierPrecision"
})
@SuppressWarnings("serial")
public class StorageInterface extends TechnicalInterface implements Serializable {

    // Separate serial version from TechnicalInterface; both must stay stable for stored instances
    // to deserialize.
    private static final long serialVersionUID = 201404191434L;
    // Inherited TechnicalInterface elements are written first, then these four in propOrder order.
    @XmlElement(name = "Capacity")
    protected EnergyAmount capacity;
    @XmlElement(name = "CurrentLoad")
    protected EnergyAmount currentLoad;
    // Primitive field: when the element is missing on unmarshalling it stays false,
    // indistinguishable from an explicit false.
    @XmlElement(name = "StateIdentifier")
    protected boolean stateIdentifier;
    // Likewise reads as 0.0 when absent; no range is enforced by the setter.
    @XmlElement(name = "StateIdentifierPrecision")
    protected double stateIdentifierPrecision;

    /** Gets the value of the capacity property. */
    public EnergyAmount getCapacity() {
        return capacity;
    }

    /** Sets the value of the capacity property. */
    public void setCapacity(EnergyAmount value) {
        this.capacity = value;
    }

    /** Gets the value of the currentLoad property. */
    public EnergyAmount getCurrentLoad() {
        return currentLoad;
    }

    /** Sets the value of the currentLoad property. */
    public void setCurrentLoad(EnergyAmount value) {
        this.currentLoad = value;
    }

    /** Gets the value of the stateIdentifier property. */
    public boolean isStateIdentifier() {
        return stateIdentifier;
    }

    /** Sets the value of the stateIdentifier property. */
    public void setStateIdentifier(boolean value) {
        this.stateIdentifier = value;
    }

    /** Gets the value of the stateIdentifierPrecision property. */
    public double getStateIdentifierPrecision() {
        return stateIdentifierPrecision;
    }

    /** Sets the value of the stateIdentifierPrecision property. */
    public void setStateIdentifierPrecision(double value) {
        this.stateIdentifierPrecision = value;
    }
}
