package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Evaluated state with losses and costs; parent is the previous state of the path.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalSystemStateEvaluation", propOrder = {
    "energyLosses",
    "stateCosts",
    "resultingCosts",
    "parent"
})
@SuppressWarnings("serial")
public class TechnicalSystemStateEvaluation extends TechnicalSystemState implements Serializable {

    // Changing this value makes instances serialized with the old value fail to deserialize.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "EnergyLosses")
    protected EnergyAmount energyLosses;
    @XmlElement(name = "StateCosts")
    protected double stateCosts;
    @XmlElement(name = "ResultingCosts")
    protected double resultingCosts;
    // Each evaluation links to the previous state of its path, so following getParent() walks the
    // path backwards. The parent is written as a nested element, so a path of n states nests n
    // levels deep in the XML.
    @XmlElement(name = "Parent")
    protected TechnicalSystemStateEvaluation parent;

    /** Gets the value of the energyLosses property. */
    public EnergyAmount getEnergyLosses() {
        return energyLosses;
    }

    /** Sets the value of the energyLosses property. */
    public void setEnergyLosses(EnergyAmount value) {
        this.energyLosses = value;
    }

    /** Gets the value of the stateCosts property. */
    public double getStateCosts() {
        return stateCosts;
    }

    /** Sets the value of the stateCosts property. */
    public void setStateCosts(double value) {
        this.stateCosts = value;
    }

    /** Gets the value of the resultingCosts property. */
    public double getResultingCosts() {
        return resultingCosts;
    }

    /** Sets the value of the resultingCosts property. */
    public void setResultingCosts(double value) {
        this.resultingCosts = value;
    }

    /** Gets the value of the parent property. */
    public TechnicalSystemStateEvaluation getParent() {
        return parent;
    }

    /** Sets the value of the parent property. */
    public void setParent(TechnicalSystemStateEvaluation value) {
        this.parent = value;
    }
}
