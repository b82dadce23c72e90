/*
 * Bundles many unrelated callbacks into one class whose behavior is fixed by the final kind set in
 * the constructor. Methods that switch on kind (onResult, build, toString,
 * setDataSource, onApplyWindowInsets) run one branch for a specific value and a shared default for
 * every other value, while the remaining methods behave the same for any kind. Static helpers
 * stand apart from instances: one reads a styled attribute set, one builds a two-point path, and
 * one deletes emoji spans around a collapsed cursor. The only state is kind, the static instance
 * field and the shared video cache registry that registerCache updates under a class lock.
 */
package app.widget4;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.util.Xml;
import android.view.View;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelFactory;

import media.MediaItem;
import app.bounds.EffectGroupHolder;
import app.cache.MessageDigestHolder;
import app.callback2.ViewVisibilityListener;
import app.database.TaskHolder;
import app.media2.MediaStoreHelper;
import app.music.view.SelectListener;
import app.parse.StreamParser;
import colors.ColorUtils;
import app.media.MediaStoreUriProvider;
import equalizer.AppContext;
import extras.CreationExtras;
import app.file.GlideRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.manager.RequestManagerRetriever;
import androidx.core.graphics.Insets;
import android.view.inputmethod.InputConnection;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import logging.Logger2;
import media.probe.ProbeResult;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import observers.PreloadObserver;
import playback.callback.PlaybackListener;
import com.bumptech.glide.util.pool.FactoryPools;
import filetask.TaskResult;
import retriever.DataSourceInitializer;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import timing.Clock;
import app.core2.AppLog;
import app.core2.ViewUtils;
import common.AppUtils;
import videocache.VideoCacheListener;
import videocache.VideoCacheLoader;
import videostore.VideoCacheRegistry;
import videostore.VideoCacheTask;
import viewmodel.DefaultViewModel;
import app.media3.TaskDispatcher;

import audio.mp3.music.player.R;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.prisario.file.dialog.DialogProgress;
import com.prisario.music.view.SelectBox;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;

public class MultiRoleHandler implements ProgressLauncher, FactoryPools.Factory, RewardItem, ViewVisibilityListener, VideoCacheLoader, DataSourceInitializer, Clock, SelectListener, StreamParser, OnApplyWindowInsetsListener, ViewModelFactory, RequestManagerRetriever.RequestManagerFactory, PlaybackListener, MenuPresenter.Callback {
    /**
     * Declared volatile, so a reference stored by one thread is seen by reads on any other thread.
     */
    public static volatile MultiRoleHandler instance;
    /**
     * Final, so an instance never changes role; the values handled explicitly are 3, 9, 14, 20 and
     * 24, and any other value falls to each switch's default branch.
     */
    public final int kind;

    public MultiRoleHandler(int i) {
        this.kind = i;
    }

    /**
     * Ignores its argument and always sets kind to 5, which matches no explicit case, so every
     * switch takes its default branch.
     */
    public MultiRoleHandler(FragmentManager fragmentManager) {
        this.kind = 5;
    }

    @Override
    public void onResult(Context context, TaskResult result, boolean isDeleted) {
        // Kind 24 treats the payload as a MediaStoreUriProvider (a move), while every other kind deletes the payload's
        // target from the media store; in both branches nothing happens unless isDeleted is true.
        switch (this.kind) {
            case 24:
                if (isDeleted) {
                    MediaStoreUriProvider change = (MediaStoreUriProvider) result.data;
                    MediaItem songItem = change.musicItem;
                    String customPath = change.customPath;
                    // Moves the media store entry from the item's old path to customPath; the
                    // in-memory item then takes the new path before the transaction, so the item
                    // handed to TaskDispatcher (kind 14 writes its row's path) carries customPath.
                    MediaStoreHelper.getInstance().moveFile(songItem.path, customPath);
                    songItem.path = customPath;
                    TaskHolder taskHolder = TaskHolder.getSharedInstance();
                    TaskDispatcher update = new TaskDispatcher(14, com.bumptech.glide.c_2.listOf(songItem));
                    Object runInTransaction = taskHolder.runInTransaction(update).a;
                    Boolean valueOf = runInTransaction != null ? (Boolean) runInTransaction : null;
                    return;
                }
                return;
            default:
                if (isDeleted) {
                    MediaStoreHelper.getInstance().deleteFromMediaStore(result.data.getName());
                    return;
                }
                return;
        }
    }

