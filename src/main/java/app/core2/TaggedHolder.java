/*
 * Wraps one object of many possible types behind a single class that implements many unrelated
 * callback interfaces. The final `kind` tag records which role an instance plays, and the untyped
 * `value` holds what that role works on. Each interface method casts `value` to the type it needs,
 * so an instance is only usable through the role it was built for; any other call throws
 * ClassCastException. `onItemClick` and `toString` switch on `kind` directly. `getInstance` keeps
 * one shared holder whose value is a main-thread Handler, used by the post methods.
 */
package app.core2;

import app.task.MusicUtils;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import audio.mp3.music.player.R;

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityWidgetConfig;

import java.io.BufferedReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import app.callbacks2.PlaybackHelper;

import app.adapter.AttachmentAdapter;

import app.widget.WidgetConfigState;

import app.widget2.WidgetRemoteViews;

import decor.ContentLayout;

import callback.DataCallback;

import app.dialog3.Refreshable;

import app.io.ReaderSource;

import viewcompat.ContentInfoAccess;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import measurement.AppLogger;
import measurement.MeasurementComponent;
import measurement.MeasurementCore;

import reflect.ReflectionHelper;

import signal.CancelListener;

import inject.InstanceProvider;

import module.Dependency;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Factory;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;

import androidx.core.content.ContextCompat;

import helper.IndexBarController;

import logging.Logger2;

import elnobex.AudioFocusController;

import android.view.inputmethod.InputContentInfo;

public final class TaggedHolder implements CancelListener, DataCallback, InstanceProvider, OnApplyWindowInsetsListener, Refreshable, AccessibilityViewCommand, Factory, ContentInfoAccess, ReaderSource {
    /**
     * Set once by the constructor. `onItemClick` treats 2 as the feedback-attachment role and
     * anything else as widget style selection. `toString` only special-cases 11.
     */
    public final int kind;
    /**
     * Untyped payload, read by casting in every method. It is left null by the single-int
     * constructor until `getInstance` assigns a Handler.
     */
    public Object value;
    /**
     * Declared volatile so the double-checked locking in `getInstance` never hands another thread
     * a holder whose Handler field is not yet visible.
     */
    public static volatile TaggedHolder instance;
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
    /**
     * Calling `getClass` on the argument throws NullPointerException for a null ContentInfo, so a
     * kind-11 holder never stores null.
     */
    public TaggedHolder(ContentInfo value) {
        this.kind = 11;
        value.getClass();
        this.value = value;
    }

