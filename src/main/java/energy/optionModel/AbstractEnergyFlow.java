/*
 * Abstract JAXB base for energy flows, the parent of EnergyFlow and EnergyFlowMeasured. It holds
 * the required interface ID, which serves as the element's XML identifier, so other XML content
 * can reference a flow by that ID.
 */
package energy.optionModel;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractEnergyFlow", propOrder = {
    "interfaceID"
})
@XmlSeeAlso({
    EnergyFlow.class,
    EnergyFlowMeasured.class
})
@SuppressWarnings("serial")
public abstract class AbstractEnergyFlow implements Serializable {
    
    private static final long serialVersionUID = 201404191434L;
    // @XmlID makes this value the XML ID, which must be unique within the document.
    // CollapsedStringAdapter trims the text and collapses runs of whitespace, so " a  b " becomes
    // "a b".
    @XmlElement(name = "InterfaceID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String interfaceID;

    /**
     * Gets the value of the interfaceID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterfaceID() {
        return interfaceID;
    }

    /**
     * Sets the value of the interfaceID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterfaceID(String value) {
        this.interfaceID = value;
    }
}
