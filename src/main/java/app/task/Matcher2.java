/*
 * Tests an item together with its int position.
 */
package app.task;

public interface Matcher2 {
    boolean matches(int position, Object item);
}
