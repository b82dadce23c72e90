/*
 * Row holder for one track in the music list. It finds the cover, number, title, extra text, size
 * and play state views, and handles taps, long presses and drag events. Row taps start playback
 * from this track over a copy of the list; the menu icon opens the track menu. When a drag ends
 * with a changed order, the new order is saved by a background task.
 */
package app.music.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.listeners.MusicTask;
import app.shortcut.ResourceLoader;
import app.settings.AppHelper;
import app.task.PlayerQueueManager;
import app.settings.MusicPreferences;
import util.DrawableUtils;
import app.ui.tasks.ItemTouchViewHolder;
import app.recycler.ItemSelectionListener;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.PlayStateView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder, ItemSelectionListener, View.OnLongClickListener {
    public final FragmentMusic music;
    public final MusicItemImageView coverView;
    public final View menuView;
    public final TextView numberView;
    public final TextView titleView;
    public final TextView extraView;
    public final PlayStateView stateView;
    public final TextView sizeView;
    /**
     * The track this row shows. The click, menu and long press handlers all act on it, so it must
     * be set before the row can be clicked.
     */
    public Music item;

    public MusicItemHolder(FragmentMusic musicItem, View view) {
        super(view);
        music = musicItem;
        this.coverView = (MusicItemImageView) view.findViewById(R.id.music_item_image);
        this.menuView = view.findViewById(R.id.music_item_menu);
        this.numberView = (TextView) view.findViewById(R.id.music_item_number);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.extraView = (TextView) view.findViewById(R.id.music_item_extra);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.sizeView = (TextView) view.findViewById(R.id.music_item_size);
        // Puts a 2 dp gap, converted to pixels, between the size text and its compound drawable.
        this.sizeView.setCompoundDrawablePadding(ViewUtils.dpToPx(view.getContext(), 2.0f));
        AppHelper.setTextRtl(this.titleView, this.extraView);
        this.itemView.setOnClickListener(this);
        this.menuView.setOnClickListener(this);
        // Long press is wired only when the set id is negative; rows of other sets ignore long
        // presses.
        if (this.music.musicSet.id < 0) {
            this.itemView.setOnLongClickListener(this);
        }
    }

    @Override
    public final void onItemClear() {
        this.itemView.setAlpha(1.0f);
        MusicAdapter adapter = this.music.adapter;
        FragmentMusic fragmentMusic = adapter.fragment;
        // The flag is cleared first, so a later drag that ends without moves does not save again.
        if (adapter.orderChanged) {
            adapter.orderChanged = false;
            ResourceLoader.markCustom(fragmentMusic.musicSet.id);
            // The task receives a copy of the adapter's items, so later edits to the live list do
            // not change the order being saved.
            ArrayList arrayList = new ArrayList(adapter.items);
            int i = fragmentMusic.musicSet.id;
            // Task type 3 runs on the background executor with the set id and the copied order.
            DrawableUtils.execute(new MusicTask(i, 3, arrayList));
        }
    }

    @Override
    public final void onItemSelected() {
        // The row is faded slightly while dragged, and onItemClear sets the alpha back to 1.
        this.itemView.setAlpha(0.8f);
    }

    @Override
    public final void onClick(View view) {
        View menu = this.menuView;
        FragmentMusic fragmentMusic = this.music;
        if (view == menu) {
            if (ViewUtils.checkDebounce()) {
                DialogMusicMenu.newInstance(this.item, fragmentMusic.musicSet).show(((BaseActivity) fragmentMusic.baseActivity).getSupportFragmentManager(), null);
                return;
            }
            return;
        }
        // Playback gets a snapshot of the list as shown, not the live adapter list.
        ArrayList arrayList = new ArrayList(fragmentMusic.adapter.items);
        // With "preference_track_click_operation" on, playback uses mode 1 and the player screen
        // opens. With it off, which is the default, mode 2 is used and the user stays on the list.
        if (MusicPreferences.getInstance2().getBoolean("preference_track_click_operation", false)) {
            PlayerQueueManager.getInstance().playFromSource(fragmentMusic.musicSet, arrayList, this.item, 1);
            AndroidUtil.start(fragmentMusic.baseActivity, MusicPlayActivity.class);
            return;
        }
        PlayerQueueManager.getInstance().playFromSource(fragmentMusic.musicSet, arrayList, this.item, 2);
    }

    @Override
    public final boolean onLongClick(View v) {
        FragmentMusic fragmentMusic = this.music;
        MusicSet musicSet = fragmentMusic.musicSet;
        int count = musicSet.musicCount;
        base.BaseActivity baseActivity = fragmentMusic.baseActivity;
        // An empty set shows a toast and returns false, so the press is not consumed. Otherwise
        // the edit screen opens with this item and the row's top offset, and the press is
        // consumed.
        if (count == 0) {
            ViewUtils.showToastFromResId(baseActivity, R.string.list_is_empty);
            return false;
        }
        ActivityEdit.launch(baseActivity, musicSet, this.item, v.getTop());
        return true;
    }
}
