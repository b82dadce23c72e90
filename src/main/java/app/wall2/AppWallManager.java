/*
 * Process-wide entry point for the app wall: it owns one config, one data source and one notifier,
 * and routes UI actions into them. init must run first to copy settings, feed the enable flag to
 * the data source and hook the activity tracker; startSession then runs once per enabled config.
 * openGift raises an entry's open count, persists it on the IO executor, opens its store link and
 * tells listeners. Data and state listeners all register on the single GiftNotifier, which the
 * data source shares.
 */
package app.wall2;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftActivity;
import com.lb.library.AppActivityTracker;

import res.AdConfig;
import app.core2.AppLog;

import app.appwall.GiftContentMapper;
import app.appwall.GiftRepository;
import app.gift.GiftNotifier;
import app.task.ThreadPools;
import app.util4.ActivityResultUtils;
import app.util4.AppUtils;
import app.wall.AppWallActivityCallback;
import app.wall.AppWallDataSource;
import app.wall.AppWallUtils;

/**
 * Singleton quan ly danh sach app, notify cac listener khi du lieu thay doi.
 */
public class AppWallManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile AppWallManager instance;

    private final AppWallConfig config = new AppWallConfig();
    private final ActivityResultUtils openManager = new ActivityResultUtils();

    /**
     * The same notifier instance is handed to giftStore below, so the manager and the data source
     * share one set of listeners.
     */
    private final GiftNotifier resultNotifier = new GiftNotifier();

    private final AppWallDataSource giftStore = new AppWallDataSource(resultNotifier);

    /**
     * Guards the one-time setup in init; later init calls only log.
     */
    private boolean initialized;

    public static AppWallManager getInstance() {
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null) {
                    instance = new AppWallManager();
                }
            }
        }
        return instance;
    }

    private AppWallManager() {}

    public static void setAutoLoad(AutoLoadHandler handler) {
        if (handler != null) {
            handler.setAutoLoad(false);
        }
    }

    /** Something that loads on its own until told to stop. */
    public interface AutoLoadHandler {
        void setAutoLoad(boolean autoLoad);
    }

    /**
     * Dang ky nhan thong bao khi du lieu duoc cap nhat.
     */
    public void addListener(AppWallDataSource.DataChangeListener listener) {
        resultNotifier.addDataChangeListener(listener);
    }

    /**
     * Dang ky nhan thong bao khi trang thai dang tai thay doi.
     */
    public void addStateListener(AppWallDataSource.StateListener listener) {
        resultNotifier.addStateListener(listener);
    }

    /**
     * Bat dau mot phien: chi chay mot lan khi config dang bat,
     * reset du lieu roi dispatch ResultCallback.
     */
    public void startSession() {
        // Disabling the config right away makes the session one-shot: later calls return here
        // until setEnabled(true) is called on the config again.
        if (!config.isEnabled()) {
            return;
        }
        config.setEnabled(false);
        giftStore.reset();
        openManager.dispatchTo(new ResultCallback());
    }

    /**
     * Khi user mo app: tang so lan mo, cap nhat entity, mo link store
     * va thong bao cho cac listener.
     */
    public void openGift(GiftEntity link) {
        // The count changes in memory first; the database write runs later on the IO executor, so
        // listeners notified below may run before it lands.
        link.setOpenCount(link.getOpenCount() + 1);
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftRepository.getInstance().updateEntity(link, new GiftContentMapper());
            }
        });

        giftStore.preloadNextGiftPoster(link, false);

        Application context = AppActivityTracker.getInstance().getApplication();
        // With no tracked Application the store is not opened and no toast is shown, but listeners
        // are still notified below.
        if (context != null) {
            AppWallUtils.notifyAppInstalled(context, link.getPackageName(), link.getIndex());
            boolean opened = AppUtils.openUrlInStore(context, link.getMarketUrl());
            if (!opened) {
                Toast.makeText(context, AdConfig.openFailedMessage, Toast.LENGTH_SHORT).show();
            }
        }
        resultNotifier.notifyDataChanged();
    }

    /**
     * Mo man hinh GiftActivity de hien thi danh sach app.
     */
    public void openWall(Context ctx) {
        GiftActivity.start(ctx, 0);
    }

    public AppWallDataSource getGiftStore() {
        return giftStore;
    }

    public int getGiftTotal() {
        return giftStore.getGiftCount();
    }

    public AppWallConfig getConfig() {
        return config;
    }

    /**
     * Khoi tao manager voi cau hinh (chi lan dau).
     *  - Khoi tao ActivityTracker voi Application.
     *  - Cap nhat cau hinh va bat du lieu.
     *  - Dang ky callback voi ActivityTracker.
     */
    public void init(Context ctx, AppWallConfig cfg) {
        if (!initialized) {
            initialized = true;

            // Only an Application context can initialise the tracker; any other context skips that
            // step.
            Context appCtx = ctx.getApplicationContext();
            if (appCtx instanceof Application) {
                AppActivityTracker.getInstance().init((Application) appCtx);
            }

            // A null cfg keeps the defaults from AppWallConfig's field initialisers.
            if (cfg != null) {
                config.copyFrom(cfg);
            }
            // Debug logging follows the config's debug flag.
            AppLog.setDebug(config.isDebug());

            giftStore.setAppWallEnable(config.isEnabled());
            AppActivityTracker tracker = AppActivityTracker.getInstance();
            AppWallActivityCallback callback = AppWallActivityCallback.INSTANCE;
            // Removing before adding means the tracker holds the shared INSTANCE at most once.
            tracker.removeCallback(callback);
            AppActivityTracker.getInstance().addCallback(callback);
        }

        if (AppLog.isDebug()) {
            Log.e("AppWallManager", "init");
        }
    }

    public boolean isGiftAvailable() {
        // Returns the data source's network-task running state.
        return giftStore.isNetTaskRunning();
    }

    /**
     * Huy dang ky listener khong dung nua.
     */
    public void removeListener(AppWallDataSource.DataChangeListener listener) {
        resultNotifier.removeDataChangeListener(listener);
    }

    public void removeStateListener(AppWallDataSource.StateListener listener) {
        resultNotifier.removeStateListener(listener);
    }
}
