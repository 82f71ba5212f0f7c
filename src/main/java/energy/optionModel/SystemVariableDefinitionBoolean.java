/*
 * Defines a boolean system variable that adds only a gradient time to the inherited fields, which
 * JAXB maps to XML field by field.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Boolean system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinitionBoolean", propOrder = {
    "gradientTime"
})
@SuppressWarnings("serial")
public class SystemVariableDefinitionBoolean extends SystemVariableDefinition implements Serializable {

    // Same value as every class shown in this package; changing it makes Java serialization reject
    // previously serialized instances.
    private static final long serialVersionUID = 201404191434L;
    // Stays null until set, and JAXB then leaves the element out.
    @XmlElement(name = "GradientTime")
    protected Duration gradientTime;

    /** Gets the value of the gradientTime property. */
    public Duration getGradientTime() {
        return gradientTime;
    }

    /** Sets the value of the gradientTime property. */
    public void setGradientTime(Duration value) {
        this.gradientTime = value;
    }
}
