/*
 * Adapter whose fixed type, set at construction, picks one of seven row layouts and holder
 * classes, from theme color swatches to lyric browser entries. Type 0 builds swatch cells and
 * binds them through bindColorItem, which remaps positions. Type 1 marks null entries as the
 * add-theme tile. Every other type uses the BaseListAdapter binding path.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.image.transform.ColorTheme;
import app.lyric.LrcBrowserHolder;

public final class ThemeListAdapter extends BaseListAdapter {
    /**
     * Chosen once by the caller: 0 gives color swatches, 1 gives themes with an add tile, 2 to 5
     * give other item lists, and any other value gives lyric browser rows.
     */
    public final int type;

    public ThemeListAdapter(LayoutInflater layoutInflater, int i) {
        super(layoutInflater);
        this.type = i;
    }

    @Override
    public int getItemViewType(int i) {
        switch (this.type) {
            case 1:
                // A position that is out of range or holds null reports view type 0, which
                // onCreateViewHolder turns into the add-theme tile; any real theme reports 1.
                return (ViewUtils.isOutOfBounds(i, this.items) ? null : this.items.get(i)) == null ? 0 : 1;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.type) {
            case 0:
                View inflate = this.inflater.inflate(R.layout.activity_theme_color_item, viewGroup, false);
                ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                // Each swatch is a fifth of the screen's shorter side wide, e.g. 216 px on a 1080
                // × 1920 screen.
                layoutParams.width = ViewUtils.getSmallerSide(inflate.getContext()) / 5;
                inflate.setLayoutParams(layoutParams);
                return new ImageItemHolder(this, inflate);
            case 1:
                return viewType == 0 ? new AddThemeViewHolder(this, this.inflater.inflate(R.layout.activity_theme_item_add, viewGroup, false)) : new ThemeItemHolder(this, this.inflater.inflate(R.layout.activity_theme_item, viewGroup, false));
            case 2:
                return new FileItemHolder(this, this.inflater.inflate(R.layout.activity_widget_item, viewGroup, false));
            case 3:
                return new AttachmentHolder(this, this.inflater.inflate(R.layout.activity_widget_config_style_item, viewGroup, false));
            case 4:
                return new MusicSetEditHolder(this, this.inflater.inflate(R.layout.activity_widget_config_theme_item, viewGroup, false));
            case 5:
                return new MediaItemHolder(this, this.inflater.inflate(R.layout.dialog_recovery_list_item, viewGroup, false));
            default:
                return new LrcBrowserHolder(this, this.inflater.inflate(R.layout.video_lrc_browser_list_item, viewGroup, false));
        }
    }

    @Override
    public void bindItem(SelectableHolder selectableHolder, int i) {
        // Type 0 is routed to bindColorItem both here and in onBindViewHolder, so both binding
        // entry points apply the same position remapping.
        switch (this.type) {
            case 0:
                bindColorItem((ImageItemHolder) selectableHolder, i);
                return;
            default:
                super.bindItem(selectableHolder, i);
                return;
        }
    }

    // Colors are laid out in two rows: even positions take the first half, odd positions the second
    public void bindColorItem(ImageItemHolder imageItemHolder, int position) {
        int itemIndex;
        // Example with 9 colors: the split point is (9 - 1) / 2 + 1 = 5, so positions 0, 2, 4, 6
        // and 8 read items 0 to 4, and positions 1, 3, 5 and 7 read items 5 to 8.
        if (position % 2 == 0) {
            itemIndex = position / 2;
        } else {
            itemIndex = ((ViewUtils.sizeOf(this.items) - 1) / 2) + 1 + (position / 2);
        }
        // Assumes every item in a type 0 list is a ColorTheme.
        imageItemHolder.tag = (ColorTheme) this.items.get(itemIndex);
        imageItemHolder.bindItem(imageItemHolder.tag);
        // updateSelectionState runs after bindItem so the highlight reflects the theme that was
        // just assigned.
        imageItemHolder.updateSelectionState();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.type) {
            case 0:
                bindColorItem((ImageItemHolder) viewHolder, position);
                return;
            default:
                super.onBindViewHolder(viewHolder, position);
                return;
        }
    }
}
