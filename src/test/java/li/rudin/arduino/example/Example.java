package li.rudin.arduino.example;

import javax.inject.Inject;

import li.rudin.arduino.api.Arduino;
import li.rudin.arduino.api.ArduinoEthernet;
import li.rudin.arduino.api.cdi.Connection;
import li.rudin.arduino.core.queue.MessageQueue;
import li.rudin.arduino.core.serial.ArduinoSerialImpl;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * Example caller, run against stubs/ArduinoStub.java on port 5000: over Ethernet, or over the
 * serial port whose path is the argument
 */
public class Example {

	@Inject
	@Connection(host = "localhost", port = 5000)
	ArduinoEthernet ethernet;

	public static void main(final String[] args) throws Exception {
		try (WeldContainer container = new Weld().addBeanClass(Example.class).initialize()) {
			final Arduino arduino = args.length > 0 ? new ArduinoSerialImpl(args[0], 9600) : container.select(Example.class).get().ethernet;
			final MessageQueue queue = new MessageQueue(arduino);
			arduino.addListener(queue);
			arduino.connect();
			arduino.send("led", "on");
			System.out.println("led = '" + queue.get("led", 1000) + "'");
			System.out.println("never-sent = '" + queue.get("never-sent", 1000) + "'");
			arduino.disconnect();
		}
	}
}
