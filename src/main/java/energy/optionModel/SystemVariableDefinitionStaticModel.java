package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * System variable given by a static model.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinitionStaticModel", propOrder = {
    "staticModelClass",
    "staticModelValue"
})
@SuppressWarnings("serial")
public class SystemVariableDefinitionStaticModel extends SystemVariableDefinition implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    // Both values are plain strings, null when absent. Nothing here loads or validates them. They
    // follow the inherited base elements in output.
    @XmlElement(name = "StaticModelClass")
    protected String staticModelClass;
    @XmlElement(name = "StaticModelValue")
    protected String staticModelValue;

    /** Gets the value of the staticModelClass property. */
    public String getStaticModelClass() {
        return staticModelClass;
    }

    /** Sets the value of the staticModelClass property. */
    public void setStaticModelClass(String value) {
        this.staticModelClass = value;
    }

    /** Gets the value of the staticModelValue property. */
    public String getStaticModelValue() {
        return staticModelValue;
    }

    /** Sets the value of the staticModelValue property. */
    public void setStaticModelValue(String value) {
        this.staticModelValue = value;
    }
}
