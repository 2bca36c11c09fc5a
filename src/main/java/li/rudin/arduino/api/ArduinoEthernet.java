package li.rudin.arduino.api;

/**
 * An Arduino connected over Ethernet
 */
public interface ArduinoEthernet extends Arduino {
}
