package example;

import zendeDex.service.AuthentificationService;

import javax.xml.ws.WebServiceException;

/**
 * Example client of the licence server: asks for a session as the program does at its start and
 * prints the session ID or the refusal (with the stand-in server of stubs/licenceServer running, a
 * SOAP fault; without a server, the unreachable WSDL).
 */
public class LicenceClientExample {

	/**
	 * Runs the example.
	 * @param args not used
	 */
	public static void main(String[] args) {
		// Both refusals land in the catch: a SOAP fault (a WebServiceException) and a WSDL that
		// cannot be read when the service is created.
		try {
			// Two empty strings are passed to startSessionID.
			String sessionID = new AuthentificationService().getAuthentification().startSessionID("", "");
			System.out.println("Session ID: " + sessionID);
		} catch (WebServiceException wsEx) {
			System.out.println("Refused (" + wsEx.getClass().getName() + "): " + wsEx.getMessage());
		}
	}

}
