/*
 * Serves many unrelated roles through one untyped store field, whose real type depends on the
 * method called. It can be SharedPreferences for the shared instance, a ByteBuffer for byte
 * reading, a BillingConnector, Resources, an ArrayPool for stream encoding, a FragmentManager, an
 * AppBarLayout and more. Each method casts store to the type it expects without checking. An
 * instance therefore works only through the methods that match what it was built with, and a
 * mismatch throws ClassCastException. getInstance alone builds the preferences-backed instance
 * that the video settings in this package read through.
 */
package app.hidevideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.LaunchedResults;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.overlay.zzz;
import com.google.android.gms.internal.ads.l61;
import com.google.android.gms.internal.ads.rl_2;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.activity.ActivityMusicSelect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import metrics.EventSink;
import billing.BillingConnector;
import app.billing.client.BillingResult;
import app.listing.ItemListener;
import androidx.collection.ArrayMap;
import androidx.core.util.ObjectsCompat;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;
import callback.DataCallback;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import app.equalizer2.MusicSet;
import app.imageheader.ByteReader;
import app.imageheader.EndOfStreamException;
import com.google.android.material.appbar.AppBarInsets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import app.listener.ProgressListener;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import util.StringUtils;
import app.listing.state.MediaState;
import app.workdata.DataKeys;
import app.workdata.Log2;

public class VideoPreferences implements ActivityResultCallback, Encoder, DataCallback, OnApplyWindowInsetsListener, ByteReader, ItemListener, ProgressListener, EventSink
{
    public static volatile VideoPreferences instance;

    /**
     * Backing object for whichever role this instance plays.
     */
    public Object store;

    public VideoPreferences(Object store) {
        this.store = store;
    }

    /**
     * 10 gives an AtomicInteger for resetCounter and 13 a HashMap for putAllValues. Any other
     * value gives a synchronized ArrayMap.
     */
    public VideoPreferences(int i) {
        switch (i) {
            default:
                this.store = Collections.synchronizedMap(new ArrayMap(0));
                break;
            case 10:
                this.store = new AtomicInteger(0);
                break;
            case 13:
                this.store = new HashMap();
                break;
        }
    }

    /**
     * Leaves store null. getPluralString and isRtl fill it with Resources on first use, and
     * getInstance sets SharedPreferences.
     */
    public VideoPreferences() {
    }

    /**
     * Checks for null once without the lock and again inside it, so concurrent first callers
     * create only one instance. Mode 0 opens video_preference as private to the app.
     */
    public static VideoPreferences getInstance() {
        if (instance == null) {
            synchronized(VideoPreferences.class) {
                if (instance == null) {
                    VideoPreferences preferences = new VideoPreferences();
                    preferences.store = ActivityTracker.getInstance().getApplication().getSharedPreferences("video_preference", Context.MODE_PRIVATE);
                    instance = preferences;
                }
            }
        }

        return instance;
    }

    @Override
    public int readUnsignedShort() throws EndOfStreamException {
        // Big-endian: the left operand runs first, so the first byte becomes the high half. Bytes
        // 0x12 then 0x34 give 0x1234.
        return this.readUnsignedByte() << 8 | this.readUnsignedByte();
    }

    @Override
    public void onItemsRemoved(ArrayList arrayList, boolean isDeleted) {
        arrayList.size();
        // Only a real deletion touches the list. Removal happens while holding the list's own
        // monitor, so it excludes other code synchronizing on the same list.
        if (isDeleted) {
            synchronized (((MediaState) store).items) {
                ((MediaState) store).items.removeAll(arrayList);
                return;
            }
        }
    }

    @Override
    public long skip(long count) {
        ByteBuffer byteBuffer = (ByteBuffer) this.store;
        // Clamps to what is left: with 10 bytes remaining and count 25, the position moves by 10
        // and 10 is returned.
        int min = (int) Math.min(((long) byteBuffer.remaining()), count);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return (long) min;
    }

