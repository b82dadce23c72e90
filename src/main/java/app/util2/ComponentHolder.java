/*
 * A multipurpose holder whose three untyped slots, first, second and third, are filled by
 * whichever constructor is used, with kind recording which one. Each method casts the slots to the
 * types its role expects, so it only works on an instance built by the matching constructor;
 * otherwise a cast fails. The roles are: image header probing and decoding over a rewindable file
 * descriptor, an added/active fragment store, styled-attribute lookups, an object pool, a two-step
 * MediaStore audio insert, ad callback forwarding, lock-free transport data storage, and
 * provider-style factories. Some roles need a fixed call order: createAudioStream before
 * finishWrite, and obtainStyledAttributes, then lookups, then recycleAttributes.
 */
package app.util2;

import app.task.WorkHandler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import appset.AppSetIdSource;
import exceptions.AppSetIdException;

import app.listeners.ArtworkSearchMenuListener;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.util.Preconditions;

import clock.WallClock;

import app.helper.AppUtils;

import c8.AdResult;
import c8.h;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.internal.ads.dx0;
import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.cc_2;
import com.google.android.gms.internal.measurement.dc_2;
import com.google.android.gms.internal.measurement.p5;
import com.google.android.gms.internal.measurement.r0_2;

import daynight.TwilightState;

import dispatch.Scheduler;

import app.provider.ValueProvider;

import androidx.appcompat.content.res.AppCompatResources;


import androidx.core.content.res.ResourcesCompat;

import imaging.BitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import init.WorkInitializer;

import app.inject.CachedProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobScheduler;


import app.action.mode.MediaOutput;

import metrics.EventSink;
import metrics.UploadManager;

import app.equalizer2.Music;

import output.CountingOutputStream;
import output.OutputStreamProvider;


import com.bumptech.glide.util.pool.FactoryPools;

import androidx.core.util.Pools;

import priorities.EventPriority;

import reporting.NullReporter;

import runnables.ScheduledRunnable;
import runnables.TaskRunnable;

import scheduling.SchedulerConfig;


import storage.EventStore;

import backup.IntPair;
import streams.StateSource;

import time.UptimeClock;

import transport.EventFilter;
import transport.TransportRuntime;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import androidx.appcompat.widget.AppCompatDrawableManager;

/**
 * Implements many unrelated interfaces at once, but a given instance normally answers only the one
 * its constructor prepared the slots for.
 */
public final class ComponentHolder implements AppSetIdSource, CachedProvider, BitmapDecoder, MediaOutput, OutputStreamProvider, Pools.Pool, CustomEventInterstitialListener, EventSink {
    public static ComponentHolder instance;
    public static ComponentHolder sharedInstance;
    /**
     * The meaning of these three slots depends entirely on the constructor used; each method below
     * casts them to the types its role stores there.
     */
    public Object first;
    public Object second;
    public Object third;
    /**
     * Set by every constructor; get() uses it to choose between building a JobScheduler (kind 5)
     * and a TransportRuntime (any other value).
     */
    public final int kind;

    /**
     * Kind 4 prepares the slots for storeTransportData; every other value prepares them as the
     * fragment store used by addFragment, makeActive and related methods.
     */
    public ComponentHolder(int i) {
        this.kind = i;
        switch (i) {
            // first becomes the one-time registration flag and second and third the two concurrent
            // maps that storeTransportData writes to.
            case 4:
                first = new AtomicBoolean(false);
                new ConcurrentHashMap();
                second = new ConcurrentHashMap();
                new ConcurrentHashMap();
                third = new ConcurrentHashMap();
                break;
            // first holds the added fragments in order and second maps the fragments' keys to the
            // active fragments.
            default:
                first = new ArrayList();
                second = new HashMap();
                break;
        }
    }

