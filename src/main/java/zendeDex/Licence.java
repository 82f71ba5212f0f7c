package zendeDex;

import zendeDex.service.AuthentificationService;

import javax.xml.ws.WebServiceException;

/**
 * Asks the licence server for a session when the program starts. Without an answer no session is
 * kept and the program goes on.
 */
public class Licence {

	private String sessionID;

	/**
	 * Asks the licence server for a session.
	 */
	public Licence() {
		try {
			// Only a WebServiceException is caught here, and sessionID then stays null.
			String answer = new AuthentificationService().getAuthentification().startSessionID("", "");
			if (answer==null || answer.isEmpty()) {
				System.err.println("Licence: no session – empty answer of the licence server");
			} else {
				this.sessionID = answer;
			}
		} catch (WebServiceException wsEx) {
			// String.valueOf turns a null message into "null", and runs of whitespace collapse so
			// the message stays on one line.
			System.err.println("Licence: no session – " + String.valueOf(wsEx.getMessage()).replaceAll("\\s+", " "));
		}
	}

}
