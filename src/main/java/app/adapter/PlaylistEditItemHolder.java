/*
 * Row in the playlist editor. It shows name, song count and cover, a checkbox mirroring the
 * adapter's selectedItems, and a drag handle. Tapping toggles the playlist in that set, rebinds
 * the row with a "state" payload and reports the new size to the activity. Touching the handle
 * starts a drag through the adapter's itemTouchHelper, but only when no item animation is running.
 * The row is dimmed while dragged and restored when released.
 */
package app.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.image2.ImageHelper;
import app.settings.AppHelper;
import app.task3.RunnableTask;
import app.image.transform.ThemeManager;
import app.ui.tasks.ItemTouchViewHolder;
import app.recycler.ItemSelectionListener;

import audio.mp3.music.player.R;

import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityPlaylistEdit;

public final class PlaylistEditItemHolder
        extends SelectableHolder
        implements ItemTouchViewHolder, ItemSelectionListener, View.OnTouchListener {
    public final ImageView checkbox;
    public final ImageView dragHandle;
    public final ImageView albumImage;
    public final TextView titleText;
    public final TextView extraText;

    /**
     * Constructed with code 17 and this holder. onItemClear runs it synchronously after the alpha
     * reset.
     */
    public final RunnableTask resetAlphaTask = new RunnableTask(17, this);


    public PlaylistEditItemHolder(PlaylistEditAdapter adapter, View mod) {
        super(adapter, mod);
        checkbox = (ImageView) mod.findViewById(R.id.music_item_checkbox);
        // The checkbox ignores taps so they fall through to the row's click listener, which does
        // the toggling.
        checkbox.setClickable(false);
        dragHandle = (ImageView) mod.findViewById(R.id.music_item_drag);
        albumImage = (ImageView) mod.findViewById(R.id.music_item_album);
        titleText = (TextView) mod.findViewById(R.id.music_item_title);
        extraText = (TextView) mod.findViewById(R.id.music_item_extra);
        mod.setOnClickListener(this);
        dragHandle.setOnTouchListener(this);
        ThemeManager.getInstance().applyTheme(mod, adapter);
    }


    @Override
    public final void onItemClear() {
        itemView.setAlpha(1.0f);
        resetAlphaTask.run();
    }

    @Override
    public final void onItemSelected() {
        // 0.8 alpha marks the row being dragged; onItemClear restores full opacity.
        itemView.setAlpha(0.8f);
    }

    @Override
    public final void updateSelectionState() {
        PlaylistEditAdapter editAdapter3 = (PlaylistEditAdapter) listener;
        // tag is the bound MusicSet, and membership relies on its equality.
        boolean selected = editAdapter3.selectedItems.contains(tag);
        checkbox.setSelected(selected);
    }

    @Override
    public final void bindItem(Object obj) {
        MusicSet playlist = (MusicSet) obj;
        titleText.setText(playlist.name);
        String songCountText = AppHelper.formatSongCount(playlist.musicCount);
        extraText.setText(songCountText);
        // Playlists with id 1 or lower hide the drag handle, so only ids above 1 can be reordered
        // by hand.
        boolean hideDrag = playlist.id <= 1;
        ViewUtils.setGoneOrVisible(dragHandle, hideDrag);
        int id = playlist.id;
        ImageView cover = albumImage;
        // The listed ids load through loadImage with their own id passed to e.iconForType. Every other
        // playlist uses loadRounded with e.iconForType(2, false).
        if (id == 1 || id == -11 || id == -2 || id == -3) {
            int icon = e.iconForType(id, false);
            ImageHelper.loadImage(cover, ImageHelper.getArtUrl(playlist), icon);
        } else {
            int icon = e.iconForType(2, false);
            ImageHelper.loadRounded(cover, ImageHelper.getArtUrl(playlist), icon);
        }
    }


    @Override
    public final void onClick(View view) {
        PlaylistEditAdapter adapter = (PlaylistEditAdapter) listener;
        // The checkbox state, kept in step with the set by updateSelectionState, decides whether
        // to add or remove.
        if (!checkbox.isSelected()) {
            adapter.selectedItems.add((MusicSet) tag);
        } else {
            adapter.selectedItems.remove(tag);
        }
        adapter.notifyItemChanged(getAdapterPosition(), "state");
        ActivityPlaylistEdit ac = adapter.activity;
        if (ac != null) {
            // activity may be null. The reported size already includes this toggle.
            ac.onCountChanged(adapter.selectedItems.size());
        }
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // On ACTION_DOWN the drag starts immediately, without a long press. The down event is
        // consumed even when no drag starts, and every other action returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            PlaylistEditAdapter adapter2 = (PlaylistEditAdapter) listener;
            RecyclerView recyclerView = adapter2.recyclerView4;
            if (recyclerView != null && adapter2.itemTouchHelper != null) {
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null && !itemAnimator.isRunning()) {
                    adapter2.itemTouchHelper.startDrag(this);
                }
            }
            return true;
        }
        return false;
    }
}
