/*
 * Builds several helpers that share one set of untyped fields, with the constructor deciding what
 * each field holds. The snapshot and flag-config constructors turn typed flag records, plus
 * optional name-keyed overrides, into one map stored in dataSource. The int constructor prepares
 * either an executor with a main-thread Handler for thumbnail delivery, or the gift state graph
 * that getInstance uses. The TabLayout constructor links a tab strip to a ViewPager2 through
 * attach and populateTabs. Each method casts the fields to the types its own constructor stored,
 * so a method called on an instance built another way throws ClassCastException.
 */
package app.db;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import audio.mp3.music.player.R;

import checks.ArgumentChecks;

import collect.ArrayFlagList;
import collect.BaseCollection;
import collect.CompactSet;
import collect.FlagIterator;
import collect.FlagList;
import collect.FlagListBuilder;
import collect.FlagMap;

import com.bumptech.glide.d_2;
import com.google.android.gms.internal.measurement.cb_2;
import com.google.android.gms.internal.measurement.dd_2;
import com.google.android.gms.internal.measurement.fb_2;
import com.google.android.gms.internal.measurement.fd_2;
import com.google.android.gms.internal.measurement.gb_2;
import com.google.android.gms.internal.measurement.jb_2;
import com.google.android.gms.internal.measurement.xa_2;
import com.google.android.gms.internal.play_billing.b0_2;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.activity.fragment.FragmentLocal;

