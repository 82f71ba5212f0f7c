package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy amount in SI-prefix W times time unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyAmount", propOrder = {
    "value",
    "siPrefix",
    "timeUnit"
})
@SuppressWarnings("serial")
public class EnergyAmount implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "Value")
    protected double value;
    @XmlElement(name = "SIPrefix")
    protected EnergyUnitFactorPrefixSI siPrefix;
    @XmlElement(name = "TimeUnit")
    protected TimeUnit timeUnit;

    /** Gets the value of the value property. */
    public double getValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(double value) {
        this.value = value;
    }

    /** Gets the value of the siPrefix property. */
    public EnergyUnitFactorPrefixSI getSIPrefix() {
        return siPrefix;
    }

    /** Sets the value of the siPrefix property. */
    public void setSIPrefix(EnergyUnitFactorPrefixSI value) {
        this.siPrefix = value;
    }

    /** Gets the value of the timeUnit property. */
    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /** Sets the value of the timeUnit property. */
    public void setTimeUnit(TimeUnit value) {
        this.timeUnit = value;
    }
}
