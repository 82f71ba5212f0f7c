/*
 * Builds the JAX-WS client for the authentication service: a constructor fixes the WSDL location
 * and service name, and getAuthentification returns a proxy for the Authentification port through
 * which startSessionID is called. Constructors without a URL use a fixed default WSDL location
 * parsed once when the class loads.
 */
package zendeDex.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AuthentificationService", 
                  targetNamespace = "http://eom", 
                  wsdlLocation = "http://localhost:8080/eom/services/Authentification?wsdl")
public class AuthentificationService extends Service {

    /**
     * The static block sets exactly one of the next two fields to a value: the parsed default URL,
     * or the error from parsing it.
     */
    private final static URL AUTHENTIFICATIONSERVICE_WSDL_LOCATION;
    private final static WebServiceException AUTHENTIFICATIONSERVICE_EXCEPTION;
    private final static QName AUTHENTIFICATIONSERVICE_QNAME = new QName("http://eom", "AuthentificationService");

    static {
        URL url = null;
        WebServiceException e = null;
        // A malformed URL is kept as an exception instead of thrown, so loading the class does not
        // fail on it; it surfaces only when a constructor without a URL runs.
        try {
            url = new URL("http://localhost:8080/eom/services/Authentification?wsdl");
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        AUTHENTIFICATIONSERVICE_WSDL_LOCATION = url;
        AUTHENTIFICATIONSERVICE_EXCEPTION = e;
    }

    public AuthentificationService() {
        super(__getWsdlLocation(), AUTHENTIFICATIONSERVICE_QNAME);
    }

    public AuthentificationService(WebServiceFeature... features) {
        super(__getWsdlLocation(), AUTHENTIFICATIONSERVICE_QNAME, features);
    }

    /**
     * Constructors given a URL bypass the default and its stored error.
     */
    public AuthentificationService(URL wsdlLocation) {
        super(wsdlLocation, AUTHENTIFICATIONSERVICE_QNAME);
    }

    public AuthentificationService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, AUTHENTIFICATIONSERVICE_QNAME, features);
    }

    /**
     * These also take a service name in place of the fixed one.
     */
    public AuthentificationService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AuthentificationService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns Authentification
     */
    @WebEndpoint(name = "Authentification")
    public Authentification getAuthentification() {
        // Asks the Service base for a proxy bound to the Authentification port name in the service
        // namespace.
        return super.getPort(new QName("http://eom", "Authentification"), Authentification.class);
    }

    /**
     *
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns Authentification
     */
    @WebEndpoint(name = "Authentification")
    public Authentification getAuthentification(WebServiceFeature ... features) {
        return super.getPort(new QName("http://eom", "Authentification"), Authentification.class, features);
    }

    /** Returns the default WSDL location or throws the exception caught while building it. */
    private static URL __getWsdlLocation() {
        if (AUTHENTIFICATIONSERVICE_EXCEPTION != null) {
            throw AUTHENTIFICATIONSERVICE_EXCEPTION;
        }
        return AUTHENTIFICATIONSERVICE_WSDL_LOCATION;
    }

}
