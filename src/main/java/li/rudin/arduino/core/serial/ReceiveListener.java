/*
 * Polls the serial port for text while the Arduino reports CONNECTED, feeding each chunk to a
 * MessageTranslator whose parsed messages go to fireReceived on the ArduinoSerialImpl. Parser and
 * listener errors are only logged. Any other exception ends the loop and, unless the target state
 * is DISCONNECTED, disconnects and schedules a ReconnectTimer.
 */
package li.rudin.arduino.core.serial;

import java.io.IOException;

import jssc.SerialPort;

import li.rudin.arduino.api.state.ConnectionState;
import li.rudin.arduino.core.message.MessageTranslator;
import li.rudin.arduino.core.pool.ArduinoThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiveListener implements Runnable {

	private final static Logger logger = LoggerFactory.getLogger(ReceiveListener.class);

	private final ArduinoSerialImpl arduino;
	private final MessageTranslator translator;

	public ReceiveListener(final ArduinoSerialImpl arduino) throws IOException {
		this.arduino = arduino;
		this.translator = new MessageTranslator((m) -> arduino.fireReceived(m.key, m.value), false);
	}

	@Override
	public void run() {
		logger.debug("Entering rx-listener thread");
		try {
			while(arduino.getCurrentState() == ConnectionState.CONNECTED) {
				// The port is fetched from the Arduino on every pass instead of being held by this
				// listener.
				final SerialPort serialPort = this.arduino.getSerialPort();
				final String rxData = serialPort.readString();
				// A null or empty read counts as zero bytes and leads to the 50 ms sleep below.
				final int count = rxData != null ? rxData.length() : 0;
				if(count > 0) {
					logger.debug("Received {} bytes of data", count);
					this.translator.accept(rxData);

					try {
						this.translator.run();
					} catch(Exception e) {
						logger.error("Error in listener", e);
					}
				}

				// Avoid busy polling while no data is available
				if(count==0)
					Thread.sleep(50);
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
