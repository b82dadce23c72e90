/*
 * Stand-in for an internal class of the User Messaging Platform (consent) SDK that R8 moved into
 * this package; it holds only the members the program calls. Consent is not required.
 */
package app.consent;

public class ConsentTimestamp {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
