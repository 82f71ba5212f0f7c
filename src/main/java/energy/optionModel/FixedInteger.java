package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixed int value of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FixedInteger", propOrder = {
    "value"
})
@SuppressWarnings("serial")
public class FixedInteger extends FixedVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Primitive field, so an absent Value element leaves 0, which cannot be told apart from an
    // explicit zero.
    @XmlElement(name = "Value")
    protected int value;

    /** Gets the value of the value property. */
    public int getValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(int value) {
        this.value = value;
    }
}
