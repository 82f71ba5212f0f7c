package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One configuration of a technical system with its states and technical interfaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalInterfaceConfiguration", propOrder = {
    "configID",
    "configDescription",
    "initialStateID",
    "systemStates",
    "technicalInterfaces"
})
@SuppressWarnings("serial")
public class TechnicalInterfaceConfiguration implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "ConfigID")
    protected String configID;
    @XmlElement(name = "ConfigDescription")
    protected String configDescription;
    // Held as a string; nothing here checks that it matches a state in systemStates. Null when
    // absent.
    @XmlElement(name = "InitialStateID")
    protected String initialStateID;
    // No setters for the lists. JAXB fills the fields directly on unmarshalling, and callers
    // change contents through the returned list.
    @XmlElement(name = "SystemStates")
    protected List<State> systemStates;
    @XmlElement(name = "TechnicalInterfaces")
    protected List<TechnicalInterface> technicalInterfaces;

    /** Gets the value of the configID property. */
    public String getConfigID() {
        return configID;
    }

    /** Sets the value of the configID property. */
    public void setConfigID(String value) {
        this.configID = value;
    }

    /** Gets the value of the configDescription property. */
    public String getConfigDescription() {
        return configDescription;
    }

    /** Sets the value of the configDescription property. */
    public void setConfigDescription(String value) {
        this.configDescription = value;
    }

    /** Gets the value of the initialStateID property. */
    public String getInitialStateID() {
        return initialStateID;
    }

    /** Sets the value of the initialStateID property. */
    public void setInitialStateID(String value) {
        this.initialStateID = value;
    }

    /** Gets the live list of the systemStates property (created on first access). */
    public List<State> getSystemStates() {
        // Created lazily, so the getter never returns null. An empty list writes no elements, and
        // after a round trip the field is null again until first accessed.
        if (systemStates == null) {
            systemStates = new ArrayList<State>();
        }
        return this.systemStates;
    }

    /** Gets the live list of the technicalInterfaces property (created on first access). */
    public List<TechnicalInterface> getTechnicalInterfaces() {
        if (technicalInterfaces == null) {
            technicalInterfaces = new ArrayList<TechnicalInterface>();
        }
        return this.technicalInterfaces;
    }
}
