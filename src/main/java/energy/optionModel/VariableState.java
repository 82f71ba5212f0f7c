package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of fixed values and ranges of a system variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariableState", propOrder = {
    "variableID"
})
@XmlSeeAlso({
    // JAXB needs the concrete subclasses listed, because the abstract type itself cannot be
    // instantiated when reading XML.
    FixedVariable.class,
    RangeVariable.class
})
@SuppressWarnings("serial")
public abstract class VariableState implements Serializable {

    // Changing this value makes instances serialized with the old value fail to deserialize.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "VariableID")
    protected String variableID;

    /** Gets the value of the variableID property. */
    public String getVariableID() {
        return variableID;
    }

    /** Sets the value of the variableID property. */
    public void setVariableID(String value) {
        this.variableID = value;
    }
}
