package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds schedules, a single technical system and a technical system group. None of the three
 * elements is required, and nothing here enforces which ones are set. Getters return null for
 * absent elements. propOrder fixes the element order in the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlledSystem", propOrder = {
    "technicalSystemSchedules",
    "technicalSystem",
    "technicalSystemGroup"
})
@SuppressWarnings("serial")
public class ControlledSystem implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "TechnicalSystemSchedules")
    protected ScheduleList technicalSystemSchedules;
    @XmlElement(name = "TechnicalSystem")
    protected TechnicalSystem technicalSystem;
    @XmlElement(name = "TechnicalSystemGroup")
    protected TechnicalSystemGroup technicalSystemGroup;

    /**
     * Gets the value of the technicalSystemSchedules property.
     * 
     * @return
     *     possible object is
     *     {@link ScheduleList }
     *     
     */
    public ScheduleList getTechnicalSystemSchedules() {
        return technicalSystemSchedules;
    }

    /**
     * Sets the value of the technicalSystemSchedules property.
     * 
     * @param value
     *     allowed object is
     *     {@link ScheduleList }
     *     
     */
    public void setTechnicalSystemSchedules(ScheduleList value) {
        this.technicalSystemSchedules = value;
    }

    /**
     * Gets the value of the technicalSystem property.
     * 
     * @return
     *     possible object is
     *     {@link TechnicalSystem }
     *     
     */
    public TechnicalSystem getTechnicalSystem() {
        return technicalSystem;
    }

    /**
     * Sets the value of the technicalSystem property.
     * 
     * @param value
     *     allowed object is
     *     {@link TechnicalSystem }
     *     
     */
    public void setTechnicalSystem(TechnicalSystem value) {
        this.technicalSystem = value;
    }

    /**
     * Gets the value of the technicalSystemGroup property.
     * 
     * @return
     *     possible object is
     *     {@link TechnicalSystemGroup }
     *     
     */
    public TechnicalSystemGroup getTechnicalSystemGroup() {
        return technicalSystemGroup;
    }

    /**
     * Sets the value of the technicalSystemGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link TechnicalSystemGroup }
     *     
     */
    public void setTechnicalSystemGroup(TechnicalSystemGroup value) {
        this.technicalSystemGroup = value;
    }
}
