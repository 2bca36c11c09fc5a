package li.rudin.arduino.api.message;

public class Message {

	public final String key, value;

	public Message(final String key, final String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return key + ":" + value;
	}
}
