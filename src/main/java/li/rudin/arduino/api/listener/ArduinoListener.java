package li.rudin.arduino.api.listener;

import li.rudin.arduino.api.state.ConnectionState;

/**
 * Hears the messages and state changes of an Arduino
 */
public interface ArduinoListener {

	void onMessageReceived(String key, String value);

	void onMessageTransmitted(String key, String value);

	void onStateChange(ConnectionState currentState, ConnectionState targetState);
}
