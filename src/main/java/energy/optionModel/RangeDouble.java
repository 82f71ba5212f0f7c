package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * double value range of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeDouble", propOrder = {
    "valueMin",
    "valueMax"
})
@SuppressWarnings("serial")
public class RangeDouble extends RangeVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Neither setter checks valueMin <= valueMax. Both bounds default to 0.0 when their elements
    // are absent.
    @XmlElement(name = "ValueMin")
    protected double valueMin;
    // This class does not decide whether the bounds are inclusive.
    @XmlElement(name = "ValueMax")
    protected double valueMax;

    /** Gets the value of the valueMin property. */
    public double getValueMin() {
        return valueMin;
    }

    /** Sets the value of the valueMin property. */
    public void setValueMin(double value) {
        this.valueMin = value;
    }

    /** Gets the value of the valueMax property. */
    public double getValueMax() {
        return valueMax;
    }

    /** Sets the value of the valueMax property. */
    public void setValueMax(double value) {
        this.valueMax = value;
    }
}
