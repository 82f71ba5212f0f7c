package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Member of a technical system group with its network ID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupMember", propOrder = {
    "controlledSystem",
    "networkID"
})
@SuppressWarnings("serial")
public class GroupMember implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // ControlledSystem is bound as its own element type. Either field is null when its element is
    // absent.
    @XmlElement(name = "ControlledSystem")
    protected ControlledSystem controlledSystem;
    // Plain string; nothing here checks that it is unique among the members of a group.
    @XmlElement(name = "NetworkID")
    protected String networkID;

    /** Gets the value of the controlledSystem property. */
    public ControlledSystem getControlledSystem() {
        return controlledSystem;
    }

    /** Sets the value of the controlledSystem property. */
    public void setControlledSystem(ControlledSystem value) {
        this.controlledSystem = value;
    }

    /** Gets the value of the networkID property. */
    public String getNetworkID() {
        return networkID;
    }

    /** Sets the value of the networkID property. */
    public void setNetworkID(String value) {
        this.networkID = value;
    }
}
