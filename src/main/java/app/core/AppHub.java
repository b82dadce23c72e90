/*
 * Reuses one pair of untyped fields, payload and state, to serve several unrelated roles, and each
 * constructor decides which role an instance plays. The roles are an HTTP client singleton, a
 * shared-preferences store, a markup tree writer, an XML-RPC request writer, a play-queue
 * controller, a media-store scanner, a billing-parameter builder, an ad callback and an
 * elliptic-curve key check. Every method casts payload and state to the types its role expects. A
 * method must therefore only be called on an instance built for that role. The queue methods
 * require the main thread. The scanner feeds its results to MusicStore and PlayerQueueManager.
 */
package app.core;

import app.task.Errors;
import app.task.Matcher2;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import app.task.QueueEntry;
import app.task.ShuffleQueue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.billing.UpdateParams;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.http.failover.ServerSwitchInterceptor;
import app.http.interceptor.NetworkInterceptor;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.client.zzt;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.google.android.gms.internal.ads.an1;
import com.google.android.gms.internal.ads.aw1;
import com.google.android.gms.internal.ads.c71;
import com.google.android.gms.internal.ads.dm_2;
import com.google.android.gms.internal.ads.du;
import com.google.android.gms.internal.ads.em_2;
import com.google.android.gms.internal.ads.f81;
import com.google.android.gms.internal.ads.hj_2;
import com.google.android.gms.internal.ads.ht0;
import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.kg1;
import com.google.android.gms.internal.ads.lg1;
import com.google.android.gms.internal.ads.mh0;
import com.google.android.gms.internal.ads.mh_2;
import com.google.android.gms.internal.ads.mv0;
import com.google.android.gms.internal.ads.nh0;
import com.google.android.gms.internal.ads.nu;
import com.google.android.gms.internal.ads.o71;
import com.google.android.gms.internal.ads.oh_2;
import com.google.android.gms.internal.ads.ot;
import com.google.android.gms.internal.ads.rh0;
import com.google.android.gms.internal.ads.rl_2;
import com.google.android.gms.internal.ads.wm1;
import com.google.android.gms.internal.ads.wn0;
import com.google.android.gms.internal.ads.wu;
import com.google.android.gms.internal.ads.xl_2;
import com.google.android.gms.internal.ads.xu0;
import com.google.android.gms.internal.ads.ym1;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.v_2;
import com.prisario.music.model.image.CustomOkHttpClientFactory;

import app.anim.AnimationCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks2.PlaybackHelper;

import org.jsoup.nodes.Document.OutputSettings;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import org.jsoup.select.NodeVisitor;

import org.apache.xmlrpc.client.XmlRpcHttpTransport;
import org.apache.xmlrpc.client.RequestWriter;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.XmlRpcStreamRequestConfig;
import org.apache.xmlrpc.serializer.XmlRpcWriter;


import app.core2.ActivityTracker;
import app.core2.ViewUtils;

import music.sync.PlaylistSyncTask;
import app.events.EventHandler;
import app.files.PathMatcher;
import gifts.GiftState;
import app.equalizer2.Music;
import app.music.data.MediaScanTask;
import app.music.data.MusicStore;
import app.params.ParamHolder;
import mode.PlayMode;
import app.task4.ProductParams;
import androidx.room.RoomSQLiteQuery;
import app.settings.MusicPreferences;
import app.state.Counter;
import app.state.Log2;
import connection.ConnectionStatus;
import app.support.AppHelper;
import app.text.StringHelper;

import mediascan.MusicFilter;
import mediascan.ScanResult;

/**
 * Every method reads payload and state by casting, so calling one on an instance built by a
 * different constructor fails with ClassCastException.
 */
public final class AppHub implements AnimationCache, MediationAdLoadCallback, xu0, EventHandler, NodeVisitor, RequestWriter {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    public static volatile AppHub instance;
    public static AppHub backupInstance;
    /**
     * Meaning depends on the constructor: ServerSwitchState, SharedPreferences, OutputOptions,
     * PlayMode, scan folder list and so on.
     */
    public Object state;
    public Object payload;

