package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixed double value of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FixedDouble", propOrder = {
    "value"
})
@SuppressWarnings("serial")
public class FixedDouble extends FixedVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Primitive field, so an absent Value element leaves 0.0, which cannot be told apart from an
    // explicit zero.
    @XmlElement(name = "Value")
    protected double value;

    /** Gets the value of the value property. */
    public double getValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(double value) {
        this.value = value;
    }
}
