package li.rudin.arduino.core.serial;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import li.rudin.arduino.Recorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArduinoSerialImplTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 10000)
	public void receivesAndSendsOverPseudoTerminal() throws Exception {
		final File tty = new File(folder.getRoot(), "tty");
		try (ServerSocket server = new ServerSocket(0)) {
			final Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tty, "tcp:localhost:" + server.getLocalPort()).start();
			try (Socket peer = server.accept()) {
				final ArduinoSerialImpl arduino = new ArduinoSerialImpl(tty.getPath(), 9600);
				final Recorder recorder = new Recorder();
				arduino.addListener(recorder);
				arduino.connect();
				assertEquals("CONNECTED", recorder.next());
				peer.getOutputStream().write("tem".getBytes());
				Thread.sleep(200);
				peer.getOutputStream().write("p:21\n".getBytes());
				assertEquals("temp:21", recorder.next());

				arduino.send("led", "off");
				assertEquals("led:off", new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
				arduino.disconnect();
				assertEquals("DISCONNECTED", recorder.next());
			} finally {
				socat.destroy();
			}
		}
	}
}
