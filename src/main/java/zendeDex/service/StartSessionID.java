package zendeDex.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				remote connection processing
 * 				param : userNameEncrypted
 * 				param : passwordEncrypted
 * 				return : sessionID
 * 
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="userNameEncrypted" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="passwordEncrypted" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "userNameEncrypted",
    "passwordEncrypted"
})
@XmlRootElement(name = "startSessionID")
public class StartSessionID {

    // Required in the schema, so the element is always written, even when the field is null.
    @XmlElement(required = true)
    protected String userNameEncrypted;
    // Element order is fixed by propOrder: the user name comes first, then the password.
    @XmlElement(required = true)
    protected String passwordEncrypted;

    /**
     * Gets the value of the userNameEncrypted property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserNameEncrypted() {
        return userNameEncrypted;
    }

    /**
     * Sets the value of the userNameEncrypted property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserNameEncrypted(String value) {
        this.userNameEncrypted = value;
    }

    /**
     * Gets the value of the passwordEncrypted property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPasswordEncrypted() {
        return passwordEncrypted;
    }

    /**
     * Sets the value of the passwordEncrypted property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPasswordEncrypted(String value) {
        this.passwordEncrypted = value;
    }

}
