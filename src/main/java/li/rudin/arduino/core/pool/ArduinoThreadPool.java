package li.rudin.arduino.core.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the receive loops and reconnect timers on daemon threads
 */
public class ArduinoThreadPool {

	private final static ArduinoThreadPool instance = new ArduinoThreadPool();

	public static ArduinoThreadPool getInstance() {
		return instance;
	}

	private final ExecutorService executor = Executors.newCachedThreadPool((r) -> {
		final Thread thread = new Thread(r, "arduino");
		thread.setDaemon(true);
		return thread;
	});

	public void submit(final Runnable task) {
		this.executor.submit(task);
	}
}