import app.thread.TaskExecutor;
import app.support.AppHelper;
import retriever.RetrieverCache;
import giftcheck.PathUtils;
import app.gift.GiftResult;
import app.loader2.GiftLoader;
import gifts.GiftState;
import giftui.GiftPagerView;
import app.callbacks2.PlaybackHelper;
import app.music.list.LocalPagerAdapter;
import app.music.list.MainFragmentPagerAdapter;
import app.ads.receiver.OnCompletionListener;
import locks.CountingLock;
import logging.LoggingStrategy;
import media.MediaItem;
import app.ads.CallbackDispatcher;
import app.playback.PlayerManager;
import posting.PendingRunnable;
import strings.TextJoiner;
import tabs.DataObserver;
import com.google.android.material.tabs.TabMediatorParts;
import app.database.TaskHolder;
import util.StringUtils;
import app.image.transform.ThemeManager;
import thumbnail.BitmapCallback;
import thumbnail.VideoStripTask;
import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.task.BottomAnchorParams;
import app.task.DispatchTask2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public final class TabManager {
    /**
     * Created lazily by getInstance with kind 0; volatile so the double-checked read in
     * getInstance sees a fully constructed object.
     */
    public static volatile TabManager instance;
    /**
     * Holds the built flag map, the main-thread Handler, the ToggleState or the
     * CallbackDispatcher, depending on which constructor ran.
     */
    public Object dataSource;
    /**
     * Holds params, the RetrieverCache, the CountingLock, or, after attach, the pager's
     * adapter that populateTabs reads.
     */
    public Object adapter;
    /**
     * Holds config.u(), the TaskExecutor, the TaskHolder whose first list stores completion
     * listeners, or the ViewPager2.
     */
    public Object viewPager;
    /**
     * Holds config.t(), the GiftState or the TabLayout; kind 4 leaves it null, and deliverBitmap
     * reads it as a BitmapCallback, doing nothing while it is null.
     */
    public Object tabLayout;
    /**
     * Set by the snapshot constructor and by attach; while true, deliverBitmap drops bitmaps,
     * onViewLaidOut starts no strip task and a second attach throws.
     */
    public boolean attached;

    // Builds the flag map from a config snapshot, merging its overrides into the base flags.
    public TabManager(jb_2 snapshot, BottomAnchorParams params) {
        attached = true;
        gb_2 baseFlags = snapshot.a;
        cb_2 config = snapshot.b;
        if (baseFlags.a.isEmpty()) {
            cb_2.A().equals(config);
        }
        // config.t() is also written below under the snapshot-token key, so the same value is kept
        // in two places.
        tabLayout = config.t();
        viewPager = config.u();
        Map overrides;
        // A zero override count skips reading the override map, and the same count gates the merge
        // below.
        if (config.x() == 0) {
            overrides = null;
        } else {
            overrides = config.y();
        }
        if (overrides != null) {
            Collection keys = overrides.keySet();
            if (!(keys instanceof CompactSet) || keys instanceof SortedSet || ((CompactSet) keys).isPartial()) {
                Object[] keyArray = keys.toArray();
                CompactSet.construct(keyArray.length, keyArray);
            }
        } else {
            Object[] emptyArray = BaseCollection.EMPTY_ARRAY;
        }
        int overrideCount = config.x();
        gb_2 flags = snapshot.a;
        // With no overrides the flags stay exactly snapshot.a, and only the three fixed entries
        // are added to them.
        if (overrideCount > 0) {
            Iterable values = config.y().values();
            FlagMap overrideMap;
            if (values == null) {
                overrideMap = FlagMap.EMPTY;
            } else {
                LoggingStrategy builder = new LoggingStrategy(4);
                // Each override's type code from H() picks the getter that supplies its value: 1
                // u(), 2 v(), 3 w(), 4 x(), 5 y().m(). Any other non-zero code raises
                // IllegalStateException naming the flag, which aborts the whole construction.
                for (xa_2 flag : (Iterable<xa_2>) values) {
                    int type = flag.H();
                    int typeIndex = type - 1;
                    if (type == 0) {
                        throw null;
                    }
                    if (typeIndex != 0) {
                        if (typeIndex != 1) {
                            if (typeIndex != 2) {
                                if (typeIndex != 3) {
                                    if (typeIndex != 4) {
                                        PlaybackHelper.throwIllegalStateWithMessage(
                                                "Could not serialize Flag for override: ".concat(String.valueOf(flag.t())));
                                        throw null;
                                    }
                                    builder.put(flag.t(), flag.y().m());
                                    continue;
                                }
                                builder.put(flag.t(), flag.x());
                                continue;
                            }
                            builder.put(flag.t(), flag.w());
                            continue;
                        }
                        builder.put(flag.t(), flag.v());
                        continue;
                    }
                    builder.put(flag.t(), flag.u());
                }
                overrideMap = builder.build(false);
            }
            // An override map that built empty leaves the base flags untouched.
            if (!overrideMap.isEmpty()) {
                // Mutable copy, so each override used by an existing flag is removed; whatever
                // remains is appended as new flags after this loop.
                HashMap remaining = new HashMap<>(overrideMap);
                FlagList current = flags.a;
                FlagListBuilder merged = new FlagListBuilder();
                // Existing flags are matched by name, or by their id in decimal when the name is
                // null, which is the same key rule the final map uses.
                b0_2 iterator = current.flagIterator();
                while (true) {
                    FlagIterator flagIterator = (FlagIterator) iterator;
                    if (!flagIterator.hasNext()) {
                        break;
                    }
                    fb_2 flag = (fb_2) flagIterator.next();
                    String name = flag.b;
                    long id = flag.a;
                    if (name == null) {
                        name = Long.toString(id);
                    }
                    // remove both looks up and consumes the override, so a matched key is never
                    // added a second time by the leftover loop.
                    Object value = remaining.remove(name);
                    if (value == null) {
                        merged.add(flag);
                        continue;
                    }
                    // A replacement keeps the flag's id and name, and the third argument tags the
                    // value kind: 4 string, 5 byte array, 0 or 1 for false or true, 2 long, 3
                    // double.
                    if (value instanceof String) {
                        merged.add(new fb_2(flag.a, flag.b, 4, 0L, value));
                        continue;
                    }
                    if (value instanceof byte[]) {
                        merged.add(new fb_2(flag.a, flag.b, 5, 0L, value));
                        continue;
                    }
                    if (value instanceof Boolean) {
                        int booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
                        merged.add(new fb_2(flag.a, flag.b, booleanValue, 0L, null));
                        continue;
                    }
                    if (value instanceof Long) {
                        long longValue = (Long) value;
                        merged.add(new fb_2(flag.a, flag.b, 2, longValue, null));
                        continue;
                    }
                    if (value instanceof Double) {
                        // The double's raw bits go in the same long slot a Long uses and are told
                        // apart only by tag 3, so 1.0 is stored as its bit pattern, not as 1.
                        long rawBits = Double.doubleToRawLongBits((Double) value);
                        merged.add(new fb_2(flag.a, flag.b, 3, rawBits, null));
                        continue;
                    }
                    // Any other value type aborts construction; 46 is the length of the fixed
                    // message prefix plus the ": " separator, used only to size the builder.
                    String flagName = flag.b;
                    if (flagName == null) {
                        flagName = Long.toString(id);
                    }
                    String text = value.toString();
                    int capacity = StringUtils.addLength(46, flagName) + text.length();
                    String message = TextJoiner.appendAndBuild(new StringBuilder(capacity),
                            "Cannot serialize override for existing flag ", flagName, ": ", text);
                    throw new IllegalStateException(message);
                }
                // Overrides whose key matched no existing flag become new flags, appended after
                // all the existing ones.
                for (String key : (Set<String>) remaining.keySet()) {
                    Object value = remaining.get(key);
                    int length = key.length();
                    long id;
                    // A key made only of digits (no leading zero, within range) names a flag by id.
                    parsed: {
                        invalid: {
                            // A key longer than 19 characters cannot be an id, and an empty key
                            // gives id 0, so both fall back to using the key as a name.
                            if (length <= 19) {
                                if (length == 0) {
                                    id = 0L;
                                    break parsed;
                                }
                                id = key.charAt(0) - 48;
                                // The first character must be 1 through 9, which rules out a
                                // leading zero; anything else leaves the key as a name.
                                if (id >= 1L) {
                                    if (id > 9L) {
                                        id = 0L;
                                        break parsed;
                                    }
                                    // Each remaining character must be a digit and is folded in
                                    // base ten, e.g. "407" gives 4, then 40, then 407.
                                    for (int i = 1; i < length; i++) {
                                        int digit = key.charAt(i) - 48;
                                        if (((digit < 0 ? 1 : 0) | (digit > 9 ? 1 : 0)) != 0) {
                                            break invalid;
                                        }
                                        id = id * 10L + digit;
                                    }
                                    // A 19-digit value above Long.MAX_VALUE wraps to a negative
                                    // number, so the sign test rejects it along with anything over
                                    // the upper bound.
                                    if (id >= 0L && id <= 2305843009213693951L) {
                                        break parsed;
                                    }
                                }
                            }
                        }
                        id = 0L;
                    }
                    String name;
                    // Id 0 means the key was not numeric, so the flag is named by the key: "123"
                    // gives id 123 and no name, while "0123" or "abc" gives id 0 with the key as
                    // its name.
                    if (id == 0L) {
                        name = key;
                    } else {
                        name = null;
                    }
                    // Values are tagged exactly as for the replaced flags above.
                    if (value instanceof String) {
                        merged.add(new fb_2(id, name, 4, 0L, value));
                        continue;
                    }
                    if (value instanceof byte[]) {
                        merged.add(new fb_2(id, name, 5, 0L, value));
                        continue;
                    }
                    if (value instanceof Boolean) {
                        int booleanValue = ((Boolean) value).booleanValue() ? 1 : 0;
                        merged.add(new fb_2(id, name, booleanValue, 0L, null));
                        continue;
                    }
                    if (value instanceof Long) {
                        long longValue = (Long) value;
                        merged.add(new fb_2(id, name, 2, longValue, null));
                        continue;
                    }
                    // An unsupported type throws; 28 is the length of the fixed prefix plus ": ",
                    // used to size the message builder.
                    if (!(value instanceof Double)) {
                        String text = String.valueOf(value);
                        int capacity = key.length() + 28 + text.length();
                        PlaybackHelper.throwIllegalStateWithMessage(TextJoiner.appendAndBuild(new StringBuilder(capacity),
                                "Cannot serialize override ", key, ": ", text));
                        throw null;
                    }
                    long rawBits = Double.doubleToRawLongBits((Double) value);
                    merged.add(new fb_2(id, name, 3, rawBits, null));
                }
                // The merged list replaces the base flags: existing flags in their original order,
                // then the new ones.
                flags = new gb_2(merged.build());
            }
        }
        // Three extra slots cover the token and version entries added after the flags; the cast
        // requires the list to be an ArrayFlagList.
        int expectedSize = ((ArrayFlagList) flags.a).items.size() + 3;
        ArgumentChecks.checkNonNegative(expectedSize, "expectedSize");
        LoggingStrategy builder = new LoggingStrategy(expectedSize);
        b0_2 iterator = flags.a.flagIterator();
        while (true) {
            FlagIterator flagIterator = (FlagIterator) iterator;
            if (!flagIterator.hasNext()) {
                break;
            }
            // Each flag is keyed by its name, or by its decimal id when unnamed, and valued by
            // whatever flag.a() returns.
            fb_2 flag = (fb_2) flagIterator.next();
            String name = flag.b;
            if (name == null) {
                name = Long.toString(flag.a);
            }
            builder.put(name, flag.a());
        }
        // The three fixed keys are added last, after every flag entry.
        builder.put("__phenotype_server_token", config.v());
        builder.put("__phenotype_snapshot_token", config.t());
        builder.put("__phenotype_configuration_version", config.w());
        // The finished map goes into dataSource, and adapter keeps params as passed.
        this.dataSource = builder.build(false);
        this.adapter = params;
    }

    /**
     * Builds the same kind of map straight from flagConfig's flag list, with no base flags and no
     * override merge, and leaves attached false.
     */
    public TabManager(dd_2 flagConfig, BottomAnchorParams params) {
        attached = false;
        dd_2.A().equals(flagConfig);
        tabLayout = flagConfig.t();
        viewPager = flagConfig.u();
        int sizeLimit = CompactSet.SIZE_LIMIT;
        Object[] emptyArray = BaseCollection.EMPTY_ARRAY;
        // Capacity is the flag count from y() plus three for the fixed entries.
        int expectedSize = flagConfig.y() + 3;
        ArgumentChecks.checkNonNegative(expectedSize, "expectedSize");
        LoggingStrategy builder = new LoggingStrategy(expectedSize);
        // Type codes map to getters as in the snapshot constructor, but an unknown non-zero code
        // is skipped rather than thrown; code 0 still throws.
        for (fd_2 flag : (Iterable<fd_2>) flagConfig.x()) {
            int type = flag.G();
            int typeIndex = type - 1;
            if (type == 0) {
                throw null;
            }
            if (typeIndex != 0) {
                if (typeIndex != 1) {
                    if (typeIndex != 2) {
                        if (typeIndex != 3) {
                            if (typeIndex != 4) {
                                continue;
                            }
                            builder.put(flag.t(), flag.y().m());
                            continue;
                        }
                        builder.put(flag.t(), flag.x());
                        continue;
                    }
                    builder.put(flag.t(), flag.w());
                    continue;
                }
                builder.put(flag.t(), flag.v());
                continue;
            }
            builder.put(flag.t(), flag.u());
        }
        builder.put("__phenotype_server_token", flagConfig.v());
        builder.put("__phenotype_snapshot_token", flagConfig.t());
        builder.put("__phenotype_configuration_version", flagConfig.w());
        dataSource = builder.build(false);
        this.adapter = params;
    }

    /**
     * Kind 4 prepares thumbnail work; every other kind, including the 0 that getInstance passes,
     * builds the gift state graph.
     */
    public TabManager(int kind) {
        switch (kind) {
            case 4:
                // The executor runs VideoStripTask for onViewLaidOut, and the main-looper Handler
                // is what deliverBitmap posts to from other threads.
                this.viewPager = new TaskExecutor(2);
                this.dataSource = new Handler(Looper.getMainLooper());
                this.adapter = new RetrieverCache();
                return;

            default: {
                // ToggleState starts enabled; the TaskHolder goes into viewPager, where
                // addListener, removeListener and openGift use it.
                ToggleState toggleState = new ToggleState();
                toggleState.enabled = true;
                this.dataSource = toggleState;
                this.adapter = new CountingLock(1);
                // The chained assignment stores one TaskHolder in both the field and giftState, so
                // both work on the same instance.
                TaskHolder taskHolder = (TaskHolder) (this.viewPager = new TaskHolder(8));
                GiftState giftState = new GiftState();
                giftState.result = new GiftResult();
                giftState.taskHolder = taskHolder;
                GiftLoader giftLoader = new GiftLoader();
                giftLoader.state = giftState;
                // GiftState and GiftLoader point at each other, and GiftState goes in tabLayout
                // for openGift and countVisibleItems.
                giftState.loader = giftLoader;
                this.tabLayout = giftState;
                return;
            }
        }
    }

    /**
     * Tab mode only stores its fields here; attach must run, after the pager has an adapter,
     * before any tabs appear.
     */
    public TabManager(TabLayout tabLayout, ViewPager2 viewPager, CallbackDispatcher dispatcher) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.dataSource = dispatcher;
    }

    /**
     * All fields stay null and attached stays false until they are assigned directly.
     */
    public TabManager() {
    }

    /**
     * Requires a manager built with kind 4. Off the main thread it posts a DispatchTask2 carrying
     * all four arguments to the main Handler. On the main thread it passes the bitmap and index
     * straight to the BitmapCallback in tabLayout, and drops the bitmap when attached is set or no
     * callback is present; item is used only by the posted task.
     */
    public static void deliverBitmap(TabManager manager, int index, MediaItem item, Bitmap bitmap) {
        PlayerManager.getInstance();
        if (PlayerManager.isMainThread()) {
            if (!manager.attached) {
                BitmapCallback callback = (BitmapCallback) manager.tabLayout;
                if (callback != null) {
                    callback.onBitmapReady(bitmap, index);
                }
            }
            return;
        }
        ((Handler) manager.dataSource).post(new DispatchTask2(manager, index, item, bitmap));
    }

    /**
     * Double-checked locking: the first check avoids the lock once the instance exists, and the
     * second check, inside the lock, stops two threads from both constructing one.
     */
    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager(0);
                }
            }
        }
        return instance;
    }

    /**
     * Listeners live in the TaskHolder's first list; contains uses equals, so an equal listener is
     * never added twice. This needs an instance from the default int branch.
     */
    public void addListener(OnCompletionListener listener) {
        ArrayList listeners = (ArrayList) ((TaskHolder) this.viewPager).first;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Throws IllegalStateException if already attached or if the pager has no adapter yet. The
     * adapter is captured into this.adapter before populateTabs reads it, and attached is set
     * before any wiring, so a repeat call fails even if a later step throws.
     */
    public void attach() {
        TabLayout layout = (TabLayout) this.tabLayout;
        ViewPager2 pager = (ViewPager2) this.viewPager;
        if (this.attached) {
            PlaybackHelper.throwIllegalStateWithMessage("TabLayoutMediator is already attached");
        } else {
            this.adapter = pager.getAdapter();
            RecyclerView.Adapter pagerAdapter = (RecyclerView.Adapter) this.adapter;
            if (pagerAdapter == null) {
                PlaybackHelper.throwIllegalStateWithMessage("TabLayoutMediator attached before ViewPager2 has an adapter");
            } else {
                this.attached = true;
                ViewPager2.OnPageChangeCallback pageCallback = TabMediatorParts.pageCallback(layout);
                pager.registerOnPageChangeCallback(pageCallback);
                layout.addOnTabSelectedListener(TabMediatorParts.tabListener(pager, true));
                DataObserver observer = new DataObserver(0, this);
                pagerAdapter.registerAdapterDataObserver(observer);
                // Tabs are built only after all the wiring; the pager's current item is then
                // passed to layout.setScrollPosition with offset 0.
                this.populateTabs();
                layout.setScrollPosition(pager.getCurrentItem(), 0.0F, true, true);
            }
        }
    }

    /**
     * Bumps the gift's position before queuing GiftStatusTask on the IO executor, so the task,
     * which holds the same object, sees the new value; GiftState receives the change in memory at
     * once.
     */
    public void openGift(GiftEntity gift) {
        ++gift.position;
        AppHelper.getIoExecutor().execute(new GiftStatusTask(gift, 0));
        ((GiftState) this.tabLayout).update(gift, false);
        // With no tracked Application neither the link nor the toast is attempted; a failed open
        // shows gift_open_failed with Toast.LENGTH_SHORT.
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null && !ViewUtils.openInPlayStore(application, gift.linkUrl)) {
            Toast.makeText(application, R.string.gift_open_failed, Toast.LENGTH_SHORT).show();
        }

        ((TaskHolder) this.viewPager).dispatchRecycle();
    }

    /**
     * Counts gifts for which either of the first two flags from PathUtils.getDisplayFlags is set,
     * e.g. {true,false}, {false,false}, {false,true} give 2. An empty list returns the fixed value
     * 6 instead of 0.
     */
    public int countVisibleItems() {
        ArrayList gifts = ((GiftResult) ((GiftState) this.tabLayout).result).giftEntities;
        if (gifts.isEmpty()) {
            return 6;
        }
        int count = 0;
        int size = gifts.size();
        for (int i = 0; i < size; ++i) {
            boolean[] displayFlags = PathUtils.getDisplayFlags((GiftEntity) gifts.get(i));
            if (displayFlags[0] || displayFlags[1]) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Width 0 means the view is not measured yet, so a retry is posted unless its selected_view
     * tag is "ready". Once measured, and only while attached is false, a VideoStripTask with the
     * view's width and height goes to the kind-4 executor.
     */
    public void onViewLaidOut(View view, MediaItem item) {
        if (view.getWidth() == 0) {
            // Not measured yet: retry once the view has been laid out.
            if (!"ready".equals(view.getTag(R.id.selected_view))) {
                view.setTag(R.id.selected_view, "ready");
                view.post(new PendingRunnable(8, this, view, item));
            }
        } else if (!this.attached) {
            ((TaskExecutor) this.viewPager).execute(new VideoStripTask(this, item, view.getWidth(), view.getHeight()));
        }
    }

    /**
     * Reads the adapter captured by attach and adds no tabs when it is null. It creates one tab
     * per adapter item, titles it according to the dispatcher's kind and appends it in order; the
     * selection then moves to the pager's current item, clamped to the last tab.
     */
    public void populateTabs() {
        TabLayout layout = (TabLayout) this.tabLayout;
        layout.removeAllTabs();
        RecyclerView.Adapter pagerAdapter = (RecyclerView.Adapter) this.adapter;
        if (pagerAdapter != null) {
            int itemCount = pagerAdapter.getItemCount();

            for (int i = 0; i < itemCount; ++i) {
                TabLayout.Tab tab = layout.newTab();
                CallbackDispatcher dispatcher = (CallbackDispatcher) this.dataSource;
                // Default text color, replaced by a different constant when the theme is light.
                int textColor = -1711276033;
                Object owner = dispatcher.owner;
                switch (dispatcher.kind) {
                    case 15: {
                        GiftPagerView pagerView = (GiftPagerView) owner;
                        Context context = pagerView.context;
                        String title;
                        // The gift pager's first tab is the app tab unless gamesOnly is set; every
                        // other tab is a game tab.
                        if (!pagerView.gamesOnly && i == 0) {
                            title = context.getString(R.string.gift_app);
                        } else {
                            title = context.getString(R.string.gift_game);
                        }

                        // TextUtils.isEmpty(null) is always true, so the content description is
                        // set whenever the title is non-empty.
                        if (TextUtils.isEmpty((CharSequence) null) && !TextUtils.isEmpty(title)) {
                            tab.view.setContentDescription(title);
                        }

                        tab.setText(title);
                        TabLayout.TabView tabView = tab.view;
                        // setText already refreshed the view; it is redrawn so the new text shows,
                        // and a tab with no view just keeps the text.
                        if (tabView != null) {
                            tabView.invalidate();
                        }
                        break;
                    }
                    case 16: {
                        // Library tabs use the custom layout, titled from the fragment's activity
                        // and its musicSets entry for index i.
                        LocalPagerAdapter localAdapter = (LocalPagerAdapter) owner;
                        tab.setCustomView(R.layout.library_tab_custom_layout);
                        TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                        FragmentLocal fragment = localAdapter.fragment;
                        titleView.setText(d_2.t(fragment.baseActivity, d_2.k(i, fragment.musicSets)));
                        if (ThemeManager.getInstance().getTheme().isLightTheme()) {
                            textColor = -1728053248;
                        }

                        titleView.setTextColor(textColor);
                        // 16sp in the default normal style, matching the default branch.
                        titleView.setTextSize(16.0F);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    }
                    default: {
                        // Any other kind expects owner to be a MainFragmentPagerAdapter whose
                        // tabTitles has at least itemCount entries, or get(i) throws.
                        MainFragmentPagerAdapter mainAdapter = (MainFragmentPagerAdapter) owner;
                        tab.setCustomView(R.layout.library_tab_custom_layout);
                        TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                        titleView.setText((String) mainAdapter.tabTitles.get(i));
                        if (ThemeManager.getInstance().getTheme().isLightTheme()) {
                            textColor = -1728053248;
                        }

                        titleView.setTextColor(textColor);
                        titleView.setTextSize(16.0F);
                        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        break;
                    }
                }

                // Appended at the current end without being selected; the selection is settled
                // once, below.
                layout.addTab(tab, layout.getTabCount(), false);
            }

            // Example: current item 5 with 3 tabs clamps to index 2; the selection call is skipped
            // when that tab is already selected.
            if (itemCount > 0) {
                int lastIndex = layout.getTabCount() - 1;
                int selected = Math.min(((ViewPager2) this.viewPager).getCurrentItem(), lastIndex);
                if (selected != layout.getSelectedTabPosition()) {
                    layout.selectTab(layout.getTabAt(selected), true);
                }
            }
        }
    }

    /**
     * Removes by equals; a listener that is not present leaves the list unchanged.
     */
    public void removeListener(OnCompletionListener listener) {
        ((ArrayList) ((TaskHolder) this.viewPager).first).remove(listener);
    }
}
