package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Input measurement as a time series of fixed values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InputMeasurement", propOrder = {
    "stepSeries",
    "inputMeasurementByTimeSeries"
})
@SuppressWarnings("serial")
public class InputMeasurement extends AbstractInputMeasurement implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Primitive field, so an absent StepSeries element reads as false.
    @XmlElement(name = "StepSeries")
    protected boolean stepSeries;
    // Entries keep the order in which they were read or added. Nothing here sorts them by
    // pointInTime or rejects duplicate times.
    @XmlElement(name = "InputMeasurementByTimeSeries")
    protected List<InputMeasurementByTime> inputMeasurementByTimeSeries;

    /** Gets the value of the stepSeries property. */
    public boolean isStepSeries() {
        return stepSeries;
    }

    /** Sets the value of the stepSeries property. */
    public void setStepSeries(boolean value) {
        this.stepSeries = value;
    }

    /** Gets the live list of the inputMeasurementByTimeSeries property (created on first access). */
    public List<InputMeasurementByTime> getInputMeasurementByTimeSeries() {
        // Live list with no setter; changes made through it alter this measurement.
        if (inputMeasurementByTimeSeries == null) {
            inputMeasurementByTimeSeries = new ArrayList<InputMeasurementByTime>();
        }
        return this.inputMeasurementByTimeSeries;
    }
}
