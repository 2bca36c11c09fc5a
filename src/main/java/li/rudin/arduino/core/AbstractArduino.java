package li.rudin.arduino.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import li.rudin.arduino.api.Arduino;
import li.rudin.arduino.api.listener.ArduinoListener;
import li.rudin.arduino.api.state.ConnectionState;
import li.rudin.arduino.core.message.MessageTranslator;
import li.rudin.arduino.core.pool.ArduinoThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the Ethernet and serial Arduinos share: listeners, states and the line format
 */
public abstract class AbstractArduino implements Arduino {

	private final static Logger logger = LoggerFactory.getLogger(AbstractArduino.class);

	private final List<ArduinoListener> listeners = new CopyOnWriteArrayList<>();

	private volatile ConnectionState currentState = ConnectionState.DISCONNECTED;
	private volatile ConnectionState targetState = ConnectionState.DISCONNECTED;

	/** Opens the link and returns its receive loop */
	protected abstract Runnable open() throws Exception;

	protected abstract void close() throws Exception;

	protected abstract void write(String line) throws Exception;

	@Override
	public synchronized void connect() throws Exception {
		this.targetState = ConnectionState.CONNECTED;
		final Runnable receiver = this.open();
		this.setCurrentState(ConnectionState.CONNECTED);
		ArduinoThreadPool.getInstance().submit(receiver);
	}

	@Override
	public synchronized void disconnect() {
		this.targetState = ConnectionState.DISCONNECTED;
		try {
			this.close();
		} catch (Exception e) {
			logger.debug("Error while closing", e);
		}
		this.setCurrentState(ConnectionState.DISCONNECTED);
	}

	@Override
	public void send(final String key, final String value) {
		try {
			this.write(key + MessageTranslator.INNER_DELIM + value + MessageTranslator.OUTER_DELIM);
		} catch (Exception e) {
			throw new IllegalStateException("Could not send " + key, e);
		}
		for(final ArduinoListener listener: this.listeners)
			listener.onMessageTransmitted(key, value);
	}

	@Override
	public void addListener(final ArduinoListener listener) {
		this.listeners.add(listener);
	}

	public void fireReceived(final String key, final String value) {
		for(final ArduinoListener listener: this.listeners)
			listener.onMessageReceived(key, value);
	}

	private void setCurrentState(final ConnectionState state) {
		this.currentState = state;
		for(final ArduinoListener listener: this.listeners)
			listener.onStateChange(state, this.targetState);
	}

	public ConnectionState getCurrentState() {
		return currentState;
	}

	public ConnectionState getTargetState() {
		return targetState;
	}
}
