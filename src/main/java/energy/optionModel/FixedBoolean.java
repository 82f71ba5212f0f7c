package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fixed boolean value of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FixedBoolean", propOrder = {
    "value"
})
@SuppressWarnings("serial")
public class FixedBoolean extends FixedVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Primitive field, so an absent Value element leaves false, which cannot be told apart from an
    // explicit false.
    @XmlElement(name = "Value")
    protected boolean value;

    /** Gets the value of the value property. */
    public boolean isValue() {
        return value;
    }

    /** Sets the value of the value property. */
    public void setValue(boolean value) {
        this.value = value;
    }
}
