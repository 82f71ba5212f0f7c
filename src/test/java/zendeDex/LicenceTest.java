/*
 * Checks that Licence gets no session, both when no server is reachable and when a LicenceServer
 * answers at the address the client uses. System.err is captured while Licence is created twice
 * and restored in the finally block. Its lines starting with "Licence: no session" are then
 * counted: there must be two, and the second must report "Licence refused".
 */
package zendeDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import licenceServer.LicenceServer;
import zendeDex.service.AuthentificationService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.Test;

class LicenceTest {

	@Test
	void noSessionWithoutServerNorFromTheRefusingStandIn() {
		PrintStream err = System.err;
		ByteArrayOutputStream errBuffer = new ByteArrayOutputStream();
		Endpoint endpoint = null;
		try {
			// Autoflush is on, so each message reaches the buffer at once.
			System.setErr(new PrintStream(errBuffer, true));
			new Licence();
			// --- the client names the fixed address localhost:8080 ---
			endpoint = Endpoint.publish("http://localhost:8080/eom/services/Authentification", new LicenceServer());
			new Licence();
			// --- the client itself gets the SOAP fault, no session ID ---
			assertThrows(SOAPFaultException.class, () -> new AuthentificationService().getAuthentification().startSessionID("", ""));
		} finally {
			System.setErr(err);
			// The endpoint is stopped only if publishing succeeded.
			if (endpoint!=null) endpoint.stop();
		}
		List<String> messages = errBuffer.toString().lines().filter(l -> l.startsWith("Licence: no session")).collect(Collectors.toList());
		assertEquals(2, messages.size(), errBuffer.toString());
		assertTrue(messages.get(1).contains("Licence refused"), messages.get(1));
	}

}
