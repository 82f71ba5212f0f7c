/*
 * Abstract JAXB base for durations with field-level binding; @XmlSeeAlso lets JAXB resolve
 * Duration or DurationCalculated wherever this type appears.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractDuration")
@XmlSeeAlso({
    Duration.class,
    DurationCalculated.class
})
@SuppressWarnings("serial")
public abstract class AbstractDuration implements Serializable {

    private static final long serialVersionUID = 201404191434L;
}
