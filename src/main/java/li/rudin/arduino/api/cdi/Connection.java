package li.rudin.arduino.api.cdi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.enterprise.util.Nonbinding;
import javax.inject.Qualifier;

/**
 * Host and port of an injected Arduino
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Connection {

	@Nonbinding
	String host();

	@Nonbinding
	int port() default 80;
}
