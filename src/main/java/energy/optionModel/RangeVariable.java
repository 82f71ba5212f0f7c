/*
 * Abstract base of RangeBoolean, RangeInteger and RangeDouble; as a VariableState it can stand in
 * a State's evaluation range list beside fixed values.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the value ranges.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeVariable")
@XmlSeeAlso({
    // Without this list JAXB would not know these subclasses when binding fields typed
    // RangeVariable or VariableState.
    RangeBoolean.class,
    RangeInteger.class,
    RangeDouble.class
})
@SuppressWarnings("serial")
public abstract class RangeVariable extends VariableState implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
