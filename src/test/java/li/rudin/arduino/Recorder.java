package li.rudin.arduino;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import li.rudin.arduino.api.listener.ArduinoListener;
import li.rudin.arduino.api.state.ConnectionState;

/** Records what a listener hears: "key:value" or the new state */
public class Recorder extends LinkedBlockingQueue<String> implements ArduinoListener {

	@Override
	public void onMessageReceived(final String key, final String value) {
		add(key + ":" + value);
	}

	@Override
	public void onMessageTransmitted(final String key, final String value) {
	}

	@Override
	public void onStateChange(final ConnectionState currentState, final ConnectionState targetState) {
		add(currentState.name());
	}

	public String next() throws InterruptedException {
		return poll(5, TimeUnit.SECONDS);
	}
}
