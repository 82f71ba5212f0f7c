package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Transition to a next state with minimum and maximum duration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StateTransition", propOrder = {
    "nextStateID",
    "minDuration",
    "maxDuration"
})
@SuppressWarnings("serial")
public class StateTransition implements Serializable {

    // Fixed serial version shared by these model classes; changing it makes instances serialized
    // earlier fail to deserialize with an InvalidClassException.
    private static final long serialVersionUID = 201404191434L;
    // Field access: JAXB reads and writes these fields directly and never calls the setters. A
    // renamed field must be renamed in propOrder too, or building the JAXB context fails.
    @XmlElement(name = "NextStateID")
    protected String nextStateID;
    @XmlElement(name = "MinDuration")
    protected AbstractDuration minDuration;
    @XmlElement(name = "MaxDuration")
    protected AbstractDuration maxDuration;

    /** Gets the value of the nextStateID property. */
    public String getNextStateID() {
        return nextStateID;
    }

    /** Sets the value of the nextStateID property. */
    public void setNextStateID(String value) {
        this.nextStateID = value;
    }

    /** Gets the value of the minDuration property. */
    public AbstractDuration getMinDuration() {
        return minDuration;
    }

    /** Sets the value of the minDuration property. */
    public void setMinDuration(AbstractDuration value) {
        this.minDuration = value;
    }

    /** Gets the value of the maxDuration property. */
    public AbstractDuration getMaxDuration() {
        return maxDuration;
    }

    /** Sets the value of the maxDuration property. */
    public void setMaxDuration(AbstractDuration value) {
        this.maxDuration = value;
    }
}
