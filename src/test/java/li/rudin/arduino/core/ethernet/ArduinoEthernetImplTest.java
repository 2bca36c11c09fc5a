package li.rudin.arduino.core.ethernet;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ForkJoinPool;

import li.rudin.arduino.Recorder;
import li.rudin.arduino.core.AbstractReconnectTimer;
import li.rudin.arduino.core.queue.MessageQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ArduinoEthernetImplTest {

	private final Recorder recorder = new Recorder();
	private ServerSocket server;
	private ArduinoEthernetImpl arduino;

	@Before
	public void connect() throws Exception {
		server = new ServerSocket(0);
		arduino = new ArduinoEthernetImpl("localhost", server.getLocalPort());
		arduino.addListener(recorder);
		arduino.connect();
	}

	@After
	public void disconnect() throws IOException {
		arduino.disconnect();
		server.close();
	}

	static void write(final Socket peer, final String data) throws IOException {
		peer.getOutputStream().write(data.getBytes());
	}

	static BufferedReader reader(final Socket peer) throws IOException {
		return new BufferedReader(new InputStreamReader(peer.getInputStream()));
	}

	@Test(timeout = 10000)
	public void receivesSendsAndDisconnects() throws Exception {
		final Socket peer = server.accept();
		assertEquals("CONNECTED", recorder.next());
		write(peer, "tem");
		Thread.sleep(100);
		write(peer, "p:21\nled:on\n");
		assertEquals("temp:21", recorder.next());
		assertEquals("led:on", recorder.next());

		arduino.send("led", "off");
		final BufferedReader reader = reader(peer);
		assertEquals("led:off", reader.readLine());

		arduino.disconnect();
		assertEquals("DISCONNECTED", recorder.next());
		assertNull(reader.readLine());
		server.setSoTimeout(3 * AbstractReconnectTimer.DELAY);
		assertThrows(SocketTimeoutException.class, server::accept);
	}

	@Test(timeout = 10000)
	public void reconnectsOnceThePeerIsBack() throws Exception {
		server.accept().close();
		server.close();
		assertEquals("CONNECTED", recorder.next());
		assertEquals("DISCONNECTED", recorder.next());
		// connects fail while nothing listens
		Thread.sleep(3 * AbstractReconnectTimer.DELAY);
		server = new ServerSocket(server.getLocalPort());
		write(server.accept(), "a:1\n");
		assertEquals("CONNECTED", recorder.next());
		assertEquals("a:1", recorder.next());
	}

	@Test(timeout = 10000)
	public void queueGetsTheAnswerOrNull() throws Exception {
		final Socket peer = server.accept();
		final MessageQueue queue = new MessageQueue(arduino);
		arduino.addListener(queue);
		ForkJoinPool.commonPool().submit(() -> {
			write(peer, reader(peer).readLine() + "21\n");
			return null;
		});
		assertEquals("21", queue.get("temp", 2000));
		assertNull(queue.get("none", 200));
	}
}
