package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schedule of evaluated states, either as a tree (parent chain) or as a list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Schedule", propOrder = {
    "strategyClass",
    "sourceThread",
    "priority",
    "calculationTime",
    "technicalSystemStateEvaluation",
    "technicalSystemStateList"
})
@SuppressWarnings("serial")
public class Schedule implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    // Strategy and thread are stored as plain strings; nothing here resolves them to a class or a
    // running thread.
    @XmlElement(name = "StrategyClass")
    protected String strategyClass;
    @XmlElement(name = "SourceThread")
    protected String sourceThread;
    // Wrapper types, unlike the primitives elsewhere in the model. Null means the element was
    // absent, and auto-unboxing a null throws NullPointerException.
    @XmlElement(name = "Priority")
    protected Integer priority;
    // This class does not fix the unit of the calculation time.
    @XmlElement(name = "CalculationTime")
    protected Long calculationTime;
    // Holds the single state of the tree form, while the list below holds the list form. Nothing
    // here stops both from being set or both from being empty.
    @XmlElement(name = "TechnicalSystemStateEvaluation")
    protected TechnicalSystemStateEvaluation technicalSystemStateEvaluation;
    @XmlElement(name = "TechnicalSystemStateList")
    protected List<TechnicalSystemStateEvaluation> technicalSystemStateList;

    /** Gets the value of the strategyClass property. */
    public String getStrategyClass() {
        return strategyClass;
    }

    /** Sets the value of the strategyClass property. */
    public void setStrategyClass(String value) {
        this.strategyClass = value;
    }

    /** Gets the value of the sourceThread property. */
    public String getSourceThread() {
        return sourceThread;
    }

    /** Sets the value of the sourceThread property. */
    public void setSourceThread(String value) {
        this.sourceThread = value;
    }

    /** Gets the value of the priority property. */
    public Integer getPriority() {
        return priority;
    }

    /** Sets the value of the priority property. */
    public void setPriority(Integer value) {
        this.priority = value;
    }

    /** Gets the value of the calculationTime property. */
    public Long getCalculationTime() {
        return calculationTime;
    }

    /** Sets the value of the calculationTime property. */
    public void setCalculationTime(Long value) {
        this.calculationTime = value;
    }

    /** Gets the value of the technicalSystemStateEvaluation property. */
    public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
        return technicalSystemStateEvaluation;
    }

    /** Sets the value of the technicalSystemStateEvaluation property. */
    public void setTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation value) {
        this.technicalSystemStateEvaluation = value;
    }

    /** Gets the live list of the technicalSystemStateList property (created on first access). */
    public List<TechnicalSystemStateEvaluation> getTechnicalSystemStateList() {
        // Live list with no setter. An absent element and an empty list both read back as empty.
        if (technicalSystemStateList == null) {
            technicalSystemStateList = new ArrayList<TechnicalSystemStateEvaluation>();
        }
        return this.technicalSystemStateList;
    }
}
