/*
 * Forwards every content change whose selfChange flag is false to the shared MediaScanner, which
 * throttles it into a scheduled scan.
 */
package mediascan;

import android.database.ContentObserver;
import android.os.Handler;

public final class MediaObserver extends ContentObserver {
    public MediaObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (!selfChange) {
            MediaScanner.getInstance().scheduleScan();
        }

    }
}
