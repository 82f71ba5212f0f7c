package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One point of a cost time series: a time value and the cost at that time.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostsByTime", propOrder = {
    "pointInTime",
    "costValue"
})
@SuppressWarnings("serial")
public class CostsByTime implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // Both fields are primitives, so a missing element reads as 0 and null is not possible.
    @XmlElement(name = "PointInTime")
    protected long pointInTime;
    @XmlElement(name = "CostValue")
    protected double costValue;

    /**
     * Gets the value of the pointInTime property.
     * 
     */
    public long getPointInTime() {
        return pointInTime;
    }

    /**
     * Sets the value of the pointInTime property.
     * 
     */
    public void setPointInTime(long value) {
        this.pointInTime = value;
    }

    /**
     * Gets the value of the costValue property.
     * 
     */
    public double getCostValue() {
        return costValue;
    }

    /**
     * Sets the value of the costValue property.
     * 
     */
    public void setCostValue(double value) {
        this.costValue = value;
    }
}
