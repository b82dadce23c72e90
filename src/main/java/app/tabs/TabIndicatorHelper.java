/*
 * Bundles many unrelated callback implementations into one object, and its final kind field
 * affects only toString, so each interface method works on its own arguments with no shared state.
 * The tab-indicator methods compute a rectangle for a tab and slide a drawable between two tabs.
 * transform picks an unused output path for a media item, and get assembles a scheduling
 * PriorityMap. The remaining methods adapt window insets, measure specs, binders, byte buffers and
 * gift records, or return fixed defaults. No call order is required between methods.
 */
package app.tabs;

import app.storage.FilePathUtils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;
import app.callbacks2.PlaybackHelper;
import app.core2.TableCallback;
import app.core2.Transformer;
import app.core2.ViewUtils;
import app.db.GiftEntity;
import app.dispatch.ErrorBodyReader;
import app.filetask.FileTask;
import filetask.TaskResult;
import androidx.core.graphics.Insets;
import app.hpoa.Flags;
import app.hpoa.HpoaService;
import app.hpoa.HpoaServiceProxy;
import app.inject.CachedProvider;
import app.media.MediaStoreUriProvider;
import app.media.sources.NamedImageSource;
import app.media2.MediaStoreHelper;
import app.requests.RequestHandle;
import app.sampler.SpectrumSource;
import app.scheduling.DeviceFlag;
import app.scheduling.FlagConfig;
import app.scheduling.PriorityMap;
import app.transport.GiftTransport;
import app.ui.tasks.DragFilter;
import app.util.CompositionFactory;
import app.widget4.MultiRoleHandler;

import com.google.android.gms.internal.ads.dd0;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.material.tabs.TabLayout;

import app.util.ServiceConnectionState;
import retriever.DataSourceInitializer;
import app.video.ByteBufferDataSource;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;


import app.priority.EventPriority;

import logging.Logger2;

import app.gift.GiftHandle;
import gifts.GiftState;
import app.gift.GiftStore;

import app.tabview.IndicatorView;

import app.lifecycle.StartListener;
import app.lifecycle.Supplier2;
import app.lifecycle.Tracker;

import app.provider.Provider;

import playback.callback.PlaybackListener;

import media.MediaItem;

public class TabIndicatorHelper implements GiftStore, SpectrumSource, CachedProvider, TableCallback, ServiceConnectionState.BinderAdapter, DataSourceInitializer, DragFilter, Provider, CompositionFactory, Supplier2, Tracker, Transformer, OnApplyWindowInsetsListener, PlaybackListener {
    /**
     * Only toString reads it: 3 and 4 select fixed four-character labels, and any other value
     * falls back to Object.toString.
     */
    public final int kind;

    public TabIndicatorHelper(int kind) {
        this.kind = kind;
    }

    /**
     * createHandle and setProgress always throw IllegalStateException, so callers must not reach
     * them through this object.
     */
    @Override
    public RequestHandle createHandle() {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean setProgress(float f) {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                return "DSD ";
            case 4:
                return "SND ";
            default:
                return super.toString();
        }
    }

    /**
     * Moves the drawable horizontally between the indicator rectangles of view and nextView,
     * passing each left pair and each right pair with fraction f to AnimationUtils.lerp; top and bottom
     * keep the drawable's current bounds, so only the horizontal extent changes. A null view
     * yields an empty rectangle at zero.
     */
    public void drawIndicator(TabLayout tabLayout, View view, View nextView, float f, Drawable drawable) {
        RectF indicatorRect = getIndicatorRect(tabLayout, view);
        RectF nextIndicatorRect = getIndicatorRect(tabLayout, nextView);
        drawable.setBounds(AnimationUtils.lerp((int) indicatorRect.left, (int) nextIndicatorRect.left, f), drawable.getBounds().top, AnimationUtils.lerp((int) indicatorRect.right, (int) nextIndicatorRect.right, f), drawable.getBounds().bottom);
    }

