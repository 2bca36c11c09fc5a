package li.rudin.arduino.core.ethernet;

import java.io.IOException;
import java.net.Socket;

import li.rudin.arduino.api.ArduinoEthernet;
import li.rudin.arduino.core.AbstractArduino;

/**
 * An Arduino reached over a TCP socket
 */
public class ArduinoEthernetImpl extends AbstractArduino implements ArduinoEthernet {

	private final String host;
	private final int port;
	private Socket socket;

	public ArduinoEthernetImpl(final String host, final int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	protected Runnable open() throws IOException {
		this.socket = new Socket(host, port);
		return new ReceiveListener(socket, this);
	}

	@Override
	protected void close() throws IOException {
		this.socket.close();
	}

	@Override
	protected void write(final String line) throws IOException {
		this.socket.getOutputStream().write(line.getBytes());
	}
}
