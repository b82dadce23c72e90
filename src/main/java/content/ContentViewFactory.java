/*
 * Builds the body of a promotional dialog for the current orientation (landscape or not), so the
 * body can be built again after a rotation.
 */
package content;

import android.view.View;

public interface ContentViewFactory {
    View createView(boolean landscape);
}
