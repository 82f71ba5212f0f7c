/*
 * Marks an energy flow in watts as calculated; unlike EnergyFlowInWatt it declares no Value or
 * SIPrefix of its own, only its XML type name.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow that is calculated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlowInWattCalculated")
@SuppressWarnings("serial")
public class EnergyFlowInWattCalculated extends AbstractEnergyFlowInWatt implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
