package li.rudin.arduino.api.state;

public enum ConnectionState {
	CONNECTED,
	DISCONNECTED
}
