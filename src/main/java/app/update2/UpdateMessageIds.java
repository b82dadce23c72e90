/*
 * Holds four fixed int constants, named for the downloaded, downloading, installing and pending
 * update messages, assigned once in a static initializer.
 */
package app.update2;

public abstract class UpdateMessageIds {
    public static final int downloadedMessage;
    public static final int downloadingMessage;
    public static final int installingMessage;
    public static final int pendingMessage;

    static {
        downloadedMessage = 2131298482;
        downloadingMessage = 2131298483;
        installingMessage = 2131298484;
        pendingMessage = 2131298485;
    }
}
