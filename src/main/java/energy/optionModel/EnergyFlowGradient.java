package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow change deltaE within the time deltaT.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlowGradient", propOrder = {
    "deltaE",
    "deltaT"
})
@SuppressWarnings("serial")
public class EnergyFlowGradient extends AbstractEnergyFlowGradient implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "DeltaE")
    protected EnergyFlowInWatt deltaE;
    @XmlElement(name = "DeltaT")
    protected Duration deltaT;

    /** Gets the value of the deltaE property. */
    public EnergyFlowInWatt getDeltaE() {
        return deltaE;
    }

    /** Sets the value of the deltaE property. */
    public void setDeltaE(EnergyFlowInWatt value) {
        this.deltaE = value;
    }

    /** Gets the value of the deltaT property. */
    public Duration getDeltaT() {
        return deltaT;
    }

    /** Sets the value of the deltaT property. */
    public void setDeltaT(Duration value) {
        this.deltaT = value;
    }
}
