/*
 * Abstract JAXB base for energy flows measured in watts, the parent of EnergyFlowInWatt and
 * EnergyFlowInWattCalculated, which share a fixed unit constant.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractEnergyFlowInWatt")
@XmlSeeAlso({
    EnergyFlowInWatt.class,
    EnergyFlowInWattCalculated.class
})
@SuppressWarnings("serial")
public abstract class AbstractEnergyFlowInWatt implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // The constant is annotated as the XML attribute named unit.
    @XmlAttribute(name = "unit")
    public static final String UNIT = "W";
}
