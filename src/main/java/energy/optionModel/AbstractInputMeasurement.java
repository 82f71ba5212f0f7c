package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB base for measured and calculated inputs. variableID is written before the subclass
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractInputMeasurement", propOrder = {
    "variableID"
})
@XmlSeeAlso({
    InputMeasurement.class,
    InputMeasurementCalculated.class
})
@SuppressWarnings("serial")
public abstract class AbstractInputMeasurement implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // The element is required by the schema, but the setter accepts null and nothing here checks
    // it.
    @XmlElement(name = "VariableID", required = true)
    protected String variableID;

    /**
     * Gets the value of the variableID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVariableID() {
        return variableID;
    }

    /**
     * Sets the value of the variableID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVariableID(String value) {
        this.variableID = value;
    }
}
