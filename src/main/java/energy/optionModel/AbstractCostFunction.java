/*
 * Abstract JAXB base for cost functions with field-level binding; @XmlSeeAlso lets JAXB bind
 * either CostFunction or CostFunctionCalculated wherever this type is declared.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractCostFunction")
@XmlSeeAlso({
    CostFunction.class,
    CostFunctionCalculated.class
})
@SuppressWarnings("serial")
public abstract class AbstractCostFunction implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
