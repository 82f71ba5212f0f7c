/*
 * Abstract JAXB base for energy flow gradients; @XmlSeeAlso lets JAXB bind
 * EnergyFlowGradientCalculated or EnergyFlowGradient where this type is declared.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractEnergyFlowGradient")
@XmlSeeAlso({
    EnergyFlowGradientCalculated.class,
    EnergyFlowGradient.class
})
@SuppressWarnings("serial")
public abstract class AbstractEnergyFlowGradient implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
}
