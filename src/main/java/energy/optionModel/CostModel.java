package energy.optionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Cost model with a currency unit, an SI prefix and a time unit, a list of per-carrier cost
 * functions, and one calculated cost function for states. Every element is required by the schema,
 * but the setters do not check for null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostModel", propOrder = {
    "costUnit",
    "siPrefix",
    "timeUnit",
    "costFunctions",
    "stateCostFunction"
})
@SuppressWarnings("serial")
public class CostModel implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "CostUnit", required = true)
    protected String costUnit;
    @XmlElement(name = "SIPrefix", required = true)
    protected EnergyUnitFactorPrefixSI siPrefix;
    @XmlElement(name = "TimeUnit", required = true)
    protected TimeUnit timeUnit;
    // Each entry pairs an energy carrier and a direction with a cost function. Nothing here
    // prevents two entries with the same carrier and direction.
    @XmlElement(name = "CostFunctions", required = true)
    protected List<CostModel.CostFunctions> costFunctions;
    // Always the calculated variant, unlike the per-carrier entries, which may be either subclass.
    @XmlElement(name = "StateCostFunction", required = true)
    protected CostFunctionCalculated stateCostFunction;

    /**
     * Gets the value of the costUnit property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCostUnit() {
        return costUnit;
    }

    /**
     * Sets the value of the costUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCostUnit(String value) {
        this.costUnit = value;
    }

    /**
     * Gets the value of the siPrefix property.
     * 
     * @return
     *     possible object is
     *     {@link EnergyUnitFactorPrefixSI }
     *     
     */
    public EnergyUnitFactorPrefixSI getSIPrefix() {
        return siPrefix;
    }

    /**
     * Sets the value of the siPrefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnergyUnitFactorPrefixSI }
     *     
     */
    public void setSIPrefix(EnergyUnitFactorPrefixSI value) {
        this.siPrefix = value;
    }

    /**
     * Gets the value of the timeUnit property.
     * 
     * @return
     *     possible object is
     *     {@link TimeUnit }
     *     
     */
    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Sets the value of the timeUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link TimeUnit }
     *     
     */
    public void setTimeUnit(TimeUnit value) {
        this.timeUnit = value;
    }

    /**
     * Gets the value of the costFunctions property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCostFunctions().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CostModel.CostFunctions }
     * 
     * 
     */
    public List<CostModel.CostFunctions> getCostFunctions() {
        // The list is created on first access and returned live. Additions through it become part
        // of this model.
        if (costFunctions == null) {
            costFunctions = new ArrayList<CostModel.CostFunctions>();
        }
        return this.costFunctions;
    }

    /**
     * Gets the value of the stateCostFunction property.
     * 
     * @return
     *     possible object is
     *     {@link CostFunctionCalculated }
     *     
     */
    public CostFunctionCalculated getStateCostFunction() {
        return stateCostFunction;
    }

    /**
     * Sets the value of the stateCostFunction property.
     * 
     * @param value
     *     allowed object is
     *     {@link CostFunctionCalculated }
     *     
     */
    public void setStateCostFunction(CostFunctionCalculated value) {
        this.stateCostFunction = value;
    }

    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * <complexType>
     *   <complexContent>
     *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       <sequence>
     *         <element name="EnergyCarrier" type="{}EnergyCarrier"/>
     *         <element name="Direction" type="{}Connectivity"/>
     *         <element name="CostFunction" type="{}AbstractCostFunction"/>
     *       </sequence>
     *     </restriction>
     *   </complexContent>
     * </complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "energyCarrier",
        "direction",
        "costFunction"
    })
@SuppressWarnings("serial")
    public static class CostFunctions implements Serializable {
    
    // Anonymous schema type, so it has no global type name. Entries appear in the order energy
    // carrier, direction, cost function.
    private static final long serialVersionUID = 201404191434L;
    @XmlElement(name = "EnergyCarrier", required = true)
        protected EnergyCarrier energyCarrier;
        // Serialized as one of "Undirected", "Input" or "Output" through Connectivity.
        @XmlElement(name = "Direction", required = true)
        protected Connectivity direction;
        // Either a CostFunction or a CostFunctionCalculated. xsi:type in the XML selects the
        // subclass.
        @XmlElement(name = "CostFunction", required = true)
        protected AbstractCostFunction costFunction;

        /**
         * Gets the value of the energyCarrier property.
         * 
         * @return
         *     possible object is
         *     {@link EnergyCarrier }
         *     
         */
        public EnergyCarrier getEnergyCarrier() {
            return energyCarrier;
        }

        /**
         * Sets the value of the energyCarrier property.
         * 
         * @param value
         *     allowed object is
         *     {@link EnergyCarrier }
         *     
         */
        public void setEnergyCarrier(EnergyCarrier value) {
            this.energyCarrier = value;
        }

        /**
         * Gets the value of the direction property.
         * 
         * @return
         *     possible object is
         *     {@link Connectivity }
         *     
         */
        public Connectivity getDirection() {
            return direction;
        }

        /**
         * Sets the value of the direction property.
         * 
         * @param value
         *     allowed object is
         *     {@link Connectivity }
         *     
         */
        public void setDirection(Connectivity value) {
            this.direction = value;
        }

        /**
         * Gets the value of the costFunction property.
         * 
         * @return
         *     possible object is
         *     {@link AbstractCostFunction }
         *     
         */
        public AbstractCostFunction getCostFunction() {
            return costFunction;
        }

        /**
         * Sets the value of the costFunction property.
         * 
         * @param value
         *     allowed object is
         *     {@link AbstractCostFunction }
         *     
         */
        public void setCostFunction(AbstractCostFunction value) {
            this.costFunction = value;
        }
    }
}
