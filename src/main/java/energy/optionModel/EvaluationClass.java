package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Evaluation strategy class with its ID and description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvaluationClass", propOrder = {
    "strategyID",
    "className",
    "description"
})
@SuppressWarnings("serial")
public class EvaluationClass implements Serializable {

    // Shared serialVersionUID. Changing it makes Java deserialization reject objects written under
    // the old value.
    private static final long serialVersionUID = 201404191434L;
    // propOrder names these fields, so a field rename needs the same change there or JAXB rejects
    // the class.
    @XmlElement(name = "StrategyID")
    protected String strategyID;
    // Plain string; nothing here checks that it names a loadable class.
    @XmlElement(name = "ClassName")
    protected String className;
    @XmlElement(name = "Description")
    protected String description;

    /** Gets the value of the strategyID property. */
    public String getStrategyID() {
        return strategyID;
    }

    /** Sets the value of the strategyID property. */
    public void setStrategyID(String value) {
        this.strategyID = value;
    }

    /** Gets the value of the className property. */
    public String getClassName() {
        return className;
    }

    /** Sets the value of the className property. */
    public void setClassName(String value) {
        this.className = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
        return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
        this.description = value;
    }
}
