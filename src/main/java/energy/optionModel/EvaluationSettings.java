package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Evaluation states, cost model, strategies and input measurements of a technical system.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EvaluationSettings", propOrder = {
    "evaluationStateList",
    "costModel",
    "dataRepetition",
    "evaluationClass",
    "evaluationClasses",
    "inputMeasurements"
})
@SuppressWarnings("serial")
public class EvaluationSettings implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // XML element order follows propOrder, not field order. Each list is written as repeated
    // elements without a wrapper.
    @XmlElement(name = "EvaluationStateList")
    protected List<TechnicalSystemStateTime> evaluationStateList;
    @XmlElement(name = "CostModel")
    protected CostModel costModel;
    @XmlElement(name = "DataRepetition")
    protected DataRepetition dataRepetition;
    // A single string kept apart from the evaluationClasses list; nothing in this class ties the
    // two together.
    @XmlElement(name = "EvaluationClass")
    protected String evaluationClass;
    @XmlElement(name = "EvaluationClasses")
    protected List<EvaluationClass> evaluationClasses;
    // Holds InputMeasurement or InputMeasurementCalculated subtypes. On unmarshal, xsi:type picks
    // the class for each entry.
    @XmlElement(name = "InputMeasurements")
    protected List<AbstractInputMeasurement> inputMeasurements;

    /** Gets the live list of the evaluationStateList property (created on first access). */
    public List<TechnicalSystemStateTime> getEvaluationStateList() {
        // No setter exists, so callers fill the returned live list. The field stays null until a
        // getter is first called.
        if (evaluationStateList == null) {
            evaluationStateList = new ArrayList<TechnicalSystemStateTime>();
        }
        return this.evaluationStateList;
    }

    /** Gets the value of the costModel property. */
    public CostModel getCostModel() {
        return costModel;
    }

    /** Sets the value of the costModel property. */
    public void setCostModel(CostModel value) {
        this.costModel = value;
    }

    /** Gets the value of the dataRepetition property. */
    public DataRepetition getDataRepetition() {
        return dataRepetition;
    }

    /** Sets the value of the dataRepetition property. */
    public void setDataRepetition(DataRepetition value) {
        this.dataRepetition = value;
    }

    /** Gets the value of the evaluationClass property. */
    public String getEvaluationClass() {
        return evaluationClass;
    }

    /** Sets the value of the evaluationClass property. */
    public void setEvaluationClass(String value) {
        this.evaluationClass = value;
    }

    /** Gets the live list of the evaluationClasses property (created on first access). */
    public List<EvaluationClass> getEvaluationClasses() {
        if (evaluationClasses == null) {
            evaluationClasses = new ArrayList<EvaluationClass>();
        }
        return this.evaluationClasses;
    }

    /** Gets the live list of the inputMeasurements property (created on first access). */
    public List<AbstractInputMeasurement> getInputMeasurements() {
        if (inputMeasurements == null) {
            inputMeasurements = new ArrayList<AbstractInputMeasurement>();
        }
        return this.inputMeasurements;
    }
}