    /**
     * Returns the view's own bounds in its parent, except for an IndicatorView when the indicator is
     * not full width: then the rectangle is centered on the view, as tall as its content, and as wide as
     * its content but at least 24dp.
     */
    public static RectF getIndicatorRect(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.isTabIndicatorFullWidth() && (view instanceof IndicatorView)) {
            IndicatorView indicatorView = (IndicatorView) view;
            int contentWidth = indicatorView.getContentWidth();
            int contentHeight = indicatorView.getContentHeight();
            int dpToPx = ViewUtils.dpToPx(indicatorView.getContext(), 24);
            // Example: content 30px wide, 24dp converting to 48px, and a view spanning 100 to 300
            // horizontally; the width stays 48 and centerX is 200, so left is 176 and right is
            // 224.
            if (contentWidth >= dpToPx) {
                dpToPx = contentWidth;
            }
            int centerX = (indicatorView.getLeft() + indicatorView.getRight()) / 2;
            int centerY = (indicatorView.getTop() + indicatorView.getBottom()) / 2;
            int halfWidth = dpToPx / 2;
            int top = centerY - contentHeight / 2;
            int bottom = centerY + contentHeight / 2;
            return new RectF(centerX - halfWidth, top, halfWidth + centerX, bottom);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Override
    public void register(StartListener startListener) {
    }

    /**
     * Calls onStart at once instead of keeping the listener; register stores nothing.
     */
    @Override
    public void notifyStart(StartListener startListener) {
        startListener.onStart();
    }

    /**
     * Builds a FileTask for a MediaItem with an encoded output path. parent is the path itself for
     * a directory or a path ending in a separator, otherwise its parent folder, and is used only
     * if the first candidate has to be renamed.
     */
    @Override
    public Object transform(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        String path = mediaItem.path;
        String encodedFilePath = FilePathUtils.convertName(path, true);
        final File file = new File(path);
        String parent;
        if (!file.isDirectory() && !path.endsWith(File.separator)) {
            parent = file.getParent();
        } else {
            parent = file.getPath();
        }
        int index = 0;
        String fileName = ViewUtils.getFileName(path, false);
        String fileExtension = ViewUtils.getFileExtension(path, true);
        // Appends an increasing number to the name until no such file exists.
        while (a3_2.r(encodedFilePath)) {
            index++;
            // Each candidate is parent, separator, fileName, underscore, index and fileExtension;
            // with parent /music, fileName song and fileExtension .mp3 this gives
            // /music/song_1.mp3, then /music/song_2.mp3, before encoding.
            encodedFilePath = FilePathUtils.convertName(new StringBuilder(String.valueOf(parent)).append(File.separator).append(fileName).append("_").append(index).append(fileExtension).toString(), true);
        }
        return new FileTask(new MediaStoreUriProvider(mediaItem, encodedFilePath), 0);
    }

    /**
     * Returns a PriorityMap keyed by EventPriority. DEFAULT gets FlagConfig(30000, 86400000) and
     * HIGHEST gets FlagConfig(1000, 86400000), both with no flags, while VERY_LOW gets 86400000
     * for both values and requires DEVICE_IDLE.
     */
    @Override
    public Object get() {
        MultiRoleHandler multiRoleHandler = new MultiRoleHandler(17);
        final HashMap hashMap = new HashMap();
        final Set set = Collections.EMPTY_SET;
        EventPriority eventPriority = EventPriority.DEFAULT;
        if (set != null) {
            FlagConfig flagConfig = new FlagConfig(30000L, 86400000L, set);
            hashMap.put(eventPriority, flagConfig);
            eventPriority = EventPriority.HIGHEST;
            if (set != null) {
                flagConfig = new FlagConfig(1000L, 86400000L, set);
                hashMap.put(eventPriority, flagConfig);
                eventPriority = EventPriority.VERY_LOW;
                if (set != null) {
                    Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new DeviceFlag [] {DeviceFlag.DEVICE_IDLE})));
                    if (idleFlags != null) {
                        flagConfig = new FlagConfig(86400000L, 86400000L, idleFlags);
                        hashMap.put(eventPriority, flagConfig);
                        // The map holds three keys, so this check passes only when EventPriority
                        // declares at most three constants; otherwise the message goes to
                        // PlaybackHelper.throwIllegalStateWithMessage and null is returned.
                        if (hashMap.keySet().size() >= EventPriority.values().length) {
                            new HashMap();
                            return new PriorityMap(multiRoleHandler, hashMap);
                        }
                        PlaybackHelper.throwIllegalStateWithMessage("Not all priorities have been configured");
                        return null;
                    }
                    Logger2.error("Null flags");
                    return null;
                }
                Logger2.error("Null flags");
                return null;
            }
            Logger2.error("Null flags");
            return null;
        }
        Logger2.error("Null flags");
        return null;
    }

    @Override
    public void writeValues(ContentValues contentValues, GiftEntity giftEntity) {
        // Stores the entity's position under the clicked column.
        contentValues.put("clicked", Integer.valueOf(giftEntity.position));
    }

    @Override
    public String[] getColumnNames(GiftEntity giftEntity) {
        return new String[]{giftEntity.giftId};
    }

    @Override
    public void createTable(GiftEntity giftEntity) {
    }

    @Override
    public GiftHandle create(GiftState giftState) {
        // Unpacks the GiftState fields by cast, so each must hold the type GiftTransport expects
        // or a ClassCastException follows.
        return new GiftTransport((Context) giftState.result, (String) giftState.taskHolder, giftState.loader, giftState.loaded);
    }

    @Override
    public int[] computeBands(int width, int height) {
        int length;
        int [] specs = new int[2];
        // Square exact measure spec at 68% of the smaller side.
        int size = (int) (Math.min(width, height) * 0.68f);
        // Example: 1000 by 600 gives a minimum of 600, and 600 times 0.68 is 408, so both specs
        // are EXACTLY 408 and the result is square.
        length = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        specs[0] = length;
        length = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        specs[1] = length;
        return specs;
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        // Wraps the buffer so the retriever reads media straight from memory; obj must be a
        // ByteBuffer.
        mediaMetadataRetriever.setDataSource(new ByteBufferDataSource(byteBuffer));
    }

    @Override
    public void onResult(Context context, TaskResult resultHolder, boolean z) {
        // Only a successful result updates the media entry, using the source's name and title.
        if (z) {
            NamedImageSource namedImageSource = (NamedImageSource) resultHolder.data;
            MediaStoreHelper.getInstance().updateMediaEntry(namedImageSource.getName(), namedImageSource.getTitle());
        }
    }

    @Override
    public boolean canDragAt(int i) {
        // Position 0 is never draggable; every later position is.
        return i > 0;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsState) {
        Insets insets = insetsState.getInsets(7);
        int bottom = insets.bottom;
        // Horizontal padding takes the larger of the left and right insets and falls back to 16dp
        // when both are zero; bottom padding equals the bottom inset and top padding is kept.
        // Example: left 0 and right 48 give 48 on both sides.
        int max = Math.max(insets.left, insets.right);
        int padding = max == 0 ? ViewUtils.dpToPx(view.getContext(), 16.0f) : max;
        view.setPadding(padding, view.getPaddingTop(), padding, bottom);
        return insetsState;
    }

    @Override
    public float getOffset() {
        return 0.0f;
    }

    @Override
    public float getScale() {
        return 1.0f;
    }

    /**
     * Follows the Binder convention: a same-process caller gets the local HpoaService object
     * directly, while a remote binder is wrapped in an HpoaServiceProxy for the same descriptor; a
     * null binder yields null.
     */
    @Override
    public IInterface asInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        // The value is not used; only the field is read.
        int flag = Flags.value;
        int i = 4;
        if (iBinder == null) {
            return null;
        }
        queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService");
        if (!(queryLocalInterface instanceof HpoaService)) {
            return new HpoaServiceProxy(iBinder, "com.google.android.play.core.hsdp.protocol.IHpoaService", i);
        }
        return (HpoaService) queryLocalInterface;
    }

    @Override
    public boolean isAnimating(float f) {
        return false;
    }

    /**
     * Sends a GET request and wraps the connected connection in ErrorBodyReader; a malformed URL
     * or a failed connect surfaces as IOException, and a non-HTTP URL fails the cast.
     */
    public static ErrorBodyReader openGetConnection(String str) throws IOException {
        final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new ErrorBodyReader(httpURLConnection);
    }
}
