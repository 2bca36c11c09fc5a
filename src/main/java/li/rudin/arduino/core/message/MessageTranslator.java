/*
 * Rebuilds newline-terminated key:value messages from text that arrives in arbitrary chunks.
 * accept() appends to a buffer and, in sync mode, parses at once; otherwise run() drains every
 * complete message. Each message goes to the consumer given at construction, and text after the
 * last newline stays buffered for the next chunk.
 */
package li.rudin.arduino.core.message;

import java.util.function.Consumer;

import li.rudin.arduino.api.message.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageTranslator implements Runnable, Consumer<String> {

	private final static Logger logger = LoggerFactory.getLogger(MessageTranslator.class);
	public final static String OUTER_DELIM = "\n";
	public final static String INNER_DELIM = ":";


	/** If true, accept() parses complete messages immediately;
	 * otherwise parsing happens when run() is called */
	private final boolean syncParse;
	private final Consumer<Message> consumer;

	public MessageTranslator(final Consumer<Message> consumer, boolean syncParse) {
		this.consumer = consumer;
		this.syncParse = syncParse;
	}

	private final StringBuilder buffer = new StringBuilder();

	@Override
	public void accept(final String data) {
		logger.debug("Appending {} bytes of data: '{}'", data.length(), data);
		this.buffer.append(data);
		logger.debug("Buffer contains {} bytes of data: '{}'", this.buffer.length(), buffer);
		if(syncParse) {
			while(this.messageReady()) {
				this.parse();
			}
		}
	}


	private boolean messageReady() {
		return buffer.indexOf(OUTER_DELIM) >= 0;
	}


	private synchronized void parse() {
		final int outerIndex = this.buffer.indexOf(OUTER_DELIM);
		if(outerIndex >= 0) {
			final String messageStr = this.buffer.substring(0, outerIndex);
			logger.debug("Got message at index {}: '{}'", outerIndex, messageStr);

			// Removing the message and its delimiter leaves only unparsed text in the buffer; for
			// example, 'temp:21\nle' leaves 'le'.
			buffer.delete(0, outerIndex+OUTER_DELIM.length());

			final String[] parts = messageStr.split(INNER_DELIM);
			Message message = null;
			// split drops trailing empty strings, so 'led:' gives one part and becomes a message
			// with an empty value, while 'a:b:c' gives three parts and is logged and dropped.
			if(parts.length==2) {
				message = new Message(parts[0], parts[1]);
			} else if(parts.length==1){
				message = new Message(parts[0], "");
			} else {
				logger.error("Messages contains too many parts: '{}'", messageStr);
			}

			if(message!=null) {
				logger.debug("Parsed message: {}", message);
				this.consumer.accept(message);
			}
		}
	}


	@Override
	public void run() {
		while(this.messageReady()) {
			this.parse();
		}
	}
}
