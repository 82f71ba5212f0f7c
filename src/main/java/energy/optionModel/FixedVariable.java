/*
 * Abstract base of FixedBoolean, FixedInteger and FixedDouble, each of which holds a single Value
 * of its own type.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the fixed variable values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FixedVariable")
@XmlSeeAlso({
    // JAXB takes these subclasses from this list, so a field typed FixedVariable, such as the
    // value of InputMeasurementByTime, can hold any of them.
    FixedBoolean.class,
    FixedInteger.class,
    FixedDouble.class
})
@SuppressWarnings("serial")
public abstract class FixedVariable extends VariableState implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
