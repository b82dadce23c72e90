/*
 * Stand-in for the state of the appcompat delegate's decor that its status-guard insets listener
 * reads and writes (private fields of AppCompatDelegateImpl): the context, the action mode bar
 * (anchorView), the reused rects, the sub-decor root, the status bar guard view and whether the
 * action mode overlays the content (clipToInsets). Nothing in the program builds one.
 */
package decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ContentLayout {
    public Context context;
    public View anchorView;
    public Rect insetsRect;
    public Rect contentRect;
    public ViewGroup rootGroup;
    public View statusBarGuard;
    public boolean clipToInsets;
}
