/*
 * Shows the wall's gifts in two grids, querying the app wall data source with a WallStrategy
 * directly on the UI thread. Gifts are split around the start index that GiftPreferences returns
 * for "wall". A small state switch shows the content, a loading view or an empty view. It listens
 * to AppWallManager from initView until onDestroyView, re-querying when data changes or a network
 * load ends.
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
import app.util4.ToastUtil;

import app.wall.AppWallDataSource;
import app.gift.GiftPreferences;

import appwall.strategy.WallStrategy;

import app.wall2.AppWallManager;

import res.AdConfig;

import res.Anims;
import res.Ids;
import res.Layouts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrinoLiaFragment extends BaseFragment implements AppWallDataSource.StateListener,
        AppWallDataSource.DataChangeListener {
    private View contentView;
    private View loadingView;
    private View emptyView;
    private View firstGridLayout;
    private View secondGridLayout;
    private GridView firstGrid;
    private GridView secondGrid;
    private GiftListAdapter firstAdapter;
    private GiftListAdapter secondAdapter;

    private void showGifts(List gifts) {
        List giftsFirst = new ArrayList<>();
        List giftsSecond = new ArrayList<>();
        // Indices from the start index up to five above it go to the first grid, lower ones are
        // dropped and higher ones go to the second; with a start index of 2, index 1 is dropped, 2
        // to 7 fill the first grid and 8 onwards the second.
        int startIndex = GiftPreferences.getStartIndex("wall");
        Iterator iterator = gifts.iterator();

        while (iterator.hasNext()) {
            GiftEntity gift = (GiftEntity) iterator.next();
            if (gift.getIndex() < startIndex + 6) {
                if (gift.getIndex() >= startIndex) {
                    giftsFirst.add(gift);
                }
            } else {
                giftsSecond.add(gift);
            }
        }

        firstAdapter.setGifts(giftsFirst);
        secondAdapter.setGifts(giftsSecond);
        // The empty view shows only when neither grid got a gift.
        showState(giftsFirst.isEmpty() && giftsSecond.isEmpty() ? 3 : 1);
    }

    // State 1 shows the content, 2 the loading view, 3 the empty view.
    private void showState(int state) {
        this.contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // A section stays hidden when its adapter is empty, even in the content state.
        this.firstGridLayout.setVisibility(state == 1 && !this.firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        this.secondGridLayout.setVisibility(state == 1 && !this.secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        // Cleared each time, so the animation stops once the loading view is hidden and starts
        // fresh when it is shown.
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
    protected void initView(@NonNull View rootView, @Nullable LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        this.contentView = rootView.findViewById(Ids.contentLayout);
        this.loadingView = rootView.findViewById(Ids.loadingView);
        this.emptyView = rootView.findViewById(Ids.emptyView);
        this.firstGridLayout = rootView.findViewById(Ids.firstGridLayout);
        this.secondGridLayout = rootView.findViewById(Ids.secondGridLayout);

        boolean landscape = ScreenUtils.isLandscape(activity);
        // Column count is fixed from the orientation at view creation: four in landscape, three in
        // portrait.
        int numColumns = landscape ? 4 : 3;

        this.firstGrid  = this.contentView.findViewById(Ids.firstGrid);
        this.firstGrid.setNumColumns(numColumns);
        this.firstAdapter = new GiftListAdapter(this.activity);
        this.firstGrid.setAdapter(this.firstAdapter);

        this.secondGrid = this.contentView.findViewById(Ids.secondGrid);
        this.secondGrid.setNumColumns(numColumns);
        this.secondAdapter = new GiftListAdapter(this.activity);
        this.secondGrid.setAdapter(this.secondAdapter);

        AppWallDataSource dataSource = AppWallManager.getInstance().getGiftStore();
        List gifts = (List)dataSource.query(new WallStrategy());
        // The loading view appears only when a network load is running and the query found
        // nothing; otherwise whatever the query returns is shown, empty view included.
        if (dataSource.isNetTaskRunning() && gifts.isEmpty()) {
            this.showState(2);
        } else {
            this.showGifts(gifts);
        }

        AppWallManager.getInstance().addStateListener(this);
        AppWallManager.getInstance().addListener(this);
    }

    @Override
    public void onDataChanged() {
        // Re-queries instead of reusing the old list, so the grids follow the store's current
        // contents.
        this.showGifts((List)AppWallManager.getInstance().getGiftStore().query(new WallStrategy()));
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
            // Gifts already shown stay visible during a load; the loading view appears only when
            // both grids are empty.
            this.showState(this.firstAdapter.isEmpty() && this.secondAdapter.isEmpty() ? 2 : 1);
        }

    }

    @Override
    public void onLoadEnd() {
        if (!this.isViewDestroyed()) {
            List gifts = (List)AppWallManager.getInstance().getGiftStore().query(new WallStrategy());
            this.showGifts(gifts);
            // A toast tells the user when the finished load still left no gifts.
            if (gifts.isEmpty()) {
                ToastUtil.show(this.activity, AdConfig.giftEmptyMessage);
            }

        }
    }
}
