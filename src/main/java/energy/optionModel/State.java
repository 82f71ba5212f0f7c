package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * System state with its duration, transitions, energy flows and evaluation ranges.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "State", propOrder = {
    "stateID",
    "duration",
    "formatTimeUnit",
    "stateTransitions",
    "energyFlows",
    "stateEvaluationRanges"
})
@SuppressWarnings("serial")
public class State implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "StateID")
    protected String stateID;
    // Duration and FormatTimeUnit are separate elements; nothing here converts the duration into
    // that unit.
    @XmlElement(name = "Duration")
    protected Duration duration;
    @XmlElement(name = "FormatTimeUnit")
    protected TimeUnit formatTimeUnit;
    // Lists are written without wrapper elements, in propOrder order after FormatTimeUnit.
    @XmlElement(name = "StateTransitions")
    protected List<StateTransition> stateTransitions;
    // Holds subtypes such as EnergyFlowMeasured. JAXB picks the class from xsi:type, so each
    // subtype must be in the context.
    @XmlElement(name = "EnergyFlows")
    protected List<AbstractEnergyFlow> energyFlows;
    // Accepts both Fixed and Range values, since both derive from VariableState.
    @XmlElement(name = "StateEvaluationRanges")
    protected List<VariableState> stateEvaluationRanges;

    /** Gets the value of the stateID property. */
    public String getStateID() {
        return stateID;
    }

    /** Sets the value of the stateID property. */
    public void setStateID(String value) {
        this.stateID = value;
    }

    /** Gets the value of the duration property. */
    public Duration getDuration() {
        return duration;
    }

    /** Sets the value of the duration property. */
    public void setDuration(Duration value) {
        this.duration = value;
    }

    /** Gets the value of the formatTimeUnit property. */
    public TimeUnit getFormatTimeUnit() {
        return formatTimeUnit;
    }

    /** Sets the value of the formatTimeUnit property. */
    public void setFormatTimeUnit(TimeUnit value) {
        this.formatTimeUnit = value;
    }

    /** Gets the live list of the stateTransitions property (created on first access). */
    public List<StateTransition> getStateTransitions() {
        // Lists are created on first access. With no setters, contents are replaced through the
        // returned list.
        if (stateTransitions == null) {
            stateTransitions = new ArrayList<StateTransition>();
        }
        return this.stateTransitions;
    }

    /** Gets the live list of the energyFlows property (created on first access). */
    public List<AbstractEnergyFlow> getEnergyFlows() {
        if (energyFlows == null) {
            energyFlows = new ArrayList<AbstractEnergyFlow>();
        }
        return this.energyFlows;
    }

    /** Gets the live list of the stateEvaluationRanges property (created on first access). */
    public List<VariableState> getStateEvaluationRanges() {
        if (stateEvaluationRanges == null) {
            stateEvaluationRanges = new ArrayList<VariableState>();
        }
        return this.stateEvaluationRanges;
    }
}
