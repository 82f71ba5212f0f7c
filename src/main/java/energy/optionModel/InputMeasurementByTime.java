package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Value of an input measurement at a point in time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMeasurementByTime", propOrder = {
    "pointInTime",
    "value"
})
@SuppressWarnings("serial")
public class InputMeasurementByTime implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Primitive long, so an absent PointInTime reads as 0. This class does not fix its unit.
    @XmlElement(name = "PointInTime")
    protected long pointInTime;
    // Declared as the abstract FixedVariable; the concrete Fixed type comes from the element's
    // xsi:type.
    @XmlElement(name = "Value")
    protected FixedVariable value;

    /** Gets the value of the pointInTime property. */
    public long getPointInTime() {
        return pointInTime;
    }

    /** Sets the value of the pointInTime property. */
    public void setPointInTime(long value) {
        this.pointInTime = value;
    }

    /** Gets the value of the value property. */
    public FixedVariable getValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(FixedVariable value) {
        this.value = value;
    }
}
