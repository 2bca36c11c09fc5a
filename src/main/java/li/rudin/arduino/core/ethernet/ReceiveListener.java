/*
 * Runs the receive loop for a socket connection. While the Arduino reports CONNECTED, it reads raw
 * bytes, turns them into text for a MessageTranslator and parses every complete line, passing each
 * key/value to fireReceived on the owning ArduinoEthernetImpl. Any exception ends the loop, and
 * unless the target state is DISCONNECTED it disconnects and schedules a ReconnectTimer on the
 * shared pool.
 */
package li.rudin.arduino.core.ethernet;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import li.rudin.arduino.api.state.ConnectionState;
import li.rudin.arduino.core.message.MessageTranslator;
import li.rudin.arduino.core.pool.ArduinoThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiveListener implements Runnable {


	private final static Logger logger = LoggerFactory.getLogger(ReceiveListener.class);

	private final InputStream input;
	private final ArduinoEthernetImpl arduino;
	private final MessageTranslator translator;


	public ReceiveListener(final Socket socket, final ArduinoEthernetImpl arduino) throws IOException {
		this.input = socket.getInputStream();
		this.arduino = arduino;
		// Parsing is deferred (syncParse false), so it happens in the run() call below, where its
		// errors are caught apart from read errors.
		this.translator = new MessageTranslator((m) -> arduino.fireReceived(m.key, m.value), false);
	}

	@Override
	public void run() {
		logger.debug("Entering rx-listener thread");
		try {
			final int BUFFER_SIZE = 4096;
			final byte[] buffer = new byte[BUFFER_SIZE];

			while(arduino.getCurrentState() == ConnectionState.CONNECTED) {

				final int count = this.input.read(buffer, 0, BUFFER_SIZE);

				// A negative count means the stream has ended, and throwing sends this into the
				// reconnect path below.
				if(count < 0)
					throw new IllegalArgumentException("No more data: count="+count);

				logger.debug("Received {} bytes of data", count);
				final String data = new String(buffer, 0, count);
				this.translator.accept(data);

				// Parser and listener errors are only logged, so they neither end the loop nor
				// trigger a reconnect.
				try {
					this.translator.run();
				} catch(Exception e) {
					logger.error("Error in listener", e);
				}
			}
		} catch (Exception e) {
			if(arduino.getTargetState() == ConnectionState.DISCONNECTED) {
				logger.debug("Exiting rx-listener thread: manual disconnect");
				return;
			}

			logger.debug("Caught exception, reconnecting", e);
			arduino.disconnect();
			ArduinoThreadPool.getInstance().submit(new ReconnectTimer(arduino));
			logger.debug("Exiting rx-listener thread: connection error");
		}
	}
}
