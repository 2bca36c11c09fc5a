package li.rudin.arduino.core.serial;

import li.rudin.arduino.core.AbstractReconnectTimer;

public class ReconnectTimer extends AbstractReconnectTimer {

	public ReconnectTimer(final ArduinoSerialImpl arduino) {
		super(arduino);
	}
}
