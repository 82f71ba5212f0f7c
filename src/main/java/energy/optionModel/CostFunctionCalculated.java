package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostFunctionCalculated", propOrder = {
    "calculationClass"
})
@SuppressWarnings("serial")
public class CostFunctionCalculated
        extends AbstractCostFunction
        implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // Holds a class name as plain text. It is required by the schema, but nothing here checks that
    // it is set or resolvable.
    @XmlElement(name = "CalculationClass", required = true)
    protected String calculationClass;

    /**
     * Gets the value of the calculationClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCalculationClass() {
        return calculationClass;
    }

    /**
     * Sets the value of the calculationClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCalculationClass(String value) {
        this.calculationClass = value;
    }
}
