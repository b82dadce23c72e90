/*
 * Builds the shared part of a tag edit page and keeps the original MusicSet next to an editable
 * draft. createContent inflates the subclass layout, styles the change-cover button, loads the
 * cover from the draft and then calls initFields. Artwork events and cover clicks feed the draft's
 * albumNetPath, which the subclasses' validate compares with the original.
 */
package ui.tagedit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;

import util.StringUtils;
import app.artwork.ArtworkCallback;
import artwork.SetArtworkRequest;
import app.core2.ViewUtils;
import app.loader.AppUtils;
import events.ArtworkEvent;
import app.image2.ImageHelper;
import app.equalizer2.MusicSet;

public abstract class TagEditPage extends TagEditBase implements View.OnClickListener {
    public final MusicSet original;
    public final MusicSet draft;
    public ImageView coverView;

    @Override
    public final void createContent(LinearLayout layout) {
        Activity activity = this.activity;
        activity.getLayoutInflater().inflate(this.layoutResId(), layout, true);
        View selectPic = layout.findViewById(R.id.select_pic_image);
        ImageView cover = (ImageView) layout.findViewById(R.id.music_edit_cover);
        this.coverView = cover;
        // The select picture image is hidden.
        selectPic.setVisibility(View.GONE);
        View changeCover = layout.findViewById(R.id.change_cover_tv);
        boolean isDark = StringUtils.isDarkMode();
        // In dark mode the ripple uses black at alphas 0x1A and 0x33, about 10% and 20%; otherwise
        // it uses white at the same alphas.
        int rippleBg = isDark ? 0x1A000000 : 0x1AFFFFFF;
        changeCover.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, rippleBg, isDark ? 0x33000000 : 0x33FFFFFF));
        int paddingV = ViewUtils.dpToPx(activity, 4.0f);
        int paddingH = ViewUtils.dpToPx(activity, 12.0f);
        // The padding is 4dp vertically and 12dp horizontally, converted to pixels for this
        // activity.
        changeCover.setPadding(paddingH, paddingV, paddingH, paddingV);
        changeCover.setOnClickListener(this);
        ImageHelper.loadSongCover(this.coverView, this.draft);
        // initFields runs last, once the layout is inflated and coverView is set.
        this.initFields(layout);
    }

    @Override
    public final void onCoverChanged(Object event) {
        if (event instanceof ArtworkEvent) {
            ArtworkEvent ev = (ArtworkEvent) event;
            ArtworkCallback artworkRequester = ev.source;
            String artworkPath = ev.path;
            if (artworkRequester.isAlbum()) {
                SetArtworkRequest requester = (SetArtworkRequest) artworkRequester;
                // Only events for the set being edited are applied. The path goes into the draft,
                // so the original still holds the old path for comparison.
                boolean songsEqual = ViewUtils.objectsEqual(requester.musicSet, this.original);
                if (songsEqual) {
                    this.draft.albumNetPath = artworkPath;
                    ImageHelper.loadSongCover(this.coverView, this.draft);
                }
            }
        }
    }

    public abstract void initFields(LinearLayout layout);

    public abstract int layoutResId();

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        boolean isPicture = id == R.id.music_edit_cover;
        if (!isPicture) {
            isPicture = id == R.id.change_cover_tv;
        }
        if (isPicture) {
            // When checkDebounce returns false, the tap is ignored.
            boolean allowed = ViewUtils.checkDebounce();
            if (allowed) {
                SetArtworkRequest request = new SetArtworkRequest(this.original);
                // The dialog is opened for the original set, with search and delete turned off.
                request.searchEnabled = false;
                request.deleteEnabled = false;
                AppUtils.showArtworkDialog(this.activity, request);
            }
        }
    }

    public TagEditPage(ActivityEditTags tags, MusicSet original) {
        super(tags);
        this.original = original;
        // Edits go to this separate MusicSet, filled from original by copyFrom. original stays the
        // reference for the change checks.
        MusicSet set = new MusicSet();
        set.copyFrom(original);
        this.draft = set;
    }
}
