/*
 * Range of a boolean variable; unlike RangeInteger and RangeDouble it adds no ValueMin or
 * ValueMax, so it carries no bounds.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Range of a boolean variable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RangeBoolean")
@SuppressWarnings("serial")
public class RangeBoolean extends RangeVariable implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
