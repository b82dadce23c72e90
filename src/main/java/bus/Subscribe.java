/*
 * Marks a public method with one parameter as a receiver of the events an event bus posts: the bus
 * calls it for every posted event that is an instance of the parameter's type.
 */
package bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
