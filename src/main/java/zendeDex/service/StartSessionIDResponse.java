package zendeDex.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="startSessionIDReturn" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "startSessionIDReturn"
})
@XmlRootElement(name = "startSessionIDResponse")
public class StartSessionIDResponse {

    // Carries the session id that startSessionID returns.
    @XmlElement(required = true)
    protected String startSessionIDReturn;

    /**
     * Gets the value of the startSessionIDReturn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStartSessionIDReturn() {
        return startSessionIDReturn;
    }

    /**
     * Sets the value of the startSessionIDReturn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStartSessionIDReturn(String value) {
        this.startSessionIDReturn = value;
    }

}
