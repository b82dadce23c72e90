/*
 * Runs one of three deferred UI updates, chosen by mode and given one target object and one
 * boolean. Mode 0 turns dragging on or off for every child behaviour of a CoordinatorLayout. Mode
 * 1 reports an add-to-list result in an ActivityEdit and then closes open dialogs. Any other mode
 * finishes an artwork download dialog. The fields are final and set once, so the task can be
 * posted and run later with the values it was built with.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core2.ViewUtils;

import app.dialog.CommonDialog;

import app.task.ActionTask;

import audio.mp3.music.player.R;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.activity.ActivityArtworkSearch;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.dialog.DialogArtworkDownload;
import com.prisario.music.view.behavior.DragViewBehavior;
import com.prisario.music.view.behavior.FixScrollingFooterBehavior;

import helper.IndexBarController;

public final class ViewUpdateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public ViewUpdateTask(Object obj, boolean z2, int i) {
        this.mode = i;
        this.target = obj;
        this.flag = z2;
    }

    @Override
    public final void run() {
        int i = this.mode;
        final boolean z2 = this.flag;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Each child's CoordinatorLayout params hold its behaviour. Only the behaviour
                // types tested below are touched; any other behaviour is left as it is.
                ViewGroup coordinatorLayout = (CoordinatorLayout) obj;
                for (int childIndex = 0; childIndex < coordinatorLayout.getChildCount(); childIndex++) {
                    View childAt = coordinatorLayout.getChildAt(childIndex);
                    CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) childAt.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = coordinatorParams.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        ((AppBarLayout.Behavior) behavior).setDragCallback(z2 ? null : new NoDragBehavior());
                    } else if (behavior instanceof DragViewBehavior) {
                        ((DragViewBehavior) behavior).setDragEnable(z2);
                    } else if (behavior instanceof FixScrollingFooterBehavior) {
                        ((FixScrollingFooterBehavior) behavior).setDragEnable(z2);
                    } else if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                        // A plain scrolling behaviour is replaced by a DragViewBehavior that
                        // carries the same flag, so on the next run this child takes the
                        // DragViewBehavior branch instead.
                        DragViewBehavior dragViewBehavior = new DragViewBehavior();
                        dragViewBehavior.setDragEnable(z2);
                        coordinatorParams.setBehavior(dragViewBehavior);
                    }
                    if (!z2 && (childAt instanceof AppBarLayout)) {
                        ((AppBarLayout) childAt).setExpanded(true, false);
                    }
                }
                return;
            case 1:
                // True shows the succeed string and false shows list_contains_music; dialogs close
                // in either case.
                ViewUtils.showToastFromResId(((IndexBarController) obj).activity, z2 ? R.string.succeed : R.string.list_contains_music);
                CommonDialog.dismissAll();
                return;
            default:
                DialogArtworkDownload dialogArtworkDownload = (DialogArtworkDownload) obj;
                // The pending progress callback is cancelled first so that it cannot fire after
                // the result is shown.
                dialogArtworkDownload.saveButton.removeCallbacks(dialogArtworkDownload.timeoutTask);
                if (z2) {
                    dialogArtworkDownload.progressBar.setVisibility(View.GONE);
                    dialogArtworkDownload.saveButton.setEnabled(true);
                } else {
                    // On failure, the activity's toast view is shown and its close listener is
                    // rescheduled 2000 ms out. Removing the listener first restarts the timer
                    // instead of leaving an earlier, sooner one queued.
                    final ActivityArtworkSearch activityArtworkSearch = (ActivityArtworkSearch) dialogArtworkDownload.baseActivity;
                    activityArtworkSearch.toastView.setVisibility(View.VISIBLE);
                    View view = activityArtworkSearch.toastView;
                    ActionTask actionTask = activityArtworkSearch.closeListener;
                    view.removeCallbacks(actionTask);
                    activityArtworkSearch.toastView.postDelayed(actionTask, 2000L);
                    dialogArtworkDownload.dismissSafely();
                }
                return;
        }
    }
}
