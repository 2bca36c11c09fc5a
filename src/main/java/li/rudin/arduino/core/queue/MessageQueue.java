/*
 * Turns the Arduino's asynchronous messages into a blocking request/response lookup. get() sends
 * the key with an empty value and waits for a reply. onMessageReceived stores each incoming value
 * in a short-lived cache and wakes threads waiting on that key's lock.
 */
package li.rudin.arduino.core.queue;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import li.rudin.arduino.api.Arduino;
import li.rudin.arduino.api.listener.ArduinoListener;
import li.rudin.arduino.api.state.ConnectionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageQueue implements ArduinoListener {


	private final static Logger logger = LoggerFactory.getLogger(MessageQueue.class);

	private final Cache<String, String> cache;
	private final Map<String, Object> locks = new HashMap<>();

	private final Arduino arduino;

	public MessageQueue(final Arduino arduino) {
		this.arduino = arduino;
		// Replies expire 100 ms after being written, with at most 250 keys, so a reply received
		// shortly before a get() for the same key can also satisfy it.
		this.cache = CacheBuilder.newBuilder()
			.maximumSize(250)
			.expireAfterWrite(100, TimeUnit.MILLISECONDS)
			.build();
	}

	/**
	 * Synchronized so that all threads asking for one key get the same lock object; each lock is
	 * created on first use and then kept.
	 */
	private synchronized Object getLock(final String key) {
		Object lock = this.locks.get(key);
		if(lock==null) {
			lock = new Object();
			this.locks.put(key, lock);
		}
		return lock;
	}

	@Override
	public void onMessageReceived(final String key, final String value) {
		this.cache.put(key, value);
		final Object lock = this.getLock(key);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public void onMessageTransmitted(final String key, final String value) {
		// Nothing todo
	}


	@Override
	public void onStateChange(final ConnectionState currentState, final ConnectionState targetState) {
		// Nothing todo
	}


	public String get(final String key, final int timeout) {
		try {
			final long start_time = System.currentTimeMillis();
			logger.debug("Sending request for key: '{}'", key);
			this.arduino.send(key, "");
			// A timeout of 0 or less skips the loop, so the request is still sent but null is
			// returned.
			while(System.currentTimeMillis()-start_time < timeout) {
				final String result = this.cache.getIfPresent(key);
				if(result != null) {
					logger.debug("Got response for key '{}', value: '{}' after {} ms", key, result, (System.currentTimeMillis()-start_time));
					return result;
				}
				final Object lock = getLock(key);
				synchronized (lock) {
					// The wait is capped at 25 ms because a reply can be cached and notified
					// between getIfPresent and wait; the next pass of the loop then finds it in
					// the cache.
					lock.wait(25);
				}
			}
			logger.debug("Got no result for key: '{}'", key);
			return null;
		} catch (InterruptedException e) {
			throw new IllegalArgumentException("interrupted @ key: "+key);
		}
	}
}
