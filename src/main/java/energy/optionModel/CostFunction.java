package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostFunction", propOrder = {
    "stepSeries",
    "costsByTimeSeries"
})
@SuppressWarnings("serial")
public class CostFunction
        extends AbstractCostFunction
        implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // Stored as a primitive boolean, so a missing element reads as false.
    @XmlElement(name = "StepSeries")
    protected boolean stepSeries;
    @XmlElement(name = "CostsByTimeSeries")
    protected List<CostsByTime> costsByTimeSeries;

    /**
     * Gets the value of the stepSeries property.
     * 
     */
    public boolean isStepSeries() {
        return stepSeries;
    }

    /**
     * Sets the value of the stepSeries property.
     * 
     */
    public void setStepSeries(boolean value) {
        this.stepSeries = value;
    }

    /**
     * Gets the value of the costsByTimeSeries property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCostsByTimeSeries().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CostsByTime }
     * 
     * 
     */
    public List<CostsByTime> getCostsByTimeSeries() {
        // The list is created on first access, so this getter never returns null. There is no
        // setter, so callers change the content through the returned list.
        if (costsByTimeSeries == null) {
            costsByTimeSeries = new ArrayList<CostsByTime>();
        }
        return this.costsByTimeSeries;
    }
}
