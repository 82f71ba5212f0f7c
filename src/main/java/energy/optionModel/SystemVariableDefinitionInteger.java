package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Integer system variable with value range, step size, control range and gradient.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinitionInteger", propOrder = {
    "unit",
    "valueMin",
    "valueMax",
    "evaluationStepSize",
    "controlRange",
    "gradientValue",
    "gradientTime",
    "stateIdentifierPrecision"
})
@SuppressWarnings("serial")
public class SystemVariableDefinitionInteger extends SystemVariableDefinition implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    // Mirrors the Double variant field for field with int values and the same element names. Only
    // the xsi:type decides which class an element is read as.
    @XmlElement(name = "Unit")
    protected String unit;
    // Primitive ints: missing ValueMin, ValueMax or EvaluationStepSize read as 0, and nothing
    // checks that min does not exceed max.
    @XmlElement(name = "ValueMin")
    protected int valueMin;
    @XmlElement(name = "ValueMax")
    protected int valueMax;
    @XmlElement(name = "EvaluationStepSize")
    protected int evaluationStepSize;
    // RangeInteger, not RangeDouble; the two variants' control ranges are not interchangeable.
    // Null when absent.
    @XmlElement(name = "ControlRange")
    protected RangeInteger controlRange;
    // Reads as 0 when missing; gradientTime may be null independently.
    @XmlElement(name = "GradientValue")
    protected int gradientValue;
    @XmlElement(name = "GradientTime")
    protected Duration gradientTime;
    // Primitive int, so an absent element reads as 0.
    @XmlElement(name = "StateIdentifierPrecision")
    protected int stateIdentifierPrecision;

    /** Gets the value of the unit property. */
    public String getUnit() {
        return unit;
    }

    /** Sets the value of the unit property. */
    public void setUnit(String value) {
        this.unit = value;
    }

    /** Gets the value of the valueMin property. */
    public int getValueMin() {
        return valueMin;
    }

    /** Sets the value of the valueMin property. */
    public void setValueMin(int value) {
        this.valueMin = value;
    }

    /** Gets the value of the valueMax property. */
    public int getValueMax() {
        return valueMax;
    }

    /** Sets the value of the valueMax property. */
    public void setValueMax(int value) {
        this.valueMax = value;
    }

    /** Gets the value of the evaluationStepSize property. */
    public int getEvaluationStepSize() {
        return evaluationStepSize;
    }

    /** Sets the value of the evaluationStepSize property. */
    public void setEvaluationStepSize(int value) {
        this.evaluationStepSize = value;
    }

    /** Gets the value of the controlRange property. */
    public RangeInteger getControlRange() {
        return controlRange;
    }

    /** Sets the value of the controlRange property. */
    public void setControlRange(RangeInteger value) {
        this.controlRange = value;
    }

    /** Gets the value of the gradientValue property. */
    public int getGradientValue() {
        return gradientValue;
    }

    /** Sets the value of the gradientValue property. */
    public void setGradientValue(int value) {
        this.gradientValue = value;
    }

    /** Gets the value of the gradientTime property. */
    public Duration getGradientTime() {
        return gradientTime;
    }

    /** Sets the value of the gradientTime property. */
    public void setGradientTime(Duration value) {
        this.gradientTime = value;
    }

    /** Gets the value of the stateIdentifierPrecision property. */
    public int getStateIdentifierPrecision() {
        return stateIdentifierPrecision;
    }

    /** Sets the value of the stateIdentifierPrecision property. */
    public void setStateIdentifierPrecision(int value) {
        this.stateIdentifierPrecision = value;
    }
}