    /**
     * Leaves all three slots null, so they must be assigned (for example through setBackendName)
     * before any method that casts them.
     */
    public ComponentHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores the three values in slot order, as given.
     */
    public ComponentHolder(int kind, Object firstValue, Object secondValue, Object thirdValue) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }

    /**
     * The argument order differs from the slot order: the first argument goes to third, the second
     * to first and the third to second.
     */
    public ComponentHolder(Object thirdValue, Object firstValue, Object secondValue, int i, boolean flag) {
        this.kind = i;
        this.third = thirdValue;
        this.first = firstValue;
        this.second = secondValue;
    }

    public ComponentHolder(Context context) {
        this.kind = 0;
        this.second = Executors.newSingleThreadScheduledExecutor();
        this.third = Executors.newSingleThreadExecutor();
        // Right after the slots are set, a task is scheduled to run at once and then every 86,400
        // seconds (once a day) on the single-thread scheduled executor; third is the separate
        // executor that submitTask uses.
        this.first = context;
        ((ScheduledExecutorService) second).scheduleAtFixedRate(new ScheduledRunnable(6, this), 0L, 86400L, TimeUnit.SECONDS);
    }

    /**
     * Kind 7 keeps the context and location manager together with a freshly created TwilightState
     * in third.
     */
    public ComponentHolder(Context context, LocationManager locationManager) {
        this.kind = 7;
        this.third = new TwilightState();
        this.first = context;
        this.second = locationManager;
    }

    /**
     * Kind 11 is the styled-attribute helper; second must stay unrecycled for as long as the
     * getThemed and FromAttr lookups are in use.
     */
    public ComponentHolder(Context context, TypedArray browseMusicArray) {
        this.kind = 11;
        this.first = context;
        this.second = browseMusicArray;
    }

    /**
     * The WorkHandler is bound to the main looper and receives this holder, so the messages it
     * handles run on the UI thread.
     */
    public ComponentHolder(WebView webView, ArtworkSearchMenuListener onImageAcceptedListener) {
        this.kind = 8;
        this.third = new WorkHandler(this, Looper.getMainLooper(), 7);
        this.first = webView;
        this.second = onImageAcceptedListener;
    }

    /**
     * The snapshot is taken once, here, and second starts as the pair (0, 0).
     */
    public ComponentHolder(StateSource locationRequest) {
        this.kind = 10;
        this.first = locationRequest;
        this.third = locationRequest.snapshot();
        this.second = new IntPair(0, 0);
    }

    public ComponentHolder(ParcelFileDescriptor fileDescriptor, ArrayList<ImageHeaderParser> list, ArrayPool arrayPool) {
        this.kind = 6;
        // The checks run before the slots are assigned, so a null pool or parser list fails at
        // construction rather than later inside getOrientation or getImageType.
        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.first = arrayPool;
        Preconditions.checkNotNull(list, "Argument must not be null");
        this.second = list;
        // Wrapping the descriptor lets every reader below rewind it to the start before each read.
        this.third = new ParcelFileDescriptorRewinder(fileDescriptor);
    }

    /**
     * The returned holder owns the TypedArray and the caller must call recycleAttributes when
     * done; the trailing 0 means no default style resource is applied.
     */
    public static ComponentHolder obtainStyledAttributes(Context context, AttributeSet attributeSet, int[] set, int defStyleAttr) {
        return new ComponentHolder(context, context.obtainStyledAttributes(attributeSet, set, defStyleAttr, 0));
    }

    /**
     * Decodes straight from the rewound descriptor, so it does not matter where an earlier header
     * probe left the file position.
     */
    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder) third).rewindAndGet().getFileDescriptor(), null, options);
    }

    /**
     * Asks each header parser in list order and returns the first answer other than -1; with an
     * empty list or no parser succeeding, the result is -1.
     */
    @Override
    public int getOrientation() throws IOException {
        List<ImageHeaderParser> list = (List<ImageHeaderParser>) second;
        ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = (ParcelFileDescriptorRewinder) third;
        ArrayPool arrayPool = (ArrayPool) first;
        int size = list.size();
        for(int i = 0; i < size; ++i) {
            ImageHeaderParser parser = list.get(i);
            RecyclableBufferedInputStream stream = null;
            int orientation;
            try {
                // Each parser gets a new buffered stream over the rewound descriptor, so one
                // parser's reads never shift where the next one starts.
                stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                orientation = parser.getOrientation(stream, arrayPool);
            } catch (Throwable e) {
                // On failure the stream is closed and the descriptor rewound before the error is
                // rethrown, so the file is left at the start for any later read.
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (IOException ignored) { }
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                throw e;
            }
            try {
                stream.close();
            }
            catch (IOException ignored) { }
            // Rewinding after every attempt, and not only on failure, keeps the descriptor at
            // offset 0 for the next parser or for decodeBitmap.
            parcelFileDescriptorRewinder.rewindAndGet();
            // For example, if the first parser returns -1 and the second returns 6, the loop runs
            // twice and returns 6.
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Follows the same per-parser pattern as getOrientation, but UNKNOWN marks a parser with no
     * answer and is also the result when the list is empty.
     */
    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        List<ImageHeaderParser> list = (List<ImageHeaderParser>) second;
        ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = (ParcelFileDescriptorRewinder) third;
        ArrayPool arrayPool = (ArrayPool) first;
        int size = list.size();
        for(int i = 0; i < size; ++i) {
            ImageHeaderParser parser = list.get(i);
            RecyclableBufferedInputStream stream = null;
            ImageHeaderParser.ImageType type;
            try {
                stream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                type = parser.getType(stream);
            } catch (Throwable e) {
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (IOException ignored) { }
                }
                parcelFileDescriptorRewinder.rewindAndGet();
                throw e;
            }
            try {
                stream.close();
            }
            catch (IOException ignored) { }
            parcelFileDescriptorRewinder.rewindAndGet();
            // The first parser that recognises the header wins, so the order of the list sets the
            // precedence.
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @Override
    public void stopGrowingBuffers() {}

    @Override
    public Object get() {
        switch (kind) {
            // Kind 5 resolves its three providers on every call, so each call builds a new
            // JobScheduler from whatever those providers return.
            case 5:
                {
                    Context context = (Context) ((ValueProvider) first).get();
                    EventStore eventStore = (EventStore) ((ValueProvider) second).get();
                    SchedulerConfig schedulerConfig = (SchedulerConfig) ((ValueProvider) third).get();
                    return new JobScheduler(6, context, eventStore, schedulerConfig);
                }
            // Every other kind builds a TransportRuntime with new clock instances on each call,
            // while the scheduler, the consent object and the initializer come from the providers
            // held in the slots.
            default:
                {
                    WallClock wallClock = new WallClock(17);
                    UptimeClock uptimeClock = new UptimeClock(17);
                    Scheduler scheduler = (Scheduler) ((ValueProvider) first).get();
                    com.google.android.gms.internal.consent_sdk.c_2 consent = (com.google.android.gms.internal.consent_sdk.c_2) ((ValueProvider) second)
                            .get();
                    WorkInitializer workInitializer = (WorkInitializer) ((ValueProvider) third).get();
                    return new TransportRuntime(wallClock, uptimeClock, scheduler, consent, workInitializer);
                }
        }
    }

    /**
     * Passes first as the name and second as the list and always sends true as the first flag; the
     * name argument is not used.
     */
    @Override
    public void onNetworkResult(String name, int status, Throwable error, byte[] response, Map headers) {
        ((UploadManager) third).handleResponse(true, status, error, response, (String) first, (ArrayList) second, headers);
    }

    /**
     * The duplicate check runs outside the lock and only the insert takes it, so callers are
     * expected to add fragments from one thread; a fragment already in the list is an
     * IllegalStateException.
     */
    public void addFragment(Fragment fragment) {
        if (!((ArrayList)first).contains(fragment)) {
            synchronized ((ArrayList)first) {
                ((ArrayList)first).add(fragment);
            }
            return;
        }
        throw new IllegalStateException("Fragment already added: " + fragment);
    }

    /**
     * Collects the names of the missing required fields into one string. For example, with first
     * and third both null, str becomes " backendName priority", that is reported, and null is
     * returned; second is never checked and may be null.
     */
    public EventFilter buildEvent() {
        String str;
        if ((String) first == null) {
            str = " backendName";
        } else {
            str = "";
        }
        if ((EventPriority) third == null) {
            str = str.concat(" priority");
        }
        // An empty str means both required fields were present, so the event is built from all
        // three slots.
        if (str.isEmpty()) {
            return new EventFilter((String) first, (byte[]) second, (EventPriority) third);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * A value given as a resource id is resolved through AppUtils with the holder's context; if
     * there is no id, or the lookup returns null, it falls back to the TypedArray's own
     * conversion.
     */
    public ColorStateList getThemedColorStateList(int i) {
        TypedArray browseMusicArray = ((TypedArray) second);
        if (browseMusicArray.hasValue(i)) {
            int resourceId = browseMusicArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppUtils.getColorStateList((Context) first, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return browseMusicArray.getColorStateList(i);
    }

    /**
     * Same preference as getThemedColorStateList, but a resolved resource id is returned directly
     * even if the helper gives null, without the fallback.
     */
    public Drawable getThemedDrawable(int i) {
        TypedArray browseMusicArray = ((TypedArray) second);
        if (browseMusicArray.hasValue(i)) {
            int resourceId = browseMusicArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) first, resourceId);
            }
        }
        return browseMusicArray.getDrawable(i);
    }

    /**
     * Unlike getThemedDrawable, an attribute with no resource id gives null here rather than the
     * TypedArray's own drawable.
     */
    public Drawable getDrawableFromAttr(int index) {
        if (((TypedArray) second).hasValue(index)) {
            int resourceId = ((TypedArray) second).getResourceId(index, 0);
            if (resourceId != 0) {
                AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
                Context context = (Context) first;
                Drawable drawable;
                // The shared drawable manager locks itself for the lookup, so concurrent callers
                // take turns on it.
                drawable = drawableManager.getDrawable(context, resourceId);
                return drawable;
            }
        }
        return null;
    }

    /**
     * Gives null when the attribute has no font resource or the context is restricted; otherwise
     * it loads the font, handing fontCallback and style to ResourcesCompat.
     */
    public Typeface getFontFromAttr(int index, int style, ResourcesCompat.FontCallback fontCallback) {
        int resourceId = ((TypedArray) this.second).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }
        // The kind 11 constructor leaves third null, so one TypedValue is created on first use and
        // reused by every later font lookup on this holder.
        if (((TypedValue) this.third) == null) {
            this.third = new TypedValue();
        }
        Context context = (Context) this.first;
        TypedValue typedValue = (TypedValue) this.third;
        if (context.isRestricted()) {
            return null;
        }
        return ResourcesCompat.getFont(context, resourceId, typedValue, style, fontCallback);
    }

    /**
     * When empty, the shared immutable empty list is returned; otherwise a copy taken under the
     * lock, so callers can iterate it while other threads add fragments.
     */
    public List getAddedFragments() {
        if (((ArrayList)first).isEmpty()) {
            return Collections.EMPTY_LIST;
        }
        synchronized ((ArrayList)first) {
            return new ArrayList((ArrayList)first);
        }
    }

    /**
     * The key a fragment is kept under among the active ones: its tag, or for an untagged one its
     * identity.
     */
    public static String keyOf(Fragment fragment) {
        return fragment.getTag() != null ? fragment.getTag() : Integer.toHexString(System.identityHashCode(fragment));
    }

    /**
     * Gives null both for unknown keys and for keys that makeInactive set to null.
     */
    public Fragment findActiveFragment(String who) {
        return (Fragment) ((HashMap)second).get(who);
    }

    /**
     * Checks each active fragment's key against who and, on no match, searches its child
     * fragment manager; the first match in map iteration order wins.
     */
    public Fragment findFragmentRecursive(String who) {
        for (Fragment stateManager : ((HashMap<String, Fragment>)second).values()) {
            if (stateManager != null) {
                Fragment fragment = stateManager;
                if (!who.equals(keyOf(fragment))) {
                    fragment = fragment.isAdded() ? fragment.getChildFragmentManager().findFragmentByTag(who) : null;
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * A null name leaves first untouched and is only reported, so a later buildEvent still lists
     * backendName as missing.
     */
    public void setBackendName(String backendName) {
        if (backendName != null) {
            this.first = backendName;
            return;
        }
        NullReporter.report("Null backendName");
    }

    /**
     * Returns the active fragments in a new list that leaves out the null entries left by
     * makeInactive.
     */
    public ArrayList getActiveFragments() {
        ArrayList arrayList = new ArrayList();
        for (Fragment preparedFragment : (Collection<Fragment>) ((HashMap)second).values()) {
            if (preparedFragment != null) {
                arrayList.add(preparedFragment);
            }
        }
        return arrayList;
    }

    /**
     * A key that already maps to a manager is left alone, so the first manager registered for a
     * fragment stays until makeInactive clears it.
     */
    public void makeActive(Fragment fragment) {
        if (((HashMap)second).get(keyOf(fragment)) != null) {
            return;
        }
        ((HashMap)second).put(keyOf(fragment), fragment);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * Retained fragments are first dropped from the retained set kept in third.
     */
    public void makeInactive(Fragment fragment) {
        if (fragment.getRetainInstance() && this.third != null) {
            ((Collection) this.third).remove(fragment);
        }
        // The key is kept with a null value instead of being removed; the message is logged only
        // when an active fragment was actually replaced.
        if (((HashMap<String, Fragment>)this.second).put(keyOf(fragment), null) != null && Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Returns the task at once; it is completed later on the single-thread executor in third, so
     * submitted work runs one at a time in order.
     */
    @Override
    public AdResult submitTask() {
        h taskCompletionSource = new h();
        ((ExecutorService)this.third).execute(new TaskRunnable(this, 8, taskCompletionSource));
        return taskCompletionSource.a;
    }

    /**
     * After this call the TypedArray cannot be used again, so all attribute lookups on this holder
     * must finish first.
     */
    public void recycleAttributes() {
        ((TypedArray) this.second).recycle();
    }

    /**
     * Resets the instance through the callback in second before it goes back to the pool; the
     * returned flag is whatever the pool in third reports.
     */
    @Override
    public boolean release(Object instance) {
        ((FactoryPools.Resetter)second).reset(instance);
        return ((Pools.Pool)this.third).release(instance);
    }

    @Override
    public Object acquire() {
        Object result = ((Pools.Pool)this.third).acquire();
        // A null from the pool means it is empty, so the factory in first creates a new instance,
        // logged only when verbose logging is enabled for the tag.
        if (result == null) {
            result = ((FactoryPools.Factory)this.first).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new ".concat(String.valueOf(result.getClass())));
            }
        }
        return result;
    }

    /**
     * Step one of a two-step write: inserts a pending MediaStore audio row for the Music in first
     * and returns a counting stream over it; finishWrite must be called on the same holder
     * afterwards.
     */
    @Override
    public OutputStream createAudioStream() throws FileNotFoundException {
        ContentResolver contentResolver = ActivityTracker.getInstance().getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        Music music = (Music) this.first;
        values.put("title", music.title);
        // The display name is the last component of the file path, so a path ending in /song.mp3
        // gives song.mp3.
        String displayName = new File(music.filePath).getName();
        values.put("_display_name", displayName);
        String relativePath = ViewUtils.stripExternalStorageRoot(music.filePath);
        if (relativePath == music.filePath) {
            // Not external path, give up
            return null;
        }
        values.put("relative_path", relativePath);
        // The MIME type comes from third, so the holder must be created with it in place.
        values.put("mime_type", (String) this.third);
        values.put("_size", music.size);
        values.put("duration", music.duration);
        values.put("album", music.album);
        values.put("artist", music.artist);
        values.put("is_music", true);
        values.put("date_added", music.dateAdded);
        values.put("date_modified", music.modifyDate);
        // The row is set to expire 86,400,000 after dateAdded; finishWrite clears this value on
        // success.
        values.put("date_expires", music.dateAdded + 86400000L);
        // A pending row is hidden from other apps until finishWrite sets is_pending back to 0.
        values.put("is_pending", 1);
        boolean inCompany = AppLog.inCompany;
        // The row's Uri is kept in second, because finishWrite reads it from there to delete or
        // publish the row.
        this.second = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (this.second == null) {
            // Something went wrong
            return null;
        }
        // The numeric id at the end of the inserted Uri is copied into the Music at once, before
        // any data is written.
        music.id = (int) ContentUris.parseId((Uri) this.second);
        OutputStream outputStream = contentResolver.openOutputStream((Uri) this.second);
        // The counting wrapper lets finishWrite record how many bytes were actually written.
        return new CountingOutputStream(outputStream);
    }

    /**
     * The stream is always closed first; with no Uri in second there is no row to update and the
     * method stops.
     */
    @Override
    public void finishWrite(OutputStream outputStream, boolean writeSuccessful) {
        Music music = (Music) first;
        ViewUtils.closeQuietly(outputStream);
        if ((Uri) this.second == null) {
            return;
        }
        ContentResolver contentResolver = ActivityTracker.getInstance().getApplication().getContentResolver();
        // A failed write deletes the pending row, so no partial entry stays in the media store.
        if (!writeSuccessful) {
            contentResolver.delete((Uri) this.second, null, null);
        } else {
            // Only a CountingOutputStream can report its byte count; any other stream keeps the
            // size set when the row was inserted.
            if (outputStream instanceof CountingOutputStream) {
                music.size = ((CountingOutputStream) outputStream).getCount();
            }
            ContentValues values = new ContentValues();
            values.put("_size", music.size);
            // Clearing is_pending and date_expires publishes the row and stops it from expiring.
            values.put("is_pending", 0);
            values.putNull("date_expires");
            contentResolver.update((Uri) this.second, values, null, null);
            music.id = (int) ContentUris.parseId((Uri) this.second);
        }
    }

    /**
     * Each callback below logs one line and forwards the event to the mediation listener held in
     * second, passing along a CustomEventAdapter held by the holder.
     */
    @Override
    public void onAdClicked() {
        zzo.zzd("Custom event adapter called onAdClicked.");
        ((MediationInterstitialListener) this.second).onAdClicked((CustomEventAdapter) this.first);
    }

    @Override
    public void onAdClosed() {
        zzo.zzd("Custom event adapter called onAdClosed.");
        ((MediationInterstitialListener) this.second).onAdClosed((CustomEventAdapter) this.first);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        zzo.zzd("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.second).onAdFailedToLoad((CustomEventAdapter) this.first, i);
    }

    @Override
    public void onAdLeftApplication() {
        zzo.zzd("Custom event adapter called onAdLeftApplication.");
        ((MediationInterstitialListener) this.second).onAdLeftApplication((CustomEventAdapter) this.first);
    }

    @Override
    public void onAdLoaded() {
        zzo.zzd("Custom event adapter called onReceivedAd.");
        ((MediationInterstitialListener) this.second).onAdLoaded((CustomEventAdapter) this.first);
    }

    @Override
    public void onAdOpened() {
        zzo.zzd("Custom event adapter called onAdOpened.");
        ((MediationInterstitialListener) this.second).onAdOpened((CustomEventAdapter) this.first);
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        zzo.zzd("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.second).onAdFailedToLoad((CustomEventAdapter) this.first, error);
    }

    /**
     * Mode 0 opens the app-private preferences file shared by the app set ID helpers.
     */
    public static final SharedPreferences getAppSetIdPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }

    /**
     * Uses commit rather than apply, so the write is finished before the return and a false result
     * can be turned into an error.
     */
    public static final void storeAppSetIdLastUsedTime(Context context) throws AppSetIdException {
        SharedPreferences preferences = getAppSetIdPreferences(context);
        long currentTimeMillis = System.currentTimeMillis();
        // On failure the package name is logged and AppSetIdException is thrown, so callers learn
        // that the time was not stored.
        if (!preferences.edit().putLong("app_set_id_last_used_time", currentTimeMillis).commit()) {
            String packageName = String.valueOf(context.getPackageName());
            Log.e("AppSet", packageName.length() != 0 ? "Failed to store app set ID last used time for App ".concat(packageName) : new String("Failed to store app set ID last used time for App "));
            throw new AppSetIdException("Failed to store the app set ID last used time.");
        }
    }

    /**
     * Stores the bytes from transportContext under str in the map in second, and also under str
     * for every transport name in eventSet in the map in third.
     */
    public void storeTransportData(r0_2 transportContext, Set<String> eventSet, String str) {
        // The getAndSet on the flag in first makes sure the listener is registered only once, by
        // the first call with a non-empty eventSet, even under concurrent calls.
        if (!eventSet.isEmpty() && !((AtomicBoolean) first).getAndSet(true)) {
            // The shared instance is created lazily with double-checked locking, so only one is
            // ever made.
            if (p5.c == null) {
                synchronized (p5.class) {
                    if (p5.c == null) {
                        p5.c = new p5(0);
                    }
                }
            }
            p5 registry = p5.c;
            // The listener is added at index 0 of the registry's list, ahead of any added before
            // it.
            c1_2 listener = new c1_2(15);
            ((CopyOnWriteArrayList) registry.b).add(0, listener);
        }
        byte[] m = transportContext.m();
        ConcurrentHashMap values = (ConcurrentHashMap) second;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dx0.x(values, str, new cc_2(m));
        } else {
            // Below API 24: put if absent, otherwise replace the old array. If another writer
            // changes the value in between, replace fails and the loop re-reads and retries until
            // the stored array equals m or the swap succeeds.
            byte[] previous = (byte[]) values.putIfAbsent(str, m);
            if (previous != null) {
                for (; !Arrays.equals(previous, m) && !values.replace(str, previous, m); previous = (byte[]) values.get(str)) {}
            }
        }
        // Each transport keeps its entries sorted by name; the swap is retried while other writers change it.
        transports:
        for (String transportName : eventSet) {
            // The first event for a transport name is stored as a single object; only when a
            // second name arrives does the entry become an array.
            AtomicReference reference = (AtomicReference) ((ConcurrentHashMap) third)
                    .putIfAbsent(transportName, new AtomicReference<>(new dc_2(str, m)));
            if (reference != null) {
                while (true) {
                    Object current = reference.get();
                    dc_2[] updated;
                    // With a single event, a matching name is updated in place; otherwise a
                    // two-element array is built in name order. For example, a stored "m" and a
                    // new "b" give ["b", "m"], because "b" sorts first.
                    if (current instanceof dc_2) {
                        dc_2 transportEvent = (dc_2) current;
                        if (str.equals(transportEvent.a)) {
                            transportEvent.a(m);
                            break;
                        }
                        dc_2 newEvent = new dc_2(str, m);
                        if (str.compareTo(transportEvent.a) < 0) {
                            updated = new dc_2[]{newEvent, transportEvent};
                        } else {
                            updated = new dc_2[]{transportEvent, newEvent};
                        }
                    } else {
                        dc_2[] transportEvents = (dc_2[]) current;
                        // A match is updated in place; a miss gives -(insertion point) - 1, which
                        // the next step turns back into the insertion index.
                        int binarySearch = Arrays.binarySearch(transportEvents, str);
                        if (binarySearch >= 0) {
                            transportEvents[binarySearch].a(m);
                            break;
                        }
                        // For example, names ["a", "c"] and str "b": binarySearch returns -2, so
                        // insertAt is 1, length 2 and tail 1, and the new array is ["a", "b",
                        // "c"].
                        int insertAt = ~binarySearch;
                        int length = transportEvents.length;
                        int newLength = length + 1;
                        int tail = length - insertAt;
                        // When the new name sorts last, copyOf extends the array by one slot;
                        // otherwise the two arraycopy calls leave a gap at insertAt.
                        if (tail == 0) {
                            updated = Arrays.copyOf(transportEvents, newLength);
                        } else {
                            updated = new dc_2[newLength];
                            System.arraycopy(transportEvents, 0, updated, 0, insertAt);
                            System.arraycopy(transportEvents, insertAt, updated, insertAt + 1, tail);
                        }
                        updated[insertAt] = new dc_2(str, m);
                    }
                    // A successful swap moves on to the next transport; if the reference has
                    // changed in the meantime, the outer loop re-reads it and rebuilds the update
                    // from the newer value.
                    do {
                        if (reference.compareAndSet(current, updated)) {
                            continue transports;
                        }
                    } while (reference.get() == current);
                }
            }
        }
    }
}
