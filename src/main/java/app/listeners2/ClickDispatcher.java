/*
 * Routes clicks from one shared View.OnClickListener class by the integer type fixed at
 * construction. Each case casts target to the class it expects, so a type paired with the wrong
 * target throws ClassCastException only when the click happens. Types 1 to 4 send back navigation
 * to a video activity, 5 closes a native ad, 0 removes a toast view and then opens hidden folders,
 * and any other value dismisses a bottom dialog. Both fields are final, so one instance always
 * performs the same action.
 */
package app.listeners2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import app.dialog4.BaseBottomDialog2;
import app.ui.label.LabelTextView;
import app.core2.ViewUtils;

import com.prisario.adv.shower.ui.SimpleNativeAdActivity;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.video.activity.ActivityRecoverVideo;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoActivityLyricBrowser;
import com.prisario.video.activity.VideoMainActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Object the click acts on; its runtime class must match what the case for type casts it to.
     */
    public final Object target;
    /**
     * Selects the case in onClick; values 0 to 5 have dedicated handling and every other value
     * falls to the dialog dismissal.
     */
    public final int type;

    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        View findViewById;
        switch (this.type) {
            case 5:
                SimpleNativeAdActivity simpleNativeAdActivity = (SimpleNativeAdActivity) this.target;
                int i = SimpleNativeAdActivity.DEFAULT_VALUE;
                simpleNativeAdActivity.closeAndFinish();
                return;
            case 4:
                VideoMainActivity videoMainActivity = (VideoMainActivity) this.target;
                AtomicInteger atomicInteger = VideoMainActivity.activeInstances;
                videoMainActivity.onBackPressed();
                return;
            case 3:
                VideoActivityLyricBrowser videoActivityLyricBrowser = (VideoActivityLyricBrowser) this.target;
                int i2 = VideoActivityLyricBrowser.DEFAULT_VALUE;
                videoActivityLyricBrowser.onBackPressed();
                return;
            case 2:
                FolderVideoActivity folderVideoActivity = (FolderVideoActivity) this.target;
                int i3 = FolderVideoActivity.DEFAULT_MODE;
                folderVideoActivity.onBackPressed();
                return;
            case 1:
                ActivityRecoverVideo activityRecoverVideo = (ActivityRecoverVideo) this.target;
                int i4 = ActivityRecoverVideo.DEFAULT_MODE;
                activityRecoverVideo.onBackPressed();
                return;
            case 0:
                Activity activity = (Activity) this.target;
                // The toast search only runs when the activity's content root is a FrameLayout;
                // otherwise it is skipped and the folder screen still opens.
                View findViewById2 = activity.findViewById(android.R.id.content);
                LabelTextView labelTextView = null;
                if (findViewById2 instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) findViewById2;
                    int i5 = 0;
                    // Look for the toast view among the content's children.
                    while (true) {
                        // Scans children in order and stops at the first whose id is
                        // common_id_toast; if none matches, findViewById ends as null. For
                        // example, with three children and the toast at index 1, the loop breaks
                        // holding child 1.
                        if (i5 < frameLayout.getChildCount()) {
                            findViewById = frameLayout.getChildAt(i5);
                            if (findViewById.getId() != R.id.common_id_toast) {
                                i5++;
                                continue;
                            }
                        } else {
                            findViewById = null;
                        }
                        break;
                    }
                    // The cast assumes any view carrying the toast id is a LabelTextView.
                    labelTextView = (LabelTextView) findViewById;
                    if (labelTextView != null) {
                        ViewUtils.removeFromParent(labelTextView);
                    }
                }
                // Runs whether or not a toast was found and removed.
                ActivityHiddenFolders.start(activity);
                return;
            // Every type outside 0 to 5 lands here, so target must then be a BaseBottomDialog2.
            default:
                ((BaseBottomDialog2) this.target).dismiss();
                return;
        }
    }
}
