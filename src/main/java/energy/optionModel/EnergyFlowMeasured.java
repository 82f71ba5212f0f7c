/*
 * Marks an energy flow as measured; it adds no fields, so in a State's energy flow list only its
 * XML type name sets it apart.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Energy flow that is measured at the interface.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnergyFlowMeasured")
@SuppressWarnings("serial")
public class EnergyFlowMeasured extends AbstractEnergyFlow implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
