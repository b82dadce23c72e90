/*
 * Lets the user reorder the main screen tabs and switch their visibility, then saves the list on
 * confirm. onCreateView loads the tab list, from the BundleUtils cache after recreation and
 * otherwise from MainTabs, into TabAdapter. Its TabViewHolder rows flip each item's visible flag
 * and start drags from their handle through the shared ItemTouchHelper. All edits act directly on
 * the adapter's list, which onSaveInstanceState parks in the cache so it survives recreation. Only
 * the OK button passes the list to applyTabChanges, which stores it and rebuilds any open local
 * music screen; cancel just drops the edits.
 */
package app.dialog2;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.lb.library.CollectionUtils;

import app.util4.BundleUtils;
import util.DensityUtils;
import util.ScreenUtils;

import res.DrawableLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fragment.LocalMusicFragment;
import app.recycler.ItemSelectionListener;
import app.recycler.OnItemMoveListener;
import app.recycler.ReorderItemTouchCallback;
import app.ui.base.MusicStateListener;
import app.ui.base.ThemedDialog;
import app.image.transform.ThemeManager;
import player.AudioController;
import ui.MainTabs;

public class TabManagerDialog extends ThemedDialog implements View.OnClickListener {
    /**
     * Shared with every row so that a touch on a row's drag handle can start the drag.
     */
    private androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;

    private TabAdapter tabAdapter;

    public static TabManagerDialog newInstance() {
        return new TabManagerDialog();
    }

