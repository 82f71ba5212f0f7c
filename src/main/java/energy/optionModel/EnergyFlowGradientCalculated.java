/*
 * Marks an energy flow gradient as calculated; it adds no fields, so only its XML type name sets
 * it apart from other AbstractEnergyFlowGradient subclasses.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow gradient that is calculated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlowGradientCalculated")
@SuppressWarnings("serial")
public class EnergyFlowGradientCalculated extends AbstractEnergyFlowGradient implements Serializable {

    /**
     * Changing this ID makes instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 201404191434L;
}
