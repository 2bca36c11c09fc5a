package li.rudin.arduino.core;

import li.rudin.arduino.core.pool.ArduinoThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connects the Arduino again after a short wait; a failed connect is tried again the same way
 */
public abstract class AbstractReconnectTimer implements Runnable {

	private final static Logger logger = LoggerFactory.getLogger(AbstractReconnectTimer.class);

	public final static int DELAY = 500;

	private final AbstractArduino arduino;

	protected AbstractReconnectTimer(final AbstractArduino arduino) {
		this.arduino = arduino;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(DELAY);
			this.arduino.connect();
			logger.debug("Reconnected");
		} catch (Exception e) {
			logger.debug("Reconnect failed, trying again", e);
			ArduinoThreadPool.getInstance().submit(this);
		}
	}
}
