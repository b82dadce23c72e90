/*
 * Runs when a cancellation signal is cancelled (e.g. a fragment's running animation is stopped).
 * It is androidx core's CancellationSignal.OnCancelListener under the name the program's roles
 * implement, so an implementer can be handed to CancellationSignal.setOnCancelListener.
 */
package cancellation;

import androidx.core.os.CancellationSignal;

public interface OnCancelListener extends CancellationSignal.OnCancelListener {
}