    public TaggedHolder(Uri value, ClipDescription value2, Uri value3) {
        this.kind = 14;
        // From API 25 the URIs and description go into an InputContentInfo. Below that they go
        // into an AudioFocusController tagged 14, so `value` has a different class depending on
        // the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.value = new InputContentInfo(value, value2, value3);
        } else {
            this.value = new AudioFocusController(14, value, value2, value3);
        }
    }
    /**
     * The first argument is not stored. Only the MeasurementCore is kept, and `isLogEnabled` reads
     * it.
     */
    public TaggedHolder(MeasurementComponent dateAdapterWrapper, MeasurementCore measurementCore) {
        this.kind = 17;
        this.value = measurementCore;
    }

    /**
     * Leaves `value` null; used by `getInstance`, which fills in the Handler afterwards.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Computes the next index from the pager passed in, for example current item 3 gives 4. It
     * then moves that pager, with smooth scrolling, and only while it takes user input.
     * It returns true whether or not a move happened.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        ViewPager2 pager = (ViewPager2) view;
        ViewPager2 owner = (ViewPager2) value;
        int nextItem = pager.getCurrentItem() + 1;
        ViewPager2 pagerView = owner;
        if (pagerView.isUserInputEnabled()) {
            pagerView.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public final int getFlags2() {
        return ((ContentInfo) value).getFlags();
    }
    /**
     * Creates a kind-12 holder around a platform CollectionItemInfo. The heading flag is always
     * false; the row, column, span and selected arguments pass through unchanged.
     */
    public static TaggedHolder createPage(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        return new TaggedHolder(12, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }
    @Override
    public final ContentInfo getContentInfo() {
        return (ContentInfo) value;
    }

    /**
     * Here `value` must be a Context. The inputs are checked in a fixed order: callback first,
     * then context, then database name. Each failure goes through `throwIllegalArgumentMessage`,
     * and the `return null` after it is reached only if that helper returns.
     */
    @Override
    public final SupportSQLiteOpenHelper create(Configuration state) {
        Context context = (Context) value;
        String s = state.name;
        Callback supportSQLiteOpenHelper = state.callback;
        if (supportSQLiteOpenHelper == null) {
            PlaybackHelper.throwIllegalArgumentMessage("Must set a callback to create the configuration.");
            return null;
        } else if (context == null) {
            PlaybackHelper.throwIllegalArgumentMessage("Must set a non-null context to create the configuration.");
            return null;
        } else {
            // TextUtils.isEmpty rejects both null and "", so a configuration is built only with a
            // real name.
            if (!TextUtils.isEmpty(s)) {
                // The no-backup flag is always true here; the framework helper is made from it.
                Configuration config = Configuration.builder(context).name(s).callback(supportSQLiteOpenHelper).noBackupDirectory(true).build();
                return new FrameworkSQLiteOpenHelperFactory().create(config);
            }
            PlaybackHelper.throwIllegalArgumentMessage("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
    }

    /**
     * The holder's value must be an IndexBarController whose `activity` is an ActivityEdit; a
     * refresh only clears that screen's selection.
     */
    @Override
    public final void refresh() {
        ((IndexBarController) value).activity.clearSelection();
    }
    @Override
    public final ClipData getClip2() {
        return ((ContentInfo) value).getClip();
    }

    /**
     * Pushes the anchor view below the system bars by turning the computed insets into its top,
     * left and right margins. It also keeps a status-bar guard view at the top of the root group,
     * sized to the top margin. The guard is shown only while the anchor is shown. When a guard
     * exists and clipping to insets is off, the top inset is zeroed before the insets go on to the
     * view.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        boolean changed;

        // The incoming top inset is saved so the end of the method can tell whether a modified
        // insets object must be built.
        int topDispatch = insets.getSystemWindowInsetTop();
        ContentLayout cl = (ContentLayout) value;

        Context context = cl.context;
        int statusBarHeight = insets.getSystemWindowInsetTop();
        View anchorView = cl.anchorView;
        boolean hasAnchor = false;

        boolean guardVisible = false;

        if (anchorView != null && anchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cl.anchorView.getLayoutParams();
            boolean anchorShown = cl.anchorView.isShown();

            if (anchorShown) {
                // Both rects are allocated on first use and reused on every later pass to avoid
                // allocating during inset dispatch.
                if (cl.insetsRect == null) {
                    cl.insetsRect = new Rect();
                    cl.contentRect = new Rect();
                }
                Rect insetsOut = cl.insetsRect;
                Rect contentOut = cl.contentRect;
                insetsOut.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

                ViewGroup rootView = cl.rootGroup;
                // If the reflected method is unavailable or throws, `insetsOut` keeps the raw
                // insets just set, so the margins fall back to the raw system-window values.
                Method m = ReflectionHelper.computeFitSystemWindows;
                if (m != null) {
                    try {
                        m.invoke(rootView, insetsOut, contentOut);
                    } catch (Exception e) {
                        Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                    }
                }

                int insetTop = insetsOut.top;
                int insetLeft = insetsOut.left;
                int insetRight = insetsOut.right;

                // horizontal insets of the root view, used as margins of the status bar guard
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(cl.rootGroup);
                int rootLeft = 0;
                if (rootInsets != null) rootLeft = rootInsets.getSystemWindowInsetLeft();
                int rootRight = 0;
                if (rootInsets != null) rootRight = rootInsets.getSystemWindowInsetRight();

                boolean paddingChanged = false;
                // The anchor is flagged as changed only when a margin actually differs, so
                // repeated identical insets cause no extra `setLayoutParams` and no relayout.
                if (lp.topMargin != insetTop || lp.leftMargin != insetLeft || lp.rightMargin != insetRight) {
                    lp.topMargin = insetTop;
                    lp.leftMargin = insetLeft;
                    lp.rightMargin = insetRight;
                    paddingChanged = true;
                }

                // The guard is created once, only when there is a positive top inset. It starts
                // GONE, because its real visibility is decided at the end. Index -1 appends it
                // as the last child.
                if (insetTop > 0 && cl.statusBarGuard == null) {
                    cl.statusBarGuard = new View(context);
                    cl.statusBarGuard.setVisibility(View.GONE);
                    FrameLayout.LayoutParams fflp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, lp.topMargin, Gravity.TOP | Gravity.LEFT);
                    fflp.leftMargin = rootLeft;
                    fflp.rightMargin = rootRight;
                    cl.rootGroup.addView(cl.statusBarGuard, -1, fflp);
                } else if (cl.statusBarGuard != null) {
                    ViewGroup.MarginLayoutParams guardLp = (ViewGroup.MarginLayoutParams)
                            cl.statusBarGuard.getLayoutParams();
                    boolean guardChanged = guardLp.height != lp.topMargin
                            || guardLp.leftMargin != rootLeft
                            || guardLp.rightMargin != rootRight;
                    if (guardChanged) {
                        guardLp.height = lp.topMargin;
                        guardLp.leftMargin = rootLeft;
                        guardLp.rightMargin = rootRight;
                        cl.statusBarGuard.setLayoutParams(guardLp);
                    }
                }

                // True whenever a guard exists, even one of height 0, so `hasAnchor` follows the
                // guard's existence.
                guardVisible = cl.statusBarGuard != null;

                // The color is chosen only while the guard is not yet visible: light when the
                // guard's system UI flags request a light status bar, dark otherwise.
                if (guardVisible && cl.statusBarGuard.getVisibility() != View.VISIBLE) {
                    View guard = cl.statusBarGuard;
                    int sysUiVisibility = ViewCompat.getWindowSystemUiVisibility(guard);
                    guard.setBackgroundColor((sysUiVisibility & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                            ? ContextCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
                            : ContextCompat.getColor(context, R.color.abc_decor_view_status_guard));
                }

                // Example: with a top inset of 63, an existing guard and clipping off, the
                // children receive a top inset of 0, because the guard already covers the bar.
                if (!cl.clipToInsets && guardVisible) {
                    statusBarHeight = 0;
                }
                changed = paddingChanged;
                hasAnchor = guardVisible;
            } else {
                // Anchor hidden: only the top margin is reset to 0; the left and right margins
                // keep their last values.
                boolean hasMargin = lp.topMargin != 0;
                if (hasMargin) {
                    lp.topMargin = 0;
                }
                changed = hasMargin;
            }

            if (changed) cl.anchorView.setLayoutParams(lp);
        }

        // `hasAnchor` stays false when the anchor is missing, hidden or not using margin params,
        // so in those cases an existing guard is set GONE.
        if (cl.statusBarGuard != null) {
            cl.statusBarGuard.setVisibility(hasAnchor ? View.VISIBLE : View.GONE);
        }

        WindowInsetsCompat out = insets;
        // A new insets object is built only when the top changed, otherwise the original instance
        // is dispatched unchanged.
        if (topDispatch != statusBarHeight) {
            out = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), statusBarHeight, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return ViewCompat.onApplyWindowInsets(view, out);
    }

    @Override
    public final void onItemClick(View view, int position, Object data) {
        switch (this.kind) {
            // The `emptyUri` entry acts as the add button: a debounced tap opens the image picker
            // with request code 12309. Any other URI is removed from the attachment list, and the
            // adapter is reset to that list.
            case 2:
                Uri targetUri = (Uri) data;
                ActivityFeedback activity = (ActivityFeedback) value;
                if (AttachmentAdapter.emptyUri.equals(targetUri)) {
                    if (ViewUtils.checkDebounce()) {
                        activity.feedbackConfig.pickImage();
                    }
                    return;
                } else {
                    activity.feedbackConfig.getImages().remove(targetUri);
                    activity.attachmentAdapter.setItems((ArrayList) activity.feedbackConfig.getImages());
                    return;
                }
            default:
                // Widget style pick: attach the remote views to the background target, mark them
                // selected, drop any custom background, refresh the themes, apply the style, then
                // redraw the preview from the updated target.
                WidgetRemoteViews remoteViews = (WidgetRemoteViews) data;
                ActivityWidgetConfig activityWidgetConfig = (ActivityWidgetConfig) value;
                WidgetConfigState widgetConfigState = activityWidgetConfig.widgetManager;
                widgetConfigState.backgroundTarget.style = remoteViews;
                activityWidgetConfig.styleAdapter.setSelectedItem(remoteViews);
                widgetConfigState.discardCustomBackground();
                activityWidgetConfig.refreshThemeList();
                remoteViews.background.copyFrom(remoteViews.getBackgroundStyle());
                activityWidgetConfig.showWidgetPreview(widgetConfigState.backgroundTarget);
                return;
        }
    }

    @Override
    public final int getSource2() {
        return ((ContentInfo) value).getSource();
    }
    /**
     * Double-checked locking creates at most one shared holder. Its Handler is bound to the main
     * looper, so every runnable posted through it runs on the UI thread.
     */
    public static TaggedHolder getInstance() {
        if (instance == null) {
            synchronized (TaggedHolder.class) {
                if (instance == null) {
                    TaggedHolder taggedHolder = new TaggedHolder(0);
                    taggedHolder.value = new Handler(Looper.getMainLooper());
                    instance = taggedHolder;
                }
            }
        }
        return instance;
    }

    /**
     * Valid only on the holder from `getInstance`, the only one whose value is a Handler.
     */
    public final void post2(Runnable action) {
        ((Handler) value).post(action); // Handler.post(Runnable) != View.post(Runnable)
    }
    public final void postDelayed2(Runnable action, long delay) {
        ((Handler) value).postDelayed(action, delay);
    }
    public final void removeCallbacks2(Runnable action) {
        ((Handler) value).removeCallbacks(action);
    }
    @Override
    public final void onCancel() {
        ((Animator) value).end();
    }
    public boolean isLogEnabled() {
        AppLogger appLogger = ((MeasurementCore) value).logger;
        // The logger is initialised before its tag is read. Level 3 is Log.DEBUG, so this reports
        // whether debug output is enabled for that tag.
        MeasurementCore.ensureInit(appLogger);
        return Log.isLoggable(appLogger.getTag(), 3);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 11:
                // Only kind 11 gets a custom string, with its ContentInfo wrapped in braces; every
                // other kind uses the default Object form.
                return "ContentInfoCompat{" + ((ContentInfo) value) + "}";
            default:
                return super.toString();
        }
    }
    @Override
    public final BufferedReader openReader() {
        // A new reader over the same string is built on each call, so every caller reads from the
        // start.
        return new BufferedReader(new StringReader((String) value));
    }

    @Override
    public final Object provide() {
        // Delegates to the wrapped provider. A null result is reported through `Logger2.error` and
        // is then returned as-is if that call returns.
        Dependency dependency = (Dependency) ((InstanceProvider) value).provide();
        if (dependency == null) {
            Logger2.error("Cannot return null from a non-@Nullable @Provides method");
        }
        return dependency;
    }
}
