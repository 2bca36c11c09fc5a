package li.rudin.arduino.core.message;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageTranslatorTest {

	@Test
	public void parsesCompleteLinesOnRun() {
		final List<String> messages = new ArrayList<>();
		final MessageTranslator translator = new MessageTranslator((m) -> messages.add(m.key + "=" + m.value), false);
		translator.accept("tem");
		translator.accept("p:21\nled:on\nkey\nkey2:\na:b:c\nlast:");
		assertTrue(messages.isEmpty());
		translator.run();
		assertEquals(List.of("temp=21", "led=on", "key=", "key2="), messages);
		translator.accept("1\n");
		translator.run();
		assertEquals("last=1", messages.get(4));
	}
}
