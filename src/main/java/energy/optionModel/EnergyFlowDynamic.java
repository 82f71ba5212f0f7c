package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow within a range, with gradients and granularity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlowDynamic", propOrder = {
    "minEnergyFlow",
    "maxEnergyFlow",
    "powerIncrease",
    "powerDecrease",
    "granularity"
})
@SuppressWarnings("serial")
public class EnergyFlowDynamic extends EnergyFlow implements Serializable {

    // The inherited EnergyFlow element precedes these in the XML; propOrder lists only the fields
    // declared here.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "MinEnergyFlow")
    protected AbstractEnergyFlowInWatt minEnergyFlow;
    @XmlElement(name = "MaxEnergyFlow")
    protected AbstractEnergyFlowInWatt maxEnergyFlow;
    @XmlElement(name = "PowerIncrease")
    protected AbstractEnergyFlowGradient powerIncrease;
    @XmlElement(name = "PowerDecrease")
    protected AbstractEnergyFlowGradient powerDecrease;
    @XmlElement(name = "Granularity")
    protected AbstractEnergyFlowInWatt granularity;

    /** Gets the value of the minEnergyFlow property. */
    public AbstractEnergyFlowInWatt getMinEnergyFlow() {
        return minEnergyFlow;
    }

    /** Sets the value of the minEnergyFlow property. */
    public void setMinEnergyFlow(AbstractEnergyFlowInWatt value) {
        this.minEnergyFlow = value;
    }

    /** Gets the value of the maxEnergyFlow property. */
    public AbstractEnergyFlowInWatt getMaxEnergyFlow() {
        return maxEnergyFlow;
    }

    /** Sets the value of the maxEnergyFlow property. */
    public void setMaxEnergyFlow(AbstractEnergyFlowInWatt value) {
        this.maxEnergyFlow = value;
    }

    /** Gets the value of the powerIncrease property. */
    public AbstractEnergyFlowGradient getPowerIncrease() {
        return powerIncrease;
    }

    /** Sets the value of the powerIncrease property. */
    public void setPowerIncrease(AbstractEnergyFlowGradient value) {
        this.powerIncrease = value;
    }

    /** Gets the value of the powerDecrease property. */
    public AbstractEnergyFlowGradient getPowerDecrease() {
        return powerDecrease;
    }

    /** Sets the value of the powerDecrease property. */
    public void setPowerDecrease(AbstractEnergyFlowGradient value) {
        this.powerDecrease = value;
    }

    /** Gets the value of the granularity property. */
    public AbstractEnergyFlowInWatt getGranularity() {
        return granularity;
    }

    /** Sets the value of the granularity property. */
    public void setGranularity(AbstractEnergyFlowInWatt value) {
        this.granularity = value;
    }
}
