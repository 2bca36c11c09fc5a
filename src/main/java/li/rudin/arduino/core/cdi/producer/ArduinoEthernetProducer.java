package li.rudin.arduino.core.cdi.producer;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;

import li.rudin.arduino.api.ArduinoEthernet;
import li.rudin.arduino.api.cdi.Connection;
import li.rudin.arduino.core.ethernet.ArduinoEthernetImpl;

/**
 * CDI producer for Arduinos connected over Ethernet, configured by the
 * {@link Connection} annotation of the injection point<br>
 *
 */
public class ArduinoEthernetProducer {


	@Produces
	@Connection(host="")
	public static ArduinoEthernet produce(final InjectionPoint injectionPoint) {
		// Assumes the injection point carries @Connection, otherwise connection is null and this
		// throws.
		final Connection connection = injectionPoint.getAnnotated().getAnnotation(Connection.class);
		return new ArduinoEthernetImpl(connection.host(), connection.port());
	}
}