    public void onBillingSetupFinished(BillingResult result) {
        int i = result.responseCode;
        boolean inCompany = AppLog.inCompany;

        BillingConnector billingConnector = (BillingConnector) store;
        // Any nonzero response code sets the connector to state 0 and schedules a retry. Zero
        // resets the retry delay to 1000 ms, moves to state 2 and tells the manager it is
        // connected.
        if (i != 0) {
            billingConnector.connectionState = 0;
            BillingConnector.scheduleRetry(billingConnector);

            return;
        }

        billingConnector.retryDelayMs = 1000L;
        billingConnector.connectionState = 2;
        billingConnector.manager.onConnected();
    }

    public String getPluralString(int resId, int quantity) {
        // Resources are fetched from the application on first use, so store must be null or
        // Resources here.
        if (this.store == null) {
            this.store = ActivityTracker.getInstance().getApplication().getResources();
        }
        return ((Resources) this.store).getQuantityString(resId, quantity);
    }

    public int getSubVideoViewType() {
        // Falls back to 1 when the key was never written; setSubVideoViewType writes the same key.
        return ((SharedPreferences) store).getInt("key_sub_video_view_type", 1);
    }

    public boolean isRtl() {
        if (this.store == null) {
            this.store = ActivityTracker.getInstance().getApplication().getResources();
        }
        // 1 is View.LAYOUT_DIRECTION_RTL, so this is true for right-to-left layouts.
        return ((Resources) this.store).getConfiguration().getLayoutDirection() == 1;
    }

