/*
 * Builds the body of a promotional dialog for the current screen type (as given by
 * ScreenUtils.getScreenType), so the body can be built again after a rotation.
 */
package content;

import android.view.View;

public interface ContentViewFactory {
    View createView(int screenType);
}
