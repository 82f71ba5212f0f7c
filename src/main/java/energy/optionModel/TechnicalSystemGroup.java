package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Technical system that aggregates group members.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalSystemGroup", propOrder = {
    "technicalSystem",
    "groupMember"
})
@SuppressWarnings("serial")
public class TechnicalSystemGroup implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    // Wraps a TechnicalSystem rather than extending it, so a group is not a TechnicalSystem in
    // type checks. Its system data nests under a TechnicalSystem element.
    @XmlElement(name = "TechnicalSystem")
    protected TechnicalSystem technicalSystem;
    @XmlElement(name = "GroupMember")
    protected List<GroupMember> groupMember;

    /** Gets the value of the technicalSystem property. */
    public TechnicalSystem getTechnicalSystem() {
        return technicalSystem;
    }

    /** Sets the value of the technicalSystem property. */
    public void setTechnicalSystem(TechnicalSystem value) {
        this.technicalSystem = value;
    }

    /** Gets the live list of the groupMember property (created on first access). */
    public List<GroupMember> getGroupMember() {
        // Created on first access; the getter never returns null, and callers add members to the
        // returned list.
        if (groupMember == null) {
            groupMember = new ArrayList<GroupMember>();
        }
        return this.groupMember;
    }
}
