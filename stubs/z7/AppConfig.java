/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package z7;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppConfig {

    public final AtomicBoolean deepLinkChecked = new AtomicBoolean();
}
