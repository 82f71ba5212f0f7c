package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A point in time of a technical system with a description; base of the state classes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalSystemStateTime", propOrder = {
    "globalTime",
    "description"
})
@XmlSeeAlso({
    // Lets JAXB bind the subclass TechnicalSystemState wherever this base type is declared, so
    // such instances keep their own fields in the XML.
    TechnicalSystemState.class
})
@SuppressWarnings("serial")
public class TechnicalSystemStateTime implements Serializable {

    // Changing this value makes instances serialized with the old value fail to deserialize.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "GlobalTime")
    protected long globalTime;
    @XmlElement(name = "Description")
    protected String description;

    /** Gets the value of the globalTime property. */
    public long getGlobalTime() {
        return globalTime;
    }

    /** Sets the value of the globalTime property. */
    public void setGlobalTime(long value) {
        this.globalTime = value;
    }

    /** Gets the value of the description property. */
    public String getDescription() {
        return description;
    }

    /** Sets the value of the description property. */
    public void setDescription(String value) {
        this.description = value;
    }
}
