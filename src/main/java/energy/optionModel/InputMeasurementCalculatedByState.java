package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Input measurement calculated by a class from the state.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMeasurementCalculatedByState", propOrder = {
    "calculationClass"
})
@SuppressWarnings("serial")
public class InputMeasurementCalculatedByState extends InputMeasurementCalculated implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Kept as a plain string and null when absent. Nothing here loads it or checks that it names
    // an existing class.
    @XmlElement(name = "CalculationClass")
    protected String calculationClass;

    /** Gets the value of the calculationClass property. */
    public String getCalculationClass() {
        return calculationClass;
    }

    /** Sets the value of the calculationClass property. */
    public void setCalculationClass(String value) {
        this.calculationClass = value;
    }
}