    /**
     * Hands every argument unchanged to the EventSink held in store.
     */
    @Override
    public void onNetworkResult(String name, int code, Throwable error, byte[] data, Map map) {
        ((EventSink) store).onNetworkResult(name, code, error, data, map);
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        FragmentManager fragmentManager = (FragmentManager) this.store;
        // Results are matched to launches first-in, first-out. The oldest pending
        // LaunchedFragmentInfo is taken, and its who key finds the fragment that receives the
        // result with the saved request code.
        Object info = LaunchedResults.pollFirst(fragmentManager);
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
        } else {
            String who = LaunchedResults.who(info);
            int requestCode = LaunchedResults.requestCode(info);
            Fragment fragment = LaunchedResults.findByWho(fragmentManager, who);
            // When the fragment is gone, only a warning is logged and the result is dropped.
            if (fragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            } else {
                fragment.onActivityResult(requestCode, activityResult.getResultCode(), activityResult.getData());
            }
        }
    }

    @Override
    public void onCancelled(int value) {
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        MusicSet musicSet = (MusicSet) item;
        ActivityMusicSelect activity = (ActivityMusicSelect) this.store;
        // Nothing happens unless ViewUtils.checkDebounce() returns true.
        if (ViewUtils.checkDebounce()) {
            MusicSet selected = activity.selectedMusicSet;
            // The selected set is replaced only when it differs. The music list is still emptied
            // and the view refreshed, so picking the same set again also clears the list.
            if (!selected.equals(musicSet)) {
                activity.selectedMusicSet = musicSet;
            }

            activity.musicAdapter.setItems(new ArrayList());
            activity.currentAdapter = activity.musicAdapter;
            activity.refreshView();
        }
    }

    public void onLmdEvent(l61 event) {
        zzz overlay = (zzz) this.store;

        String message = event.b;
        int code = event.a;
        // A non-empty message is stored in the overlay only while the xl_2.hd flag read through
        // zzba is false.
        if (!TextUtils.isEmpty(message)) {
            rl_2 flag = xl_2.hd;
            boolean enabled = (Boolean) zzba.zzc().a(flag);
            if (!enabled) {
                overlay.a = message;
            }
        }

        // 8152, 8153 and 8155 each forward an empty map under their own event name, and 8157
        // resets the overlay's stored fields. 8160 to 8162 report a failure with the code as the
        // error value; other codes are ignored.
        switch(code) {
            case 8152:
                overlay.b(new HashMap(), "onLMDOverlayOpened");
                return;
            case 8153:
                overlay.b(new HashMap(), "onLMDOverlayClicked");
                return;
            case 8155:
                overlay.b(new HashMap(), "onLMDOverlayClose");
                return;
            case 8157:
                overlay.a = null;
                overlay.b = null;
                overlay.e = false;
                return;
            case 8160:
            case 8161:
            case 8162:
                HashMap map = new HashMap();
                map.put("error", String.valueOf(code));
                overlay.b(map, "onLMDOverlayFailedToOpen");
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgress(int value) {
    }

    // primitive arrays are boxed before they are stored; other unsupported types stop the copy
    public void putAllValues(HashMap values) {
        // Entries go in map iteration order. When an unsupported type stops the copy, earlier
        // entries are already stored and later ones are not. A null value is stored as null.
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            HashMap map = (HashMap) this.store;
            if (value == null) {
                map.put(key, null);
            } else {
                Class valueType = value.getClass();
                // Boxed scalars, String and their boxed arrays are stored as the same object.
                if (valueType != Boolean.class && valueType != Byte.class && valueType != Integer.class && valueType != Long.class && valueType != Float.class && valueType != Double.class && valueType != String.class && valueType != Boolean[].class && valueType != Byte[].class && valueType != Integer[].class && valueType != Long[].class && valueType != Float[].class && valueType != Double[].class && valueType != String[].class) {
                    Object converted;
                    int index;
                    // Each primitive array is copied element by element into a new boxed array.
                    // For example, int[]{1, 2} is stored as Integer[]{1, 2}, and the caller's
                    // array is left as it was.
                    if (valueType == boolean[].class) {
                        boolean[] array = (boolean[]) value;
                        String tag = DataKeys.TAG;
                        Boolean[] boxed = new Boolean[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    } else if (valueType == byte[].class) {
                        byte[] array = (byte[]) value;
                        String tag = DataKeys.TAG;
                        Byte[] boxed = new Byte[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    } else if (valueType == int[].class) {
                        int[] array = (int[]) value;
                        String tag = DataKeys.TAG;
                        Integer[] boxed = new Integer[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    } else if (valueType == long[].class) {
                        long[] array = (long[]) value;
                        String tag = DataKeys.TAG;
                        Long[] boxed = new Long[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    } else if (valueType == float[].class) {
                        float[] array = (float[]) value;
                        String tag = DataKeys.TAG;
                        Float[] boxed = new Float[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    } else {
                        if (valueType != double[].class) {
                            Log2.fail("Key ", key, " has invalid type ", valueType);
                            return;
                        }

                        double[] array = (double[]) value;
                        String tag = DataKeys.TAG;
                        Double[] boxed = new Double[array.length];

                        for (index = 0; index < array.length; ++index) {
                            boxed[index] = array[index];
                        }

                        converted = boxed;
                    }

                    map.put(key, converted);
                } else {
                    map.put(key, value);
                }
            }
        }
    }

    @Override
    public short readUnsignedByte() throws EndOfStreamException {
        ByteBuffer byteBuffer = (ByteBuffer) this.store;
        if (byteBuffer.remaining() < 1) {
            throw new EndOfStreamException();
        } else {
            // Masking with 255 makes the signed byte unsigned: a stored 0xFF, read as -1, comes
            // back as 255.
            return (short) (byteBuffer.get() & 255);
        }
    }

    /**
     * Sets the counter of an instance built with 10 back to zero.
     */
    public void resetCounter() {
        ((AtomicInteger) this.store).set(0);
    }

    /**
     * Same handling as a nonzero billing response: state 0 and a scheduled retry, with the retry
     * delay left as it is.
     */
    public void resetState() {
        BillingConnector billingConnector = (BillingConnector) store;
        billingConnector.connectionState = 0;
        BillingConnector.scheduleRetry(billingConnector);
    }

    public void setSubVideoViewType(int viewType) {
        StringUtils.putInt((SharedPreferences) store, "key_sub_video_view_type", viewType);
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        InputStream inputStream = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) this.store;
        // A 64 KiB buffer is borrowed from the pool and always returned in finally, even when the
        // copy fails.
        byte[] buffer = arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            while (true) {
                // Copies until read returns -1. The input stream is never closed here, so the
                // caller keeps ownership of it.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }

            // success is set only after the explicit close succeeds, so a failure on close also
            // returns false. The close in finally covers the error paths.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when debug logging is on for the StreamEncoder tag;
            // otherwise the false result is the only sign.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }

            arrayPool.put(buffer);
        }

        return success;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.store;
        // The bar keeps the insets only when it fits system windows, redraws its status-bar
        // foreground when they change, and returns them as they came, not consumed.
        return AppBarInsets.onWindowInsetChanged(appBarLayout, insets);
    }
}
