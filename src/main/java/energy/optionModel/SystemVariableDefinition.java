package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the system variable definitions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinition", propOrder = {
    "variableID",
    "variableDescription",
    "setPoint",
    "setPointForUser",
    "stateIdentifier"
})
@XmlSeeAlso({
    // Every concrete subclass must be listed here. A context built from this abstract type then
    // knows them and can resolve xsi:type. An XML element of this type must name one of them,
    // because the base cannot be instantiated.
    SystemVariableDefinitionBoolean.class,
    SystemVariableDefinitionInteger.class,
    SystemVariableDefinitionDouble.class,
    SystemVariableDefinitionOntology.class,
    SystemVariableDefinitionStaticModel.class
})
@SuppressWarnings("serial")
public abstract class SystemVariableDefinition implements Serializable {

    // Fixed serial version; each subclass carries its own, and both are checked on
    // deserialization.
    private static final long serialVersionUID = 201404191434L;
    // Strings may be null when their elements are absent; this class does not check that
    // variableID is unique.
    @XmlElement(name = "VariableID")
    protected String variableID;
    @XmlElement(name = "VariableDescription")
    protected String variableDescription;
    // The three flags are primitives, so a missing element reads as false and cannot be told apart
    // from an explicit false.
    @XmlElement(name = "SetPoint")
    protected boolean setPoint;
    @XmlElement(name = "SetPointForUser")
    protected boolean setPointForUser;
    @XmlElement(name = "StateIdentifier")
    protected boolean stateIdentifier;

    /** Gets the value of the variableID property. */
    public String getVariableID() {
        return variableID;
    }

    /** Sets the value of the variableID property. */
    public void setVariableID(String value) {
        this.variableID = value;
    }

    /** Gets the value of the variableDescription property. */
    public String getVariableDescription() {
        return variableDescription;
    }

    /** Sets the value of the variableDescription property. */
    public void setVariableDescription(String value) {
        this.variableDescription = value;
    }

    /** Gets the value of the setPoint property. */
    public boolean isSetPoint() {
        return setPoint;
    }

    /** Sets the value of the setPoint property. */
    public void setSetPoint(boolean value) {
        this.setPoint = value;
    }

    /** Gets the value of the setPointForUser property. */
    public boolean isSetPointForUser() {
        return setPointForUser;
    }

    /** Sets the value of the setPointForUser property. */
    public void setSetPointForUser(boolean value) {
        this.setPointForUser = value;
    }

    /** Gets the value of the stateIdentifier property. */
    public boolean isStateIdentifier() {
        return stateIdentifier;
    }

    /** Sets the value of the stateIdentifier property. */
    public void setStateIdentifier(boolean value) {
        this.stateIdentifier = value;
    }
}
