package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schedules of one technical system with its interface settings and storage capacities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScheduleList", propOrder = {
    "systemID",
    "networkID",
    "schedules",
    "interfaceSettings",
    "storageCapacities"
})
@SuppressWarnings("serial")
public class ScheduleList implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Plain strings that are null when absent; nothing in this class checks them against other
    // model files.
    @XmlElement(name = "SystemID")
    protected String systemID;
    @XmlElement(name = "NetworkID")
    protected String networkID;
    // Lists are written as repeated elements without a wrapper, in propOrder order: all Schedules,
    // then InterfaceSettings, then StorageCapacities.
    @XmlElement(name = "Schedules")
    protected List<Schedule> schedules;
    // Nothing here checks that the interface IDs are unique.
    @XmlElement(name = "InterfaceSettings")
    protected List<InterfaceSetting> interfaceSettings;
    @XmlElement(name = "StorageCapacities")
    protected List<StorageCapacity> storageCapacities;

    /** Gets the value of the systemID property. */
    public String getSystemID() {
        return systemID;
    }

    /** Sets the value of the systemID property. */
    public void setSystemID(String value) {
        this.systemID = value;
    }

    /** Gets the value of the networkID property. */
    public String getNetworkID() {
        return networkID;
    }

    /** Sets the value of the networkID property. */
    public void setNetworkID(String value) {
        this.networkID = value;
    }

    /** Gets the live list of the schedules property (created on first access). */
    public List<Schedule> getSchedules() {
        // Lazy creation means these getters never return null, so callers add entries directly;
        // there are no list setters.
        if (schedules == null) {
            schedules = new ArrayList<Schedule>();
        }
        return this.schedules;
    }

    /** Gets the live list of the interfaceSettings property (created on first access). */
    public List<InterfaceSetting> getInterfaceSettings() {
        if (interfaceSettings == null) {
            interfaceSettings = new ArrayList<InterfaceSetting>();
        }
        return this.interfaceSettings;
    }

    /** Gets the live list of the storageCapacities property (created on first access). */
    public List<StorageCapacity> getStorageCapacities() {
        if (storageCapacities == null) {
            storageCapacities = new ArrayList<StorageCapacity>();
        }
        return this.storageCapacities;
    }
}