    @Override
    protected int getContentHeight(Configuration newConfig) {
        if (ScreenUtils.isLandscape(activity)) return super.getContentHeight(newConfig);
        // In portrait the dialog is limited to two thirds of the screen height
        int width = DensityUtils.dp2px(activity, 408) + DensityUtils.sp2px(activity, 20) + 20;
        // The local named width is really a content height; e.g. at density 2 with 20sp as 40 px
        // it is 816+40+20 = 876 px, so a 1200 px screen caps it at 800 while a 1600 px screen (cap
        // 1066) keeps the base height.
        int max = ScreenUtils.getScreenHeight(activity) * 2 / 3;
        if (width > max) return max;
        return super.getContentHeight(newConfig);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_button_ok) {
            applyTabChanges();
            dismiss();
        } else if (id == R.id.dialog_button_cancel) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tab_manager, null);
        ((TextView) view.findViewById(R.id.tab_manager_title)).setText(buildTitle());
        RecyclerView recyclerView = view.findViewById(R.id.tab_manager_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        ReorderItemTouchCallback callback = new ReorderItemTouchCallback(null);
        // Long-press drag is off, so rows move only when a drag is started from the handle in
        // TabViewHolder.onTouch.
        callback.setLongPressDragEnabled(false);
        itemTouchHelper = new androidx.recyclerview.widget.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        List<MainTabs.TabItem> items = null;
        // The cached list is read only when the dialog is being recreated; a fresh dialog, or a
        // cache miss, loads the stored tabs.
        if (savedInstanceState != null)
            items = (List<MainTabs.TabItem>) BundleUtils.getCache("DialogTabManagerItems", true);
        if (items == null) {
            items = MainTabs.loadTabs();
        }

        recyclerView.setAdapter(tabAdapter = new TabAdapter(inflater, items));

        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Needs tabAdapter, which is set in onCreateView, so the dialog must have built its view
        // before its state is saved.
        super.onSaveInstanceState(outState);
        // The edited list is kept in BundleUtils, not in the state bundle
        BundleUtils.putCache("DialogTabManagerItems", tabAdapter.tabs);
    }

    private void applyTabChanges() {
        List<MainTabs.TabItem> tabs = tabAdapter.tabs;
        // Nothing is stored or rebuilt when the edited list equals the stored one.
        if (!CollectionUtils.equalLists(tabs, MainTabs.loadTabs())) {
            MainTabs.saveTabs(tabs);
            // Iterates over a copy of the listener list, so listeners that register or unregister
            // while fragments are swapped cannot disturb the loop.
            for (Object listener : new ArrayList<>(AudioController.getInstance().getListeners())) {
                if (listener instanceof MainActivity) {
                    MainActivity activity = (MainActivity) listener;
                    // A new LocalMusicFragment replaces the current one after the save; activities
                    // showing another fragment are left alone.
                    if (activity.getCurrentFragment() instanceof LocalMusicFragment)
                        activity.showFragment(new LocalMusicFragment(), false);
                }
            }
        }
    }

    /**
     * Raw adapter type, hence the cast to TabViewHolder in onBindViewHolder; its list is the same
     * object that the dialog caches and saves.
     */
    private class TabAdapter extends RecyclerView.Adapter implements OnItemMoveListener {
        List<MainTabs.TabItem> tabs;
        LayoutInflater inflater;

        TabAdapter(LayoutInflater inflater, List<MainTabs.TabItem> items) {
            this.tabs = items;
            this.inflater = inflater;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swaps only when both positions lie in 0..count-1; it changes the list alone and
            // sends no change notification itself.
            if (tabs != null && fromPosition < getItemCount() && toPosition < getItemCount() && fromPosition > -1 && toPosition > -1) {
                Collections.swap(tabs, fromPosition, toPosition);
            }
        }

        public void bindItem(TabViewHolder holder, int position) {
            holder.bind(tabs.get(position));
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(this.inflater.inflate(R.layout.dialog_tab_manager_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TabViewHolder) holder, position);
        }
    }

    private class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnTouchListener, ItemSelectionListener {
        TextView titleView;
        ImageView selectView;
        MainTabs.TabItem item;
        ImageView dragHandle;

        TabViewHolder(View itemView) {
            super(itemView);
            dragHandle = itemView.findViewById(R.id.tab_manager_item_drag);
            titleView = itemView.findViewById(R.id.tab_manager_item_text);
            selectView = itemView.findViewById(R.id.tab_manager_item_select);
            selectView.setOnClickListener(this);

            dragHandle.setOnTouchListener(this);
            ThemeManager.getInstance().applyTheme(itemView, TabManagerDialog.this);
        }

        /**
         * Resets alpha to 1 because a recycled row may still carry the 0.8 drag alpha set by
         * onItemSelected.
         */
        void bind(MainTabs.TabItem item) {
            this.item = item;
            titleView.setText(MainTabs.getTabTitle(activity, this.item.tabId));
            selectView.setSelected(this.item.visible);
            itemView.setAlpha(1.0f);
        }

        @Override
        public void onClick(View v) {
            // At least one tab has to stay visible
            if (selectView.isSelected()) {
                // With two tabs visible a tap hides this one; with only this one visible the tap
                // does nothing.
                if (countSelected() > 1) {
                    selectView.setSelected(false);
                    item.visible = false;
                }
            } else {
                selectView.setSelected(true);
                item.visible = true;
            }
        }

        private int countSelected() {
            List<MainTabs.TabItem> tabs = tabAdapter.tabs;
            int n = 0;
            if (tabs != null) {
                for (MainTabs.TabItem tab : tabs) {
                    if (tab.visible) n++;
                }
            }
            return n;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press starts the drag and is consumed; every later event returns false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
                return true;
            }
            return false;
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
        }
    }

    private CharSequence buildTitle() {
        String title = ((BaseActivity) activity).getResources().getString(R.string.tab_manager_title);
        SpannableString spannable = new SpannableString(title);
        Drawable drawable = DrawableLoader.getDrawable(activity, R.drawable.vector_item_drag);
        if (drawable != null) {
            // The %s placeholder of the title is shown as the drag icon
            int size = DensityUtils.dp2px(activity, 24);
            drawable.setBounds(0, 0, size, size);
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
            // The span covers exactly the two characters of the placeholder, from start to start +
            // 2.
            int start = title.indexOf("%s");
            spannable.setSpan(imageSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
