package li.rudin.arduino.api;

import li.rudin.arduino.api.listener.ArduinoListener;

/**
 * An Arduino that exchanges key/value messages with this program
 */
public interface Arduino {

	void connect() throws Exception;

	void disconnect();

	void send(String key, String value);

	void addListener(ArduinoListener listener);
}