    /**
     * Reads four offsets into a Rect, reads the color and shape attributes, recycles the
     * TypedArray and returns a kind-10 instance; 10 matches no explicit case, so that instance
     * takes every default branch.
     */
    public static MultiRoleHandler createStyle(Context context, int i) {
        com.bumptech.glide.e.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray array = context.obtainStyledAttributes(i, R.styleable.MaterialCalendarItem);
        int dimensionPixelOffset = array.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = array.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = array.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = array.getDimensionPixelOffset(3, 0);
        // Indices 0, 2, 1, 3 become left, top, right and bottom, so attribute index 2 supplies top
        // and index 1 supplies right.
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        AppUtils.getColorStateList(context, array, 4);
        AppUtils.getColorStateList(context, array, 9);
        AppUtils.getColorStateList(context, array, 7);
        array.getDimensionPixelSize(8, 0);
        ShapeAppearanceModel.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0)).build();
        // Recycled only after the last attribute read, because a TypedArray must not be read after
        // recycle.
        array.recycle();
        MultiRoleHandler style = new MultiRoleHandler(10);

        com.bumptech.glide.e.checkNonNegative(rect.left);
        com.bumptech.glide.e.checkNonNegative(rect.top);
        com.bumptech.glide.e.checkNonNegative(rect.right);
        com.bumptech.glide.e.checkNonNegative(rect.bottom);
        return style;
    }

    /**
     * Each call allocates a fresh Path holding one straight segment from (startX, startY) to
     * (endX, endY).
     */
    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }


    /**
     * Deletes the emoji spans that touch a range around a caret, with beforeLength counting units
     * before it and afterLength units after it. Returns false for a null editable, a negative count, no caret, a broken
     * surrogate pair in code point mode, or no emoji span in range. Otherwise it deletes from the
     * smallest span start to the largest span end, widened to the range, inside one batch edit.
     */
    public static boolean deleteEmojiSpans(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // Only a caret qualifies: a missing selection (-1) or a highlighted range makes the method
        // do nothing.
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        // When inCodePoints is true, beforeLength and afterLength count code points; otherwise
        // they count chars.
        if (inCodePoints) {
            // Step back over beforeLength code points, keeping surrogate pairs whole; -1 on a
            // broken pair
            int before = Math.max(beforeLength, 0);
            int length = editable.length();
            backward:
            {
                if (selectionStart >= 0 && length >= selectionStart && before >= 0) {
                    boolean inPair = false;
                    while (true) {
                        if (before == 0) {
                            break backward;
                        }
                        // Example: text "a" plus a surrogate pair at indices 1 and 2, caret 3,
                        // beforeLength = 1: index 2 is a low surrogate and sets inPair, index 1 is
                        // its high half and consumes the code point, so the start becomes 1.
                        selectionStart--;
                        // Running past the start clamps to 0, unless a low surrogate is still
                        // waiting for its high half, which counts as broken.
                        if (selectionStart < 0) {
                            if (inPair) {
                                break;
                            }
                            selectionStart = 0;
                            break backward;
                        }
                        char c = editable.charAt(selectionStart);
                        if (inPair) {
                            if (!Character.isHighSurrogate(c)) {
                                break;
                            }
                            before--;
                            inPair = false;
                        } else if (!Character.isSurrogate(c)) {
                            before--;
                        } else if (Character.isHighSurrogate(c)) {
                            break;
                        } else {
                            inPair = true;
                        }
                    }
                }
                // Reached after every inner break and when the start position or count fails the
                // range check, marking failure.
                selectionStart = -1;
            }
            // Step forward over afterLength code points the same way
            int after = Math.max(afterLength, 0);
            length = editable.length();
            forward:
            {
                if (selectionEnd >= 0 && length >= selectionEnd && after >= 0) {
                    boolean inPair = false;
                    while (true) {
                        if (after == 0) {
                            break forward;
                        }
                        // At the end of the text a dangling high surrogate counts as broken;
                        // otherwise the forward walk just stops at the end.
                        if (selectionEnd >= length) {
                            if (inPair) {
                                break;
                            }
                            break forward;
                        }
                        char c = editable.charAt(selectionEnd);
                        if (inPair) {
                            if (!Character.isLowSurrogate(c)) {
                                break;
                            }
                            after--;
                            selectionEnd++;
                            inPair = false;
                        } else if (!Character.isSurrogate(c)) {
                            after--;
                            selectionEnd++;
                        } else if (Character.isLowSurrogate(c)) {
                            break;
                        } else {
                            selectionEnd++;
                            inPair = true;
                        }
                    }
                }
                selectionEnd = -1;
            }
            // A broken pair in either direction cancels the whole deletion.
            if (selectionStart == -1 || selectionEnd == -1) {
                return false;
            }
        } else {
            // Char mode only clamps to the text: caret 2 with beforeLength = 5 gives start 0, and
            // caret 2 with afterLength = 5 on length 4 gives end 4.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            selectionEnd = Math.min(selectionEnd + afterLength, editable.length());
        }
        EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // Widens the range to cover every found span whole, so a span only partly inside is
        // deleted entirely: range 3..5 with a span at 2..6 becomes 2..6.
        for (EmojiSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            selectionStart = Math.min(spanStart, selectionStart);
            selectionEnd = Math.max(spanEnd, selectionEnd);
        }
        int max = Math.max(selectionStart, 0);
        int i3 = Math.min(selectionEnd, editable.length());
        // The delete is bracketed by a batch edit on the connection, so it is reported as one
        // grouped change.
        connection.beginBatchEdit();
        editable.delete(max, i3);
        connection.endBatchEdit();
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder state, boolean z) {

    }

    @Override
    public ViewModel j(Class cls, CreationExtras extras) {
        // The extras are ignored and the result is whatever b returns.
        return b(cls);

    }

    @Override
    public ViewModel b(Class cls) {
        // Returns a new DefaultViewModel whatever class is requested.
        return new DefaultViewModel();

    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder state) {
        return false;
    }


    /**
     * Kind 9 builds the app's GlideRequestManager; every other kind builds the base RequestManager from the
     * same four arguments.
     */
    public com.bumptech.glide.RequestManager build(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        switch (this.kind) {
            case 9:
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            default:
                return new com.bumptech.glide.RequestManager(glide, lifecycle, treeNode, context);
        }
    }


    @Override
    public Object create() {
        try {
            // Each call wraps a new SHA-256 digest, so callers never share one instance.
            return new MessageDigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            Logger2.report(e);
            // After the exception is reported, callers get null and must handle it.
            return null;
        }
    }

    @Override
    public long now() {
        // Wall clock time in milliseconds, so it can jump if the device clock changes.
        return System.currentTimeMillis();
    }


    /**
     * Keeps at most one VideoCacheTask per source.qhl() key: the first registration creates and
     * stores the task, and later ones only add their listener. The lookup and insert run under the
     * VideoCacheRegistry class lock, so two threads registering the same key cannot both create a
     * task. A null source skips registration but still refreshes the observer.
     */
    public void registerCache(Context context, com.bykv.vk.openvk.fm.fm.fm.lb.b_2 source, VideoCacheListener listener) {
        ConcurrentHashMap concurrentHashMap = VideoCacheRegistry.tasks;
        synchronized (VideoCacheRegistry.class) {
            if (source != null) {
                ConcurrentHashMap concurrentHashMap2 = VideoCacheRegistry.tasks;
                VideoCacheTask task = (VideoCacheTask) concurrentHashMap2.get(source.qhl());
                if (task == null) {
                    task = new VideoCacheTask(context, source);
                    concurrentHashMap2.put(source.qhl(), task);
                    source.ajl();
                    source.qhl();
                }
                task.addListener(listener);
                source.ajl();
                source.qhl();
            }
        }
        // The static observer is read once into a local, so the null check and the refresh act on
        // the same object.
        PreloadObserver observer = ColorUtils.observer;
        if (observer != null) {
            observer.refresh();
        }
    }


    @Override
    public String toString() {
        // Only kind 3 has a fixed text; every other kind uses Object's default.
        switch (this.kind) {
            case 3:
                return "PROP";
            default:
                return super.toString();
        }
    }

    @Override
    public void onSelectChanged(SelectBox selectBox, boolean z, boolean z2) {
        // The selection is forwarded only when z is true; otherwise the change is ignored.
        if (z) {
            AppContext.getInstance().setEnable(z2);
        }
    }

    @Override
    public void setDataSource(MediaMetadataRetriever r, Object dataSource) {
        // Kind 14 expects an AssetFileDescriptor and passes its offset and length, so only that
        // slice is read; every other kind expects a ParcelFileDescriptor and reads the whole file.
        // Passing the other type throws ClassCastException.
        switch (kind) {
            case 14:
                AssetFileDescriptor descriptor = (AssetFileDescriptor) dataSource;
                r.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                return;
            default:
                r.setDataSource(((ParcelFileDescriptor) dataSource).getFileDescriptor());
                return;
        }
    }

    @Override
    public void onVisibilityChanged(View view, boolean z) {
        ViewUtils.setSelectedRecursive(view, z);
        // Fully opaque when z is true and fully transparent otherwise; the view tree must contain
        // vip_product_discount, or this call throws.
        view.findViewById(R.id.vip_product_discount).setAlpha(z ? 1f : 0f);
    }

    @Override
    public int getAmount() {
        // The same amount of 1 for every instance.
        return 1;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public Object parse(InputStream inputStream, String str) {
        ProbeResult result = new ProbeResult();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, "UTF-8");
            // Event types 1 and 2 are XmlPullParser's END_DOCUMENT and START_TAG, so the loop
            // stops at the end of the document or at the first item tag, and later items are never
            // read.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                if (eventType == 2 && "item".equals(newPullParser.getName())) {
                    result.limit = ViewUtils.parseIntOr(0, newPullParser.getAttributeValue(null, "app_version"));
                    break;
                }
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
        return result;
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Both branches apply the larger horizontal inset to both sides, so left 0 and right 48
        // gives 48 on each side. Kind 20 uses inset type 2 and keeps the top and bottom padding,
        // while the default uses type 7 and also sets the top padding from it.
        switch (this.kind) {
            case 20:
                Insets insets = windowInsetsCompat.getInsets(2);
                int max = Math.max(insets.left, insets.right);
                view.setPaddingRelative(max, view.getPaddingTop(), max, view.getPaddingBottom());
                return windowInsetsCompat;
            default:
                Insets barInsets = windowInsetsCompat.getInsets(7);
                int i = barInsets.top;
                int max2 = Math.max(barInsets.left, barInsets.right);
                view.setPadding(max2, i, max2, view.getPaddingBottom());
                return windowInsetsCompat;
        }
    }

    /**
     * Starts DialogProgress with the task id, progress and total as extras under key_task_id,
     * key_progress and key_total.
     */
    public void showProgressDialog(Context context, int taskId, int progress, int total) {
        int i4 = DialogProgress.instanceCount;
        Intent intent = new Intent(context, DialogProgress.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_task_id", taskId);
        intent.putExtra("key_progress", progress);
        intent.putExtra("key_total", total);
        context.startActivity(intent);
    }
}
