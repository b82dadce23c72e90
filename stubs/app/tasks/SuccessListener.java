/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package; it holds only the members the program calls.
 */
package app.tasks;

import java.io.IOException;

import android.view.View;
import android.util.JsonWriter;
import app.platform.Clock;
import android.os.Bundle;
import android.view.MenuItem;

public interface SuccessListener {

    Object update(byte[] keyBytes, Object value, Object messageDigest);

    Object perform(View view);

    Object accept(Object item, Object other);

    Object writeTo(JsonWriter jsonWriter) throws IOException;

    Object onClockEvent(Clock clock);

    Object onDismissed(Bundle bundle);

    Object onError(Bundle bundle);

    Object onMenuItemClick(MenuItem menuItem);

    Object onShown(Bundle bundle);

    Object onSuccess(Object value);
}
