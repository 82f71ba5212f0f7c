package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * int value range of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeInteger", propOrder = {
    "valueMin",
    "valueMax"
})
@SuppressWarnings("serial")
public class RangeInteger extends RangeVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Neither setter checks valueMin <= valueMax. Both bounds default to 0 when their elements are
    // absent.
    @XmlElement(name = "ValueMin")
    protected int valueMin;
    // This class does not decide whether the bounds are inclusive.
    @XmlElement(name = "ValueMax")
    protected int valueMax;

    /** Gets the value of the valueMin property. */
    public int getValueMin() {
        return valueMin;
    }

    /** Sets the value of the valueMin property. */
    public void setValueMin(int value) {
        this.valueMin = value;
    }

    /** Gets the value of the valueMax property. */
    public int getValueMax() {
        return valueMax;
    }

    /** Sets the value of the valueMax property. */
    public void setValueMax(int value) {
        this.valueMax = value;
    }
}
