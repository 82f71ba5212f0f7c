/*
 * XML-bound duration type that adds no fields of its own; it is the calculated counterpart of
 * Duration, which carries a value and unit.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Duration that is calculated.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DurationCalculated")
@SuppressWarnings("serial")
public class DurationCalculated extends AbstractDuration implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
