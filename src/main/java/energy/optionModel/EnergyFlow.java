package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow at an interface.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlow", propOrder = {
    "energyFlow"
})
@XmlSeeAlso({
    // Lets JAXB bind elements typed as EnergyFlowDynamic to this subclass.
    EnergyFlowDynamic.class
})
@SuppressWarnings("serial")
public class EnergyFlow extends AbstractEnergyFlow implements Serializable {

    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "EnergyFlow")
    protected AbstractEnergyFlowInWatt energyFlow;

    /** Gets the value of the energyFlow property. */
    public AbstractEnergyFlowInWatt getEnergyFlow() {
        return energyFlow;
    }

    /** Sets the value of the energyFlow property. */
    public void setEnergyFlow(AbstractEnergyFlowInWatt value) {
        this.energyFlow = value;
    }
}
