/*
 * Base of calculated input measurements; it adds no fields but is not abstract, so it can sit in
 * an input measurement list directly.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the calculated input measurements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMeasurementCalculated")
@XmlSeeAlso({
    // Listing both subclasses lets JAXB bind them wherever only the base type is declared.
    InputMeasurementCalculatedByState.class,
    InputMeasurementCalculatedSeries.class
})
@SuppressWarnings("serial")
public class InputMeasurementCalculated extends AbstractInputMeasurement implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
