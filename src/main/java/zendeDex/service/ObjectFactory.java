package zendeDex.service;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the zendeDex.service package.
 * <p>
 * An ObjectFactory allows you to programmatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory 
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create a new StartSessionIDResponse instance of the type StartSessionIDResponse
     * 
     */
    public StartSessionIDResponse createStartSessionIDResponse() {
        // Used by JAXB to build response wrappers during unmarshalling; the wrapper carries the
        // session id string.
        return new StartSessionIDResponse();
    }

    /**
     * Create a new StartSessionID instance of the type StartSessionID
     * 
     */
    public StartSessionID createStartSessionID() {
        // Used by JAXB to build request wrappers carrying the two credential strings.
        return new StartSessionID();
    }

}
