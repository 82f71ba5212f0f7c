// Stand-in for the licence server: it holds only what the program calls and always refuses.
package licenceServer;

import zendeDex.service.Authentification;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;

/**
 * Stand-in for the licence server: every request for a session is refused with a SOAP fault.
 */
@WebService(serviceName = "AuthentificationService", portName = "Authentification", targetNamespace = "http://eom", endpointInterface = "zendeDex.service.Authentification")
public class LicenceServer implements Authentification {

	/**
	 * Refuses the session.
	 */
	@Override
	public String startSessionID(String userNameEncrypted, String passwordEncrypted) {
		throw new WebServiceException("Licence refused: this is a stand-in licence server, which grants no session");
	}

	/**
	 * Publishes the stand-in at the address the client names and keeps running.
	 * @param args not used
	 */
	public static void main(String[] args) {
		String address = "http://localhost:8080/eom/services/Authentification";
		Endpoint.publish(address, new LicenceServer());
		System.out.println("Licence server stand-in (refuses every session) at " + address + "?wsdl");
	}

}
