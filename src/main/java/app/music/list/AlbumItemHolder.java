/*
 * Row holder for AlbumListAdapter that finds its views, keeps the bound MusicSet and turns taps
 * into navigation. A tap on the menu icon builds a DialogSetMenu. A tap on the row sends ids -16
 * and -14 to their own activities; every other id goes through AppHelper.showFeatureAd with an
 * ItemClickAction, mode 0 for id -6 and 1 otherwise. A long press opens ActivityMusicSetEdit with
 * the adapter's full list.
 */
package app.music.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityMusicDirectory;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.dialog.DialogSetMenu;

import app.base.BaseActivity;
import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.music.view.ItemHolder;
import app.settings.AppHelper;

public final class AlbumItemHolder extends ItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public AlbumItemHolder(FragmentAlbum fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        // albumText is looked up only for setId -4, so it stays null in other sets.
        if (fragment.setId == -4) {
            this.albumText = itemView.findViewById(R.id.music_item_album_text);
        }
        this.coverView = itemView.findViewById(R.id.music_item_image);
        this.menuView = itemView.findViewById(R.id.music_item_menu);
        this.titleView = itemView.findViewById(R.id.music_item_title);
        this.artistView = itemView.findViewById(R.id.music_item_artist);
        AppHelper.setTextRtl(titleView, artistView);
        this.descView = itemView.findViewById(R.id.music_item_des);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
        // For setId -5, long artist text is cut in the middle; for other sets it is cut at the
        // end.
        if (fragment.setId == -5) {
            this.artistView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            this.artistView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public final FragmentAlbum fragment;
    public final ImageView coverView;
    public final TextView artistView;
    public final ImageView menuView;
    public final TextView titleView;
    public TextView albumText;
    public final TextView descView;
    public MusicSet item;

    @Override
    public void onClick(View v) {
        if (v == menuView) {
            // ViewUtils.checkDebounce gates the menu, so a quick repeat tap is dropped.
            if (!ViewUtils.checkDebounce())
                return;
            DialogSetMenu.newInstance(item).show(fragment.baseActivity.getSupportFragmentManager(), null);
            return;
        }
        // item must have been set by onBindViewHolder before any click, or this read fails.
        int itemId = item.id;
        if (itemId == -16) {
            Intent intent = new Intent(fragment.baseActivity, ActivityMusicDirectory.class);
            fragment.baseActivity.startActivity(intent);
            return;
        }
        if (itemId == -14) {
            ActivityHiddenFolders.start(fragment.baseActivity);
            return;
        }
        base.BaseActivity baseActivity = fragment.baseActivity;
        if (itemId == -6) {
            AppHelper.showFeatureAd(baseActivity, new ItemClickAction(this, 0));
        } else {
            AppHelper.showFeatureAd(baseActivity, new ItemClickAction(this, 1));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        MusicSet musicSet = item;
        int itemId = musicSet.id;
        // Ids -14 and -16 are not editable, but the press is still reported as handled, so Android
        // does not go on to a click.
        if (itemId != -14 && itemId != -16) {
            Context dummyContext = this.fragment.baseActivity;
            int setId = this.fragment.setId;
            AlbumListAdapter adapter = this.fragment.albumAdapter;
            // The edit screen receives the whole adapter list plus the row's top offset within its
            // parent.
            ActivityMusicSetEdit.start(dummyContext, setId, adapter.items, musicSet, v.getTop());
            return true;
        }
        return true;
    }
}
