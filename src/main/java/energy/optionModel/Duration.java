package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixed duration in a time unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Duration", propOrder = {
    "value",
    "unit"
})
@SuppressWarnings("serial")
public class Duration extends AbstractDuration implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "Value")
    protected long value;
    @XmlElement(name = "Unit")
    protected TimeUnit unit;

    /** Gets the value of the value property. */
    public long getValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(long value) {
        this.value = value;
    }

    /** Gets the value of the unit property. */
    public TimeUnit getUnit() {
        return unit;
    }

    /** Sets the value of the unit property. */
    public void setUnit(TimeUnit value) {
        this.unit = value;
    }
}