    /**
     * Picks the role from type: 2 gives a 500-byte direct buffer, 9 leaves both fields null, 16
     * holds the playlist sync that the media-store scan runs, and any other value, including the 0 used by getInstance, builds the
     * HTTP client.
     */
    public AppHub(int type) {
        CustomOkHttpClientFactory factory = null;
        switch (type) {
            case 2:
                this.payload = ByteBuffer.allocateDirect(500);
                return;
            case 9:
                this.payload = null;
                this.state = null;
                return;
            case 16:
                this.payload = new PlaylistSyncTask();
                this.state = null;
                return;
            default: {
                // The same ServerSwitchState object is handed to the switch interceptor below, so
                // the interceptor and this instance share it.
                this.state = new ServerSwitchState();
                boolean autoSwitch = false;
                try {
                    Context context = ActivityTracker.getInstance().getApplication();
                    // Flag 128 is PackageManager.GET_META_DATA, without which
                    // applicationInfo.metaData would be null.
                    BaseBundle metaData = context.getPackageManager().getPackageInfo(context.getPackageName(), 128).applicationInfo.metaData;
                    if (metaData != null) {
                        autoSwitch = metaData.getBoolean("prisario_okhttp_auto_switch_server", false);
                        String className = metaData.getString("prisario_okhttp_client_factory", null);
                        Object created;
                        if (className != null) {
                            try {
                                // The factory class is named in manifest metadata and built by
                                // reflection with a no-argument constructor. Any failure,
                                // including a missing class, leaves created null and the client is
                                // built without customisation.
                                created = Class.forName(className).newInstance();
                            } catch (Exception exception) {
                                created = null;
                            }
                        } else {
                            created = null;
                        }
                        // A wrong type throws here and the outer catch swallows it, so factory
                        // stays null while autoSwitch keeps whatever value was already read.
                        factory = (CustomOkHttpClientFactory) created;
                    }
                } catch (Exception exception) {
                }
                // Default timeouts are 15 s to connect and 30 s to read and write; they are set
                // before the factory runs so a factory can override them.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15L, TimeUnit.SECONDS);
                builder.readTimeout(30L, TimeUnit.SECONDS);
                builder.writeTimeout(30L, TimeUnit.SECONDS);
                NetworkInterceptor networkInterceptor = new NetworkInterceptor(3);
                builder.networkInterceptors().add(networkInterceptor);
                // The factory sees the builder after the timeouts and the network interceptor are
                // in place and before the switch interceptor is added.
                if (factory != null) {
                    factory.applyOkHttpClient(builder);
                }
                // The switch interceptor is only installed when the metadata flag is true, and it
                // is always added after any factory changes.
                if (autoSwitch) {
                    ServerSwitchInterceptor switchInterceptor = new ServerSwitchInterceptor(2, (ServerSwitchState) this.state);
                    builder.interceptors().add(switchInterceptor);
                }
                this.payload = builder.build();
                return;
            }
        }
    }

    /**
     * The boolean is ignored; unlike the two-argument constructor, this one stores the first
     * argument as payload.
     */
    public AppHub(Object object, Object object2, boolean flag) {
        this.payload = object;
        this.state = object2;
    }

    /**
     * Preference role: payload holds the package name used in error messages, and state holds the
     * "paid_storage_sp" private preferences.
     */
    public AppHub(Context context) {
        this.payload = context.getPackageName();
        this.state = context.getSharedPreferences("paid_storage_sp", 0);
    }

    /**
     * Argument order is reversed relative to the fields: the first argument becomes state and the
     * second becomes payload.
     */
    public AppHub(Object object, Object object2) {
        this.payload = object2;
        this.state = object;
    }

    public AppHub(Appendable appendable, OutputSettings options) {
        this.payload = appendable;
        this.state = options;
    }

    public AppHub() {
    }

    /**
     * Refreshes the player queue only when the entry reports no list change, as then the change
     * broadcast saved nothing; scanMediaFiles passes QueueEntry.NONE when nothing changed.
     */
    public static void flushPending(QueueEntry entry) {
        if (!entry.listChanged) {
            PlayerQueueManager.getInstance().saveQueue();
        }
    }

    /**
     * Guard for the queue methods: the queue and play mode are touched without locks, so all
     * mutation is confined to the main thread.
     */
    public static void assertNotWorkThread() {
        if (!AppHelper.isMainThread()) {
            throw new IllegalThreadStateException("Cannot run in work thread!");
        }
    }

    /**
     * Lazy singleton with double-checked locking, built with type 0 and therefore as the HTTP
     * client.
     */
    public static AppHub getInstance() {
        if (AppHub.instance == null) {
            synchronized (AppHub.class) {
                if (AppHub.instance == null) {
                    AppHub.instance = new AppHub(0);
                }
            }
        }
        return AppHub.instance;
    }

