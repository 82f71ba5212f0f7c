/*
 * Declares the SOAP interface for starting a session: startSessionID sends a user name and a
 * password as strings and returns the session ID string, with request and response wrapped in
 * StartSessionID and StartSessionIDResponse.
 */
package zendeDex.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "Authentification", targetNamespace = "http://eom")
@XmlSeeAlso({
    // Lists ObjectFactory so JAXB also knows the wrapper classes it creates.
    ObjectFactory.class
})
public interface Authentification {


    /**
     * 
     * @param passwordEncrypted
     * @param userNameEncrypted
     * @return
     *     returns java.lang.String
     */
    @WebMethod
    @WebResult(name = "startSessionIDReturn", targetNamespace = "http://eom")
    @RequestWrapper(localName = "startSessionID", targetNamespace = "http://eom", className = "zendeDex.service.StartSessionID")
    @ResponseWrapper(localName = "startSessionIDResponse", targetNamespace = "http://eom", className = "zendeDex.service.StartSessionIDResponse")
    public String startSessionID(
        @WebParam(name = "userNameEncrypted", targetNamespace = "http://eom")
        String userNameEncrypted,
        @WebParam(name = "passwordEncrypted", targetNamespace = "http://eom")
        String passwordEncrypted);

}
