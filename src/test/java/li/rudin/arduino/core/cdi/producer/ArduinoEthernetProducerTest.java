package li.rudin.arduino.core.cdi.producer;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.inject.Inject;

import li.rudin.arduino.api.ArduinoEthernet;
import li.rudin.arduino.api.cdi.Connection;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;

public class ArduinoEthernetProducerTest {

	private final static int PORT = 47231;

	public static class Client {
		@Inject
		@Connection(host = "localhost", port = PORT)
		ArduinoEthernet arduino;
	}

	@Test(timeout = 10000)
	public void injectsArduinoForAnnotatedHostAndPort() throws Exception {
		try (ServerSocket server = new ServerSocket(PORT); WeldContainer container = new Weld().addBeanClass(Client.class).initialize()) {
			final ArduinoEthernet arduino = container.select(Client.class).get().arduino;
			arduino.connect();
			try (Socket peer = server.accept()) {
				arduino.send("led", "on");
				assertEquals("led:on", new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
			}
			arduino.disconnect();
		}
	}
}
