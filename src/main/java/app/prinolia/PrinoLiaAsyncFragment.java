/*
 * Shows the wall's gifts in two grids, loading them from GiftDao on the IO executor and handing
 * the result back on the UI thread. Visible gifts with index below 6 go to the first grid and the
 * rest to the second. A small state switch shows the content, a loading view or an empty view. It
 * listens to AppWallManager from initView until onDestroyView and reloads when the data changes or
 * a network load ends.
 */
package app.prinolia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.appwall.GiftEntity;

import util.ScreenUtils;

import app.wall.AppWallDataSource;
import app.gift3.GiftDao;
import app.task.ThreadPools;

import app.wall2.AppWallManager;

import res.Anims;
import res.Ids;
import res.Layouts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrinoLiaAsyncFragment extends BaseFragment implements AppWallDataSource.StateListener, AppWallDataSource.DataChangeListener {
    private View contentView;
    private View firstGridLayout;
    private View secondGridLayout;
    private GridView firstGrid;
    private GridView secondGrid;
    private GiftAdapter firstAdapter;
    private GiftAdapter secondAdapter;
    private View loadingView;
    private View emptyView;
    /**
     * True until the first result arrives; if that first result is empty, the store is asked once
     * to load from local data.
     */
    private boolean firstLoad = true;

    private void showGifts(List gifts) {
        if (this.firstLoad) {
            this.firstLoad = false;
            if (gifts.isEmpty()) {
                AppWallManager.getInstance().getGiftStore().loadFromLocalIfEnabled();
            }
        }
        List giftsFirst = new ArrayList();
        List giftsSecond = new ArrayList();
        Iterator iterator = gifts.iterator();

        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            // Hidden gifts are left out of both grids; a visible gift with index 5 goes to the
            // first grid and one with index 6 to the second.
            if (!gift.isHidden()) {
                if (gift.getIndex() < 6) {
                    giftsFirst.add(gift);
                } else {
                    giftsSecond.add(gift);
                }
            }
        }

        this.firstAdapter.setGifts(giftsFirst);
        this.secondAdapter.setGifts(giftsSecond);
        // The empty view shows only when neither grid got a gift.
        this.showState(giftsFirst.isEmpty() && giftsSecond.isEmpty() ? 3 : 1);
    }

    private void loadGifts() {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            public void run() {
                // Runs on the IO thread; the result is shown only if the view still exists once
                // the UI thread gets to it, since the fragment may have been torn down meanwhile.
                final List gifts = GiftDao.getInstance().loadLatestGifts(activity);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isViewDestroyed()) {
                            showGifts(gifts);
                        }

                    }
                });
            }
        });
    }

    // State 1 shows the content, 2 the loading view, 3 the empty view.
    private void showState(int state) {
        this.contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // Each grid's section shows only in the content state and only when its adapter has items.
        this.firstGridLayout.setVisibility(state == 1 && !this.firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        this.secondGridLayout.setVisibility(state == 1 && !this.secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        // Cleared on every call, so the animation stops once the loading view is hidden.
        this.loadingView.clearAnimation();
        if (this.loadingView.getVisibility() == View.VISIBLE) {
            this.loadingView.startAnimation(AnimationUtils.loadAnimation(this.activity, Anims.loading));
        }

    }

    @Override
    protected int getLayoutId() {
        return Layouts.prinoLiaFragment;
    }

    @Override
    protected void initView(@NonNull View view, @Nullable LayoutInflater inflater, @Nullable Bundle bundle) {
        this.contentView = view.findViewById(Ids.contentLayout);
        this.firstGridLayout = view.findViewById(Ids.firstGridLayout);
        this.secondGridLayout = view.findViewById(Ids.secondGridLayout);
        this.loadingView = view.findViewById(Ids.loadingView);
        this.emptyView = view.findViewById(Ids.emptyView);

        // Four columns in landscape and three in portrait, fixed for the life of this view.
        int numColumns = ScreenUtils.isLandscape(this.activity) ? 4 : 3;

        this.firstGrid = this.contentView.findViewById(Ids.firstGrid);
        this.firstGrid.setNumColumns(numColumns);
        this.firstAdapter = new GiftAdapter(this.activity);
        this.firstGrid.setAdapter(this.firstAdapter);

        this.secondGrid = this.contentView.findViewById(Ids.secondGrid);
        this.secondGrid.setNumColumns(numColumns);
        this.secondAdapter = new GiftAdapter(this.activity);
        this.secondGrid.setAdapter(this.secondAdapter);

        // While a network load runs, the loading view shows instead of reading the database;
        // onLoadEnd triggers the read afterwards.
        if (AppWallManager.getInstance().getGiftStore().isNetTaskRunning()) {
            this.showState(2);
        } else {
            this.loadGifts();
        }

        AppWallManager.getInstance().addStateListener(this);
        AppWallManager.getInstance().addListener(this);
    }

    @Override
    public void onDataChanged() {
        this.loadGifts();
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeStateListener(this);
        AppWallManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadStart() {
        if (!this.isViewDestroyed()) {
            // The loading view replaces the grids only when both are empty; otherwise the current
            // gifts stay visible during the load.
            this.showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty() ? 2 : 1);
        }

    }

    @Override
    public void onLoadEnd() {
        if (!this.isViewDestroyed()) {
            this.loadGifts();
        }

    }
}
