package li.rudin.arduino.core.ethernet;

import li.rudin.arduino.core.AbstractReconnectTimer;

public class ReconnectTimer extends AbstractReconnectTimer {

	public ReconnectTimer(final ArduinoEthernetImpl arduino) {
		super(arduino);
	}
}
