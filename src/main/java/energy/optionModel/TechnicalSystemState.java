package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * State of a technical system: configuration, state, IO values, storage loads and interface usage.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalSystemState", propOrder = {
    "configID",
    "stateID",
    "iOlist",
    "storageLoads",
    "stateTime",
    "stateTimeFormat",
    "usageOfInterfaces"
})
@XmlSeeAlso({
    // Listed so a context built from this class can handle TechnicalSystemStateEvaluation via
    // xsi:type; new subclasses must be added here.
    TechnicalSystemStateEvaluation.class
})
@SuppressWarnings("serial")
public class TechnicalSystemState extends TechnicalSystemStateTime implements Serializable {

    // Fixed serial version; the nested classes carry their own, and all must stay stable.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "ConfigID")
    protected String configID;
    @XmlElement(name = "StateID")
    protected String stateID;
    // Element "IOlist", field iOlist and getter getIOlist must stay consistent. propOrder refers
    // to the field name, so renaming it without updating propOrder makes context creation fail.
    @XmlElement(name = "IOlist")
    protected List<FixedVariable> iOlist;
    // Entries are linked to interfaces only by InterfaceID string. The list accepts duplicate IDs
    // and IDs with no matching interface.
    @XmlElement(name = "StorageLoads")
    protected List<TechnicalSystemState.StorageLoads> storageLoads;
    // Primitive long, so an absent element reads as 0. Nothing here converts it between units.
    // stateTimeFormat is stored beside it and may be null.
    @XmlElement(name = "StateTime")
    protected long stateTime;
    @XmlElement(name = "StateTimeFormat")
    protected TimeUnit stateTimeFormat;
    // Keyed by InterfaceID string like storageLoads; duplicates are not rejected.
    @XmlElement(name = "UsageOfInterfaces")
    protected List<TechnicalSystemState.UsageOfInterfaces> usageOfInterfaces;

    /** Gets the value of the configID property. */
    public String getConfigID() {
        return configID;
    }

    /** Sets the value of the configID property. */
    public void setConfigID(String value) {
        this.configID = value;
    }

    /** Gets the value of the stateID property. */
    public String getStateID() {
        return stateID;
    }

    /** Sets the value of the stateID property. */
    public void setStateID(String value) {
        this.stateID = value;
    }

    /** Gets the live list of the iOlist property (created on first access). */
    public List<FixedVariable> getIOlist() {
        // The three list getters create empty lists lazily and never return null. There are no
        // setters, so contents change only through the returned lists.
        if (iOlist == null) {
            iOlist = new ArrayList<FixedVariable>();
        }
        return this.iOlist;
    }

    /** Gets the live list of the storageLoads property (created on first access). */
    public List<TechnicalSystemState.StorageLoads> getStorageLoads() {
        if (storageLoads == null) {
            storageLoads = new ArrayList<TechnicalSystemState.StorageLoads>();
        }
        return this.storageLoads;
    }

    /** Gets the value of the stateTime property. */
    public long getStateTime() {
        return stateTime;
    }

    /** Sets the value of the stateTime property. */
    public void setStateTime(long value) {
        this.stateTime = value;
    }

    /** Gets the value of the stateTimeFormat property. */
    public TimeUnit getStateTimeFormat() {
        return stateTimeFormat;
    }

    /** Sets the value of the stateTimeFormat property. */
    public void setStateTimeFormat(TimeUnit value) {
        this.stateTimeFormat = value;
    }

    /** Gets the live list of the usageOfInterfaces property (created on first access). */
    public List<TechnicalSystemState.UsageOfInterfaces> getUsageOfInterfaces() {
        if (usageOfInterfaces == null) {
            usageOfInterfaces = new ArrayList<TechnicalSystemState.UsageOfInterfaces>();
        }
        return this.usageOfInterfaces;
    }

    /**
     * Load of one storage interface.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "interfaceID",
        "storageLoad"
    })
    @SuppressWarnings("serial")
    public static class StorageLoads implements Serializable {

        // The empty XmlType name makes this an anonymous type local to the StorageLoads element,
        // so other types cannot refer to it by name.
        private static final long serialVersionUID = 201404191434L;
        // Both fields are null when their elements are absent.
        @XmlElement(name = "InterfaceID")
        protected String interfaceID;
        @XmlElement(name = "StorageLoad")
        protected EnergyAmount storageLoad;

        /** Gets the value of the interfaceID property. */
        public String getInterfaceID() {
            return interfaceID;
        }

        /** Sets the value of the interfaceID property. */
        public void setInterfaceID(String value) {
            this.interfaceID = value;
        }

        /** Gets the value of the storageLoad property. */
        public EnergyAmount getStorageLoad() {
            return storageLoad;
        }

        /** Sets the value of the storageLoad property. */
        public void setStorageLoad(EnergyAmount value) {
            this.storageLoad = value;
        }
    }

    /**
     * Energy flow and cumulated energy amount of one interface.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "interfaceID",
        "energyCarrier",
        "energyFlow",
        "energyAmountCumulated"
    })
    @SuppressWarnings("serial")
    public static class UsageOfInterfaces implements Serializable {

        // Anonymous type local to the UsageOfInterfaces element, like StorageLoads.
        private static final long serialVersionUID = 201404191434L;
        @XmlElement(name = "InterfaceID")
        protected String interfaceID;
        @XmlElement(name = "EnergyCarrier")
        protected EnergyCarrier energyCarrier;
        // Flow and cumulated amount are stored separately; nothing here derives one from the other
        // or keeps them in step.
        @XmlElement(name = "EnergyFlow")
        protected EnergyFlowInWatt energyFlow;
        @XmlElement(name = "EnergyAmountCumulated")
        protected EnergyAmount energyAmountCumulated;

        /** Gets the value of the interfaceID property. */
        public String getInterfaceID() {
            return interfaceID;
        }

        /** Sets the value of the interfaceID property. */
        public void setInterfaceID(String value) {
            this.interfaceID = value;
        }

        /** Gets the value of the energyCarrier property. */
        public EnergyCarrier getEnergyCarrier() {
            return energyCarrier;
        }

        /** Sets the value of the energyCarrier property. */
        public void setEnergyCarrier(EnergyCarrier value) {
            this.energyCarrier = value;
        }

        /** Gets the value of the energyFlow property. */
        public EnergyFlowInWatt getEnergyFlow() {
            return energyFlow;
        }

        /** Sets the value of the energyFlow property. */
        public void setEnergyFlow(EnergyFlowInWatt value) {
            this.energyFlow = value;
        }

        /** Gets the value of the energyAmountCumulated property. */
        public EnergyAmount getEnergyAmountCumulated() {
            return energyAmountCumulated;
        }

        /** Sets the value of the energyAmountCumulated property. */
        public void setEnergyAmountCumulated(EnergyAmount value) {
            this.energyAmountCumulated = value;
        }
    }
}
