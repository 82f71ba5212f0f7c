package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Double system variable with value range, step size, control range and gradient.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SystemVariableDefinitionDouble", propOrder = {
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
public class SystemVariableDefinitionDouble extends SystemVariableDefinition implements Serializable {

    // Fixed serial version; changing it breaks deserialization of stored instances.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "Unit")
    protected String unit;
    // Bounds and step size are primitives, so missing elements read as 0.0. The setters neither
    // reorder nor check the bounds. For example, ValueMin 5.0 with no ValueMax yields min 5.0 and
    // max 0.0.
    @XmlElement(name = "ValueMin")
    protected double valueMin;
    @XmlElement(name = "ValueMax")
    protected double valueMax;
    // No positivity check: a step size of 0.0 or below is stored as given.
    @XmlElement(name = "EvaluationStepSize")
    protected double evaluationStepSize;
    // Unlike the primitive bounds, controlRange is an object and is null when absent.
    @XmlElement(name = "ControlRange")
    protected RangeDouble controlRange;
    // Reads as 0.0 when missing, even if gradientTime is present.
    @XmlElement(name = "GradientValue")
    protected double gradientValue;
    @XmlElement(name = "GradientTime")
    protected Duration gradientTime;
    // Double precision here, where the Integer variant uses int; element names are the same in
    // both.
    @XmlElement(name = "StateIdentifierPrecision")
    protected double stateIdentifierPrecision;

    /** Gets the value of the unit property. */
    public String getUnit() {
        return unit;
    }

    /** Sets the value of the unit property. */
    public void setUnit(String value) {
        this.unit = value;
    }

    /** Gets the value of the valueMin property. */
    public double getValueMin() {
        return valueMin;
    }

    /** Sets the value of the valueMin property. */
    public void setValueMin(double value) {
        this.valueMin = value;
    }

    /** Gets the value of the valueMax property. */
    public double getValueMax() {
        return valueMax;
    }

    /** Sets the value of the valueMax property. */
    public void setValueMax(double value) {
        this.valueMax = value;
    }

    /** Gets the value of the evaluationStepSize property. */
    public double getEvaluationStepSize() {
        return evaluationStepSize;
    }

    /** Sets the value of the evaluationStepSize property. */
    public void setEvaluationStepSize(double value) {
        this.evaluationStepSize = value;
    }

    /** Gets the value of the controlRange property. */
    public RangeDouble getControlRange() {
        return controlRange;
    }

    /** Sets the value of the controlRange property. */
    public void setControlRange(RangeDouble value) {
        this.controlRange = value;
    }

    /** Gets the value of the gradientValue property. */
    public double getGradientValue() {
        return gradientValue;
    }

    /** Sets the value of the gradientValue property. */
    public void setGradientValue(double value) {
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
    public double getStateIdentifierPrecision() {
        return stateIdentifierPrecision;
    }

    /** Sets the value of the stateIdentifierPrecision property. */
    public void setStateIdentifierPrecision(double value) {
        this.stateIdentifierPrecision = value;
    }
}
