/**
 * Gives all JAXB types here one namespace with qualified element names.
 */
@XmlSchema(namespace = "http://eom", elementFormDefault = XmlNsForm.QUALIFIED)
package zendeDex.service;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
