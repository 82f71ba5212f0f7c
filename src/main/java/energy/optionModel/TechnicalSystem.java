package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Technical system: system variables, interface configurations and evaluation settings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalSystem", propOrder = {
    "systemID",
    "systemDescription",
    "calculationClass",
    "systemVariables",
    "interfaceConfigurations",
    "evaluationSettings"
})
@SuppressWarnings("serial")
public class TechnicalSystem implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "SystemID")
    protected String systemID;
    @XmlElement(name = "SystemDescription")
    protected String systemDescription;
    // Kept only as a string; nothing here loads or checks it.
    @XmlElement(name = "CalculationClass")
    protected String calculationClass;
    // Entries are declared as the abstract base. Each is written with the xsi:type of its concrete
    // class, which must appear in SystemVariableDefinition's XmlSeeAlso.
    @XmlElement(name = "SystemVariables")
    protected List<SystemVariableDefinition> systemVariables;
    @XmlElement(name = "InterfaceConfigurations")
    protected List<TechnicalInterfaceConfiguration> interfaceConfigurations;
    // Single optional element; null when absent.
    @XmlElement(name = "EvaluationSettings")
    protected EvaluationSettings evaluationSettings;

    /** Gets the value of the systemID property. */
    public String getSystemID() {
        return systemID;
    }

    /** Sets the value of the systemID property. */
    public void setSystemID(String value) {
        this.systemID = value;
    }

    /** Gets the value of the systemDescription property. */
    public String getSystemDescription() {
        return systemDescription;
    }

    /** Sets the value of the systemDescription property. */
    public void setSystemDescription(String value) {
        this.systemDescription = value;
    }

    /** Gets the value of the calculationClass property. */
    public String getCalculationClass() {
        return calculationClass;
    }

    /** Sets the value of the calculationClass property. */
    public void setCalculationClass(String value) {
        this.calculationClass = value;
    }

    /** Gets the live list of the systemVariables property (created on first access). */
    public List<SystemVariableDefinition> getSystemVariables() {
        // Lazily created and returned live. With no setter, replace contents through clear() and
        // addAll() on the returned list.
        if (systemVariables == null) {
            systemVariables = new ArrayList<SystemVariableDefinition>();
        }
        return this.systemVariables;
    }

    /** Gets the live list of the interfaceConfigurations property (created on first access). */
    public List<TechnicalInterfaceConfiguration> getInterfaceConfigurations() {
        // Same lazy creation: never null, and mutations are visible in the object marshalled
        // later.
        if (interfaceConfigurations == null) {
            interfaceConfigurations = new ArrayList<TechnicalInterfaceConfiguration>();
        }
        return this.interfaceConfigurations;
    }

    /** Gets the value of the evaluationSettings property. */
    public EvaluationSettings getEvaluationSettings() {
        return evaluationSettings;
    }

    /** Sets the value of the evaluationSettings property. */
    public void setEvaluationSettings(EvaluationSettings value) {
        this.evaluationSettings = value;
    }
}