    /**
     * Maps each audio id in one genre's member list to that genre name. Query errors are
     * swallowed, so a failing genre simply adds nothing, and the cursor is always closed.
     */
    public static void collectGenreMembers(ContentResolver resolver, long genreId, String genre, SparseArray genres) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                    new String[]{"audio_id"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // An audio id in several genres keeps the name of the genre visited last.
                    genres.put(cursor.getInt(0), genre);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
        } finally {
            ViewUtils.closeCursor(cursor);
        }
    }

    /**
     * Returns all audio rows with a positive size as Music objects. It returns an empty list when
     * the store is empty and null when any page query throws.
     */
    public static ArrayList loadSongs(Context context, boolean fastScan) {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList list = new ArrayList<>();
        SparseArray genres;
        // Below API 30 the media row has no genre column, so genres are prebuilt from the genre
        // tables into an id-to-name map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ContentResolver contentResolver = context.getContentResolver();
            genres = new SparseArray<>();
            Cursor genreCursor = null;
            try {
                genreCursor = contentResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                        new String[]{"_id", "name"}, null, null, null);
                if (genreCursor != null && genreCursor.moveToFirst()) {
                    do {
                        long genreId = genreCursor.getLong(0);
                        String name = genreCursor.getString(1);
                        if (!TextUtils.isEmpty(name)) {
                            AppHub.collectGenreMembers(contentResolver, genreId, name, genres);
                        }
                    } while (genreCursor.moveToNext());
                }
            } catch (Exception exception) {
            } finally {
                ViewUtils.closeCursor(genreCursor);
            }
        } else {
            genres = new SparseArray<>();
        }
        // Pages through the media store by descending id, 3000 rows per query.
        int lastId = Integer.MAX_VALUE;
        while (true) {
            // startId is the lowest id of the previous page, or Integer.MAX_VALUE on the first
            // pass, and it is fed into the selection so each page continues below it.
            int startId = lastId;
            String[] projection = {"_id", "title", "_data", "_size", "duration", "album", "album_id", "artist",
                    "date_added", "date_modified", "year", "is_ringtone", "is_music", "track"};
            int sdk = Build.VERSION.SDK_INT;
            boolean hasGenreColumn;
            // From API 30 the genre is read directly as a fifteenth column at index 14.
            if (sdk >= Build.VERSION_CODES.R) {
                String[] withGenre = new String[15];
                System.arraycopy(projection, 0, withGenre, 0, 14);
                withGenre[14] = "genre";
                projection = withGenre;
                hasGenreColumn = true;
            } else {
                hasGenreColumn = false;
            }
            String selection = a3_2.h(startId, "_id<", " and _size>0");
            Cursor cursor = null;
            try {
                // The pre-30 path puts LIMIT into the sort string; API 30 and later use
                // query-argument bundles, where sort direction 1 means descending.
                if (sdk < 30) {
                    cursor = context.getContentResolver().query(uri, projection, selection, null, "_id DESC LIMIT 3000");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("android:query-arg-sql-selection", selection);
                    bundle.putStringArray("android:query-arg-sql-selection-args", null);
                    bundle.putStringArray("android:query-arg-sort-columns", new String[]{"_id"});
                    bundle.putInt("android:query-arg-sort-direction", 1);
                    bundle.putInt("android:query-arg-limit", 3000);
                    cursor = context.getContentResolver().query(uri, projection, bundle, null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Rows arrive by descending id, so after the loop lastId is the smallest
                        // id of this page. With ids 9000 down to 6001 the next page starts below
                        // 6001.
                        lastId = cursor.getInt(0);
                        Music music = new Music();
                        music.id = lastId;
                        music.title = cursor.getString(1);
                        String path = cursor.getString(2);
                        // A null path becomes empty so the File check and the later path lookups
                        // never see null.
                        if (path == null) {
                            path = "";
                        }
                        music.filePath = path;
                        music.size = cursor.getLong(3);
                        music.duration = cursor.getInt(4);
                        music.album = cursor.getString(5);
                        music.albumId = cursor.getLong(6);
                        music.artist = cursor.getString(7);
                        music.trackNumber = cursor.getInt(13);
                        music.year = cursor.getInt(10);
                        // A row counts as a ringtone only when it is flagged as a ringtone and not
                        // flagged as music.
                        music.isRingtone = cursor.getInt(11) == 1 && cursor.getInt(12) == 0;
                        music.dateAdded = MusicUtils.normalizeDuration(cursor.getLong(8));
                        music.modifyDate = MusicUtils.normalizeDuration(cursor.getLong(9));
                        // A full scan drops rows whose file is missing or is a directory, and
                        // takes the file's modification time as dateModified, and as dateAdded
                        // when the store gave 0.
                        if (!fastScan) {
                            File file = new File(music.filePath);
                            // continue in a do-while jumps to the moveToNext condition, so the row
                            // is skipped without stopping the page.
                            if (file.isDirectory()) continue;
                            if (!file.exists()) continue;
                            long lastModified = file.lastModified();
                            if (music.dateAdded == 0L) {
                                music.dateAdded = lastModified;
                            }
                            music.modifyDate = lastModified;
                        }
                        if (hasGenreColumn) {
                            String genre = cursor.getString(14);
                            if (!TextUtils.isEmpty(genre) && !"null".equals(genre)) {
                                music.genre = genre;
                            } else {
                                music.genre = "unknown";
                            }
                        } else {
                            // Ids with no genre membership fall back to "Unknown".
                            String genre = (String) genres.get(music.id);
                            if (genre != null) {
                                music.genre = genre;
                            } else {
                                music.genre = "Unknown";
                            }
                        }
                        music.mediaType = 1;
                        list.add(music);
                    } while (cursor.moveToNext());
                } else {
                    // An empty page restores lastId to startId, which is the stop signal checked
                    // below.
                    lastId = startId;
                }
            } catch (Exception exception) {
                // -1 marks a failed query; the whole scan then returns null rather than a partial
                // list.
                lastId = -1;
            } finally {
                ViewUtils.closeCursor(cursor);
            }
            if (lastId == -1) {
                return null;
            }
            // A page that returned rows always moves lastId below startId, so looping stops only
            // on the first empty page.
            if (lastId == startId) {
                return list;
            }
        }
    }

    /**
     * Runs the task variant 0 on the executor held in field b of the nh0 stored in state.
     */
    public void submitPendingTask() {
        mh0 task = new mh0(this, 0);
        ((nh0) this.state).b.execute(task);
    }

    /**
     * commit() writes synchronously and reports success. A false result becomes a thrown error
     * naming the key and package.
     */
    public void removePreference(String key) {
        if (((SharedPreferences) this.state).edit().remove(key).commit()) {
            return;
        }
        String packageName = (String) this.payload;
        // Capacity 26 is the combined length of "Failed to remove " (17) and " for app " (9).
        int length = key.length();
        int length1 = String.valueOf(packageName).length();
        PlaybackHelper.throwIoException(StringHelper.build(new StringBuilder(length + 26 + length1), "Failed to remove ", key, " for app ", packageName));
    }

    public void notifyHandler(aw1 value) {
        synchronized (value) {
        }
        // No post happens when the handler is null.
        Handler handler = (Handler) this.payload;
        if (handler != null) {
            handler.post(new ie0(this, 22, value));
        }
    }

    @Override
    public void head(Node treeNode, int depth) {
        // Writes the opening part of the node (an element's tag and attributes, a leaf whole). The
        // checked IOException is wrapped in an unchecked exception because the visitor method
        // declares none.
        try {
            Appendable out = (Appendable) this.payload;
            if (treeNode instanceof Element && !(treeNode instanceof org.jsoup.nodes.Document)) {
                out.append('<').append(((Element) treeNode).tagName()).append(treeNode.attributes().html()).append('>');
            } else if (treeNode.childNodeSize() == 0) {
                out.append(treeNode.outerHtml());
            }
        } catch (IOException iOException) {
            throw new org.jsoup.SerializationException(iOException);
        }
    }

    /**
     * Builds purchase parameters from the product list in payload and the UpdateParams in state. A
     * null or empty list ends in the "must be provided" error.
     */
    public GiftState buildBillingFlowParams() {
        ArrayList products = (ArrayList) this.payload;
        boolean hasProducts = products != null && !products.isEmpty();
        ParamHolder updateParams = null;
        if (hasProducts) {
            ArrayList checked = (ArrayList) this.payload;
            if (checked != null) {
                int size = checked.size();
                int index = 0;
                while (index < size) {
                    Object item = checked.get(index);
                    index++;
                    // Every element must be non-null; the first null one aborts the build with an
                    // argument error.
                    if ((ProductParams) item == null) {
                        PlaybackHelper.throwIllegalArgumentMessage("ProductDetailsParams cannot be null.");
                        return null;
                    }
                }
            }
            GiftState params = new GiftState();
            // Only the first product's JSON is checked for a non-empty "packageName".
            params.hasPackageName = hasProducts && !((ProductParams) ((ArrayList) this.payload).get(0)).details.json.optString("packageName").isEmpty();
            UpdateParams update = (UpdateParams) this.state;
            boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean noExternalId = TextUtils.isEmpty(null);
            if (hasOldPurchase && !noExternalId) {
                PlaybackHelper.throwIllegalArgumentMessage("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            } else if (!update.skipOldPurchaseCheck && !hasOldPurchase && noExternalId) {
                PlaybackHelper.throwIllegalArgumentMessage("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            } else {
                updateParams = new ParamHolder(2);
                updateParams.token = null;
                updateParams.mode = update.replacementMode;
            }
            params.updateParams = updateParams;
            params.items = new ArrayList<>();
            ArrayList current = (ArrayList) this.payload;
            com.google.android.gms.internal.play_billing.r_2 productList;
            // A null list falls back to v_2.v instead of copying.
            if (current != null) {
                productList = com.google.android.gms.internal.play_billing.r_2.l(current);
            } else {
                productList = v_2.v;
            }
            params.products = productList;
            return params;
        }
        PlaybackHelper.throwIllegalArgumentMessage("Details of the products must be provided.");
        return null;
    }

    @Override
    public void tail(Node treeNode, int depth) {
        // Text nodes have no closing part, so only elements that may hold children get a tail
        // written.
        if (!treeNode.nodeName().equals("#text")) {
            try {
                if (treeNode instanceof Element && !(treeNode instanceof org.jsoup.nodes.Document) && !((Element) treeNode).tag().isEmpty()) {
                    ((Appendable) this.payload).append("</").append(((Element) treeNode).tagName()).append('>');
                }
            } catch (IOException iOException) {
                throw new org.jsoup.SerializationException(iOException);
            }
        }
    }

    /**
     * Empties the queue, resets the position to 0 and clears any remaining repeat count. An
     * already empty queue returns NONE and touches nothing.
     */
    public QueueEntry clearAll() {
        AppHub.assertNotWorkThread();
        ShuffleQueue shuffleQueue = (ShuffleQueue) this.payload;
        if (shuffleQueue.isEmpty()) {
            return QueueEntry.NONE;
        }
        shuffleQueue.clear();
        shuffleQueue.setCurrent(0);
        // The repeat counter belongs to the old queue, so leftover repeats do not carry over to
        // new content.
        Counter counter = ((PlayMode) this.state).repeatCounter;
        if (counter.count > 0) {
            counter.count = 0;
        }
        return QueueEntry.of(true, true);
    }

    /**
     * Serialises the RPC request from payload into the stream as UTF-8 XML with a declaration,
     * using the client's configuration taken from state.
     */
    @Override
    public void write(OutputStream outputStream) throws IOException, XmlRpcException, SAXException {
        XmlRpcHttpTransport transport = (XmlRpcHttpTransport) this.state;
        XmlRpcRequest request = (XmlRpcRequest) this.payload;
        XmlRpcStreamRequestConfig config = (XmlRpcStreamRequestConfig) request.getConfig();
        try {
            // The client's writer factory writes the XML declaration and the config's encoding.
            ContentHandler writer = transport.getClient().getXmlWriterFactory().getXmlWriter(config, outputStream);
            // The stream is closed on success as well as on failure, so callers never close it
            // themselves.
            new XmlRpcWriter(config, writer, transport.getClient().getTypeFactory()).write(request);
            outputStream.close();
        } catch (Throwable throwable) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignored) {
                }
            }
            throw throwable;
        }
    }

    /**
     * Returns the distinct tags stored for one work spec id, with a null id bound as SQL NULL.
     */
    public ArrayList getTagsForWorkSpec(String string) {
        WorkDatabase database = (WorkDatabase_Impl) this.payload;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (string == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, string);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        ArrayList arrayList;
        try {
            // The cursor's row count presizes the list. The finally block closes the cursor and
            // releases the pooled query even when reading throws.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    /**
     * Advances the queue position according to the repeat counter and the repeat mode. completed
     * distinguishes a track ending on its own from a user skip.
     */
    public QueueEntry moveForward(boolean completed) {
        ShuffleQueue shuffleQueue = (ShuffleQueue) this.payload;
        AppHub.assertNotWorkThread();
        if (shuffleQueue.isEmpty()) {
            return QueueEntry.NONE;
        }
        int current = shuffleQueue.currentIndex;
        PlayMode playMode = (PlayMode) this.state;
        int last = shuffleQueue.size() - 1;
        Counter counter = playMode.repeatCounter;
        int remaining = counter.count;
        int repeatMode;
        int next;
        boolean stop;
        // A skip (completed false), mode 1, or a positive repeat count takes the else branch,
        // which always advances with wrap-around.
        if (remaining <= 0 && (repeatMode = playMode.repeat) != 1 && completed) {
            // Mode 2 plays to the end of the queue once: from the last item, or in a one-item
            // queue, it resets to 0 and stops.
            if (repeatMode == 2) {
                if (last != 0 && current != last) {
                    next = current + 1;
                    stop = false;
                } else {
                    stop = true;
                    next = 0;
                }
            } else if (repeatMode == 3) {
                next = current;
                stop = true;
            } else {
                next = current;
                stop = false;
            }
        } else {
            // Each wrapped advance uses up one repeat. With count 2 and size 3 at position 2, next
            // is 0 and count becomes 1.
            if (remaining > 0) {
                counter.count = remaining - 1;
            }
            next = current + 1;
            if (next > last) {
                next = 0;
            }
            stop = false;
        }
        // The stop result compares the old position with the queue's position after setCurrent,
        // so a mode-2 wrap from 4 to 0 reports a current change.
        shuffleQueue.setCurrent(next);
        if (stop) {
            QueueEntry queueEntry = new QueueEntry();
            queueEntry.currentChanged = current != shuffleQueue.currentIndex;
            queueEntry.listChanged = false;
            queueEntry.changed = false;
            return queueEntry;
        }
        return QueueEntry.of(true, false);
    }

    /**
     * Steps back one item, wrapping from the first item to the last: size 3 at position 0 moves to
     * 2.
     */
    public QueueEntry movePrevious() {
        AppHub.assertNotWorkThread();
        ShuffleQueue shuffleQueue = (ShuffleQueue) this.payload;
        if (shuffleQueue.isEmpty()) {
            return QueueEntry.NONE;
        }
        int previous = shuffleQueue.currentIndex - 1;
        shuffleQueue.setCurrent(previous < 0 ? shuffleQueue.size() - 1 : previous);
        return QueueEntry.of(true, false);
    }

    /**
     * Builds a GET request for the URL and executes it synchronously on the shared client, so the
     * response is returned to the caller.
     */
    public Response createGetRequest(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.method("GET", null);
        builder.url(url);
        Request request = builder.build();
        OkHttpClient client = (OkHttpClient) this.payload;
        return client.newCall(request).execute();
    }

    /**
     * Removes every item the matcher accepts while keeping the same current item when it survives.
     * The matcher receives each item's index in the unmodified queue.
     */
    public QueueEntry removeMatching(Matcher2 matcher) {
        ShuffleQueue shuffleQueue = (ShuffleQueue) this.payload;
        AppHub.assertNotWorkThread();
        if (shuffleQueue.isEmpty()) {
            return QueueEntry.NONE;
        }
        Music before = shuffleQueue.currentTrack;
        ArrayList removed = new ArrayList<>();
        // Atomics are used as mutable holders for the counters inside the loop.
        AtomicInteger index = new AtomicInteger(0);
        AtomicInteger position = new AtomicInteger(shuffleQueue.currentIndex);
        AtomicBoolean positionChanged = new AtomicBoolean(false);
        Iterator iterator = shuffleQueue.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Music music = (Music) item;
            // index counts every item, removed or not, so it always equals the item's original
            // position.
            int currentIndex = index.get();
            boolean matched = matcher.matches(currentIndex, music);
            if (matched) {
                // Each removal before the current position shifts it back by one: removing B from
                // [A,B,C,D] at position 2 gives position 1, still pointing at C.
                int currentPosition = shuffleQueue.currentIndex;
                if (currentIndex < currentPosition) {
                    position.decrementAndGet();
                    positionChanged.set(true);
                } else if (currentIndex == currentPosition && !positionChanged.get()) {
                    positionChanged.set(true);
                }
            }
            // The index is bumped before iterator.remove(), so the next item still gets the
            // following original index.
            index.incrementAndGet();
            if (matched) {
                removed.add(item);
                iterator.remove();
            }
        }
        boolean changed = positionChanged.get();
        boolean anyRemoved = !removed.isEmpty();
        // setCurrent is only called when the position moved or the current item was removed;
        // otherwise the queue keeps its own position.
        if (changed) {
            shuffleQueue.setCurrent(position.get());
        }
        PlayMode playMode = (PlayMode) this.state;
        Music after = shuffleQueue.currentTrack;
        Counter counter = playMode.repeatCounter;
        // Any removal attempt clears the remaining repeat count, even when nothing matched.
        if (counter.count > 0) {
            counter.count = 0;
        }
        // The first flag reports whether the current item differs before and after, compared with
        // ViewUtils.isEquals.
        return QueueEntry.of(!ViewUtils.isEqual(before, after), anyRemoved);
    }

    @Override
    public void onFailure(AdError adError) {
        try {
            ((nu) this.payload).a(adError.zza());
        } catch (RemoteException remoteException) {
            zzo.zzg("", remoteException);
        }
    }

    /**
     * A null ad is reported as a failure through zzf and returns null. Otherwise the mapper is
     * delivered and a wu built from state is returned.
     */
    public Object onSuccess(Object ad) {
        nu callback = (nu) this.payload;
        NativeAdMapper mapper = (NativeAdMapper) ad;
        // RemoteExceptions from the callback are only logged in every branch, never rethrown.
        if (mapper == null) {
            zzo.zzi("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            try {
                callback.zzf("Adapter returned null.");
                return null;
            } catch (RemoteException remoteException) {
                zzo.zzg("", remoteException);
                return null;
            }
        }
        try {
            callback.L(new du(mapper));
        } catch (RemoteException remoteException) {
            zzo.zzg("", remoteException);
        }
        return new wu((ot) this.state);
    }

    /**
     * Replaces the play mode and reorders the queue to match it. The change flag reports only
     * whether the queue order differs.
     */
    public QueueEntry setPlayMode(PlayMode playMode) {
        ShuffleQueue shuffleQueue = (ShuffleQueue) this.payload;
        // The comparison must happen before state is overwritten, because it reads the old mode.
        boolean changed = ((PlayMode) this.state).queueOrder() != playMode.queueOrder();
        this.state = playMode;
        shuffleQueue.setShuffle(playMode.isShuffle());
        return QueueEntry.of(false, changed);
    }

    /**
     * Fails the pending hj_2 while holding the GiftState items lock.
     */
    @Override
    public void onConnectionFailed(ConnectionStatus status) {
        synchronized (((GiftState) this.state).items) {
            ((hj_2) this.payload).b(new RuntimeException("Connection failed."));
        }
    }

    /**
     * Inserts the items at the index. The inverted insertNext flag is passed on as the queue's
     * insert option, and the result reports whether anything was added.
     */
    public QueueEntry addItems(int index, List list, boolean insertNext) {
        AppHub.assertNotWorkThread();
        boolean added = ((ShuffleQueue) this.payload).updateTracks(index, list, !insertNext);
        return QueueEntry.of(true, added);
    }

    /**
     * Synchronises MusicStore with the media store: it filters the scanned rows, inserts new
     * paths, updates changed ones and then starts a follow-up scan task. The finally block always
     * clears the scanning flag and notifies the queue, even on an early return.
     */
    public ScanResult scanMediaFiles(Context context, boolean fastScan) {
        QueueEntry none = QueueEntry.NONE;
        List folders = (List) this.state;
        ArrayList added = new ArrayList<>();
        SparseArray updated = new SparseArray<>();
        try {
            ScanResult result = new ScanResult();
            // Storage that is not mounted returns an empty result.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return result;
            }
            // A null result means a query failed, which also returns an empty result.
            ArrayList songs = AppHub.loadSongs(context, fastScan);
            if (songs == null) {
                return result;
            }
            // When state holds a folder list, only songs under those folders count; a null or
            // empty list means all folders.
            if (folders != null && !folders.isEmpty()) {
                Iterator iterator = songs.iterator();
                while (iterator.hasNext()) {
                    if (!PathMatcher.isIncluded(((Music) iterator.next()).filePath, folders)) {
                        iterator.remove();
                    }
                }
            }
            // total counts the songs inside the folders before the preference-based exclusions.
            result.totalCount = songs.size();
            // Defaults are a 60000 ms duration limit, off unless enabled, and a 51200-byte (50
            // KiB) size limit, on by default.
            boolean ignoreShort = MusicPreferences.getInstance2().getBoolean("pref_ignore_60seconds_music", false);
            int minDuration = MusicPreferences.getInstance2().getInt("pref_exclude_music_duration", 60000);
            boolean excludeBySize = MusicPreferences.getInstance2().getBoolean("pref_exclude_music_by_size", true);
            int minSize = MusicPreferences.getInstance2().getInt("pref_exclude_music_size", 51200);
            boolean ignoreRingtone = MusicPreferences.getInstance2().getBoolean("pref_ignore_rington", false);
            Iterator iterator = songs.iterator();
            int excluded = 0;
            while (iterator.hasNext()) {
                Music music = (Music) iterator.next();
                boolean exclude;
                // The rules are checked in order, so each excluded song is counted once even if it
                // breaks several rules.
                if (ignoreShort && music.duration < minDuration) {
                    exclude = true;
                } else if (excludeBySize && music.size < minSize) {
                    exclude = true;
                } else {
                    exclude = ignoreRingtone && music.isRingtone;
                }
                if (exclude) {
                    iterator.remove();
                    excluded++;
                }
            }
            result.ignoreCount = excluded;
            // The store is counted before changes so the number of added songs can be taken from
            // the difference afterwards.
            int countBefore = MusicStore.getInstance().countSongsInFolders(folders);
            HashMap stored = MusicStore.getInstance().getSongMap();
            if (folders != null && !folders.isEmpty()) {
                Iterator entries = stored.entrySet().iterator();
                while (entries.hasNext()) {
                    if (!PathMatcher.isIncluded(((Music) ((Map.Entry) entries.next()).getValue()).filePath, folders)) {
                        entries.remove();
                    }
                }
            }
            // Stored entries for which the filter matches are dropped before matching; the filter
            // is given the same updated array that is filled below.
            MusicFilter filter = new MusicFilter(updated);
            Iterator entries = stored.entrySet().iterator();
            while (entries.hasNext()) {
                if (filter.test((Map.Entry) entries.next())) {
                    entries.remove();
                }
            }
            int size = songs.size();
            int index = 0;
            while (index < size) {
                Object item = songs.get(index);
                index++;
                Music music = (Music) item;
                // Scanned and stored songs are matched by file path; an unknown path becomes an
                // insert.
                Music existing = (Music) stored.get(music.filePath);
                if (existing == null) {
                    added.add(music);
                } else {
                    int existingId = existing.id;
                    // A song is unchanged when id, modification time, album and status agree, and
                    // no new dateAdded would fill a stored 0.
                    if (existingId == music.id && (existing.dateAdded != 0L || music.dateAdded <= 0L)
                            && existing.modifyDate == music.modifyDate && existing.albumId == music.albumId
                            && existing.mediaType == music.mediaType) {
                        continue;
                    }
                    // A stored status of 0 is carried over to the replacement, so a rescan does
                    // not reset it to 1.
                    if (existing.mediaType == 0) {
                        music.mediaType = 0;
                    }
                    updated.put(existingId, music);
                }
            }
            // Updates are keyed by the stored id, so the store rewrites the existing row.
            result.updateCount = updated.size();
            if (!added.isEmpty()) {
                MusicStore.getInstance().insertSongs(added);
            }
            if (updated.size() > 0) {
                MusicStore.getInstance().updateSongIds(updated);
            }
            ((PlaylistSyncTask) this.payload).sync(context, fastScan);
            MusicStore.getInstance().cleanUpDatabase();
            int countAfter = MusicStore.getInstance().countSongsInFolders(folders);
            // Clamped at 0, because removals can shrink the count: 120 before and 118 after
            // reports 0 added.
            result.addCount = Math.max(0, countAfter - countBefore);
            MediaScanTask mediaScanTask = MediaScanTask.getInstance();
            int taskState;
            synchronized (mediaScanTask) {
                taskState = mediaScanTask.state;
                // State 1 means a task is running, so it is switched to 2. State 2 is left alone.
                // Any other state starts a new task on the network executor with the fast-scan
                // flag. The read and the switch share the task's lock with the end of its pass.
                if (taskState == 1) {
                    mediaScanTask.setState(2);
                } else if (taskState != 2) {
                    mediaScanTask.rescanPending = fastScan;
                    mediaScanTask.setState(1);
                    AppHelper.getNetExecutor().execute(mediaScanTask);
                }
            }
            return result;
        } finally {
            // The queue is refreshed through flushPending when nothing changed; otherwise it is
            // replaced with the full store list.
            MusicUtils.setFlag(false);
            Log2 event = new Log2(17);
            if (added.isEmpty() && updated.size() <= 0) {
                AppHub.flushPending(none);
            } else {
                ArrayList all = MusicStore.getInstance().getCategorySongs(-1);
                PlayerQueueManager.getInstance().filterQueue(all, event);
            }
        }
    }

    /**
     * Copies three request values into the parameter map; empty ones are skipped by putParam.
     */
    public void addRequestParams(ht0 request) {
        this.putParam("aai", request.w);
        this.putParam("request_id", request.n0);
        this.putParam("ad_format", ht0.a(request.b));
    }

    /**
     * Stores the value under the matching typed setter. Unsupported types are logged and then fall
     * through to the same failure throw as a failed commit.
     */
    public void putPreference(Object object, String key) {
        String packageName = (String) this.payload;
        SharedPreferences preferences = (SharedPreferences) this.state;
        stored: {
            boolean commit;
            if (object instanceof String) {
                commit = preferences.edit().putString(key, (String) object).commit();
            } else if (object instanceof Long) {
                commit = preferences.edit().putLong(key, (Long) object).commit();
            } else if (object instanceof Boolean) {
                commit = preferences.edit().putBoolean(key, (Boolean) object).commit();
            } else {
                // A null value fails every instanceof check and reaches getClass(), which throws
                // NullPointerException.
                if (!(object instanceof Integer)) {
                    String className = String.valueOf(object.getClass());
                    int length = className.length();
                    int length1 = String.valueOf(packageName).length();
                    Log.e("GpidLifecycleSPHandler",
                            StringHelper.build(new StringBuilder(length + 33 + length1), "Unexpected object class ", className,
                                    " for app ", packageName));
                    // Breaking out of the labelled block skips the commit check and goes straight
                    // to the throw.
                    break stored;
                }
                commit = preferences.edit().putInt(key, (Integer) object).commit();
            }
            if (commit) {
                return;
            }
        }
        // Capacity 25 is the length of "Failed to store " (16) plus " for app " (9).
        int length = key.length();
        int length1 = String.valueOf(packageName).length();
        PlaybackHelper.throwIoException(StringHelper.build(new StringBuilder(length + 25 + length1), "Failed to store ", key, " for app ", packageName));
    }

    /**
     * Pairs the public key in payload with the private value in state after checking that the
     * secret lies in (0, order), that the curve is one of the three NIST curves, and that secret
     * times generator equals the stored public point. Any failed check reports an error and
     * returns null.
     */
    public ym1 buildPrivateKey() {
        an1 publicKey = (an1) this.payload;
        if (publicKey != null) {
            mv0 privateValue = (mv0) this.state;
            if (privateValue != null) {
                BigInteger secret = (BigInteger) privateValue.b;
                ECPoint publicPoint = publicKey.G;
                wm1 parameters = publicKey.F.b;
                BigInteger order = parameters.b.getOrder();
                if (secret.signum() > 0 && secret.compareTo(order) < 0) {
                    ECParameterSpec spec = parameters.b;
                    // Only the three curves compared with lg1.a, lg1.b and lg1.c are accepted.
                    if (!lg1.b(spec, lg1.a) && !lg1.b(spec, lg1.b) && !lg1.b(spec, lg1.c)) {
                        Errors.report("spec must be NIST P256, P384 or P521");
                        return null;
                    }
                    // The same range checks run again against the spec's own order before the
                    // multiplication.
                    if (secret.signum() == 1) {
                        if (secret.compareTo(spec.getOrder()) < 0) {
                            EllipticCurve curve = spec.getCurve();
                            ECPoint generator = spec.getGenerator();
                            lg1.a(generator, curve);
                            BigInteger curveA = spec.getCurve().getA();
                            BigInteger modulus = lg1.c(curve);
                            // Montgomery ladder computing secret * generator.
                            kg1 low = lg1.d(ECPoint.POINT_INFINITY, modulus);
                            kg1 high = lg1.d(generator, modulus);
                            // The loop starts at bitLength, a bit that is always clear for a
                            // positive secret, so the first step takes the else branch. For secret
                            // 5 (binary 101) it runs over bits 3, 2, 1 and 0.
                            for (int bitLength = secret.bitLength(); bitLength >= 0; bitLength--) {
                                if (secret.testBit(bitLength)) {
                                    low = lg1.f(low, high, curveA, modulus);
                                    high = lg1.e(high, curveA, modulus);
                                } else {
                                    high = lg1.f(low, high, curveA, modulus);
                                    low = lg1.e(low, curveA, modulus);
                                }
                            }
                            ECPoint derived;
                            // A zero third coordinate is the point at infinity; otherwise x = X/Z²
                            // and y = Y/Z³ mod the modulus give the affine point.
                            if (low.c.equals(BigInteger.ZERO)) {
                                derived = ECPoint.POINT_INFINITY;
                            } else {
                                BigInteger inverse = low.c.modInverse(modulus);
                                BigInteger inverseSquared = inverse.multiply(inverse).mod(modulus);
                                BigInteger x = low.a;
                                derived = new ECPoint(x.multiply(inverseSquared).mod(modulus),
                                        low.b.multiply(inverseSquared).mod(modulus).multiply(inverse).mod(modulus));
                            }
                            // The derived point is checked with lg1.a before being compared with
                            // the stored public point.
                            lg1.a(derived, curve);
                            // The pair is only built when the recomputed point equals the stored
                            // one; any mismatch counts as an invalid private value.
                            if (derived.equals(publicPoint)) {
                                return new ym1((an1) this.payload, (mv0) this.state);
                            }
                            Errors.report("Invalid private value");
                            return null;
                        }
                        Errors.report("k must be smaller than the order of the generator");
                        return null;
                    }
                    Errors.report("k must be positive");
                    return null;
                }
                Errors.report("Invalid private value");
                return null;
            }
            Errors.report("Cannot build without a private value");
            return null;
        }
        Errors.report("Cannot build without a ecdsa public key");
        return null;
    }

    public void putParam(String string, String string2) {
        // Empty or null keys and values are dropped, which also keeps nulls out of the
        // ConcurrentHashMap, since it rejects them with NullPointerException.
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
            ((ConcurrentHashMap) this.payload).put(string, string2);
        }
    }

    /**
     * Same as submitPendingTask but runs task variant 1; fetchParamsAndSend uses it when the flag
     * is off.
     */
    public void submitSecondTask() {
        mh0 task = new mh0(this, 1);
        ((nh0) this.state).b.execute(task);
    }

    /**
     * Converts every entry whose field a is 1. state ends up holding the result for the last such
     * entry, or null when its constructor threw c71.
     */
    public void convertEntries(ArrayList entries) {
        for (int index = 0; index < entries.size(); index++) {
            if (((o71) entries.get(index)).a == 1) {
                o71 entry = (o71) entries.get(index);
                f81 converted = null;
                try {
                    converted = new f81(entry);
                } catch (c71 exception) {
                }
                this.state = converted;
            }
        }
    }

    /**
     * When the flag is on, sends the collected parameters synchronously as a URL built by the
     * sender. Otherwise it queues task variant 1 and reports success at once.
     */
    public zzt fetchParamsAndSend() {
        rl_2 flag = xl_2.ag;
        if ((Boolean) zzba.zzc().a(flag)) {
            nh0 reporter = (nh0) this.state;
            ConcurrentHashMap params = (ConcurrentHashMap) this.payload;
            rh0 sender = reporter.a;
            // An empty map is logged and reported as success without any request.
            if (params.isEmpty()) {
                int level = zze.zza;
                zzo.zzd("Empty paramMap.");
                return zzt.SUCCESS;
            }
            String url = sender.f.generateUrl(params);
            zze.zza(url);
            return sender.d.zzc(url, null);
        }
        this.submitSecondTask();
        return zzt.SUCCESS;
    }

    /**
     * Writes the request into a parcel from service.p() and dispatches it with code 1.
     */
    @Override
    public void zza() throws RemoteException {
        wn0 holder = (wn0) this.payload;
        dm_2 request = (dm_2) this.state;
        mh_2 service = (em_2) holder.d;
        Parcel parcel = service.p();
        oh_2.e(parcel, request);
        service.D(parcel, 1);
    }
}
