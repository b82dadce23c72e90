/*
 * Serves four unrelated lists from one adapter, chosen by mode. Mode 0 is a picker of color
 * circles from an int array with one gradient cell appended, and mode 1 is a set of rounded color
 * tiles. Modes 2 and 3 are media item lists whose layout switches among grid, dated and full-name
 * rows. The data and context fields hold different types per mode and are cast back on every use,
 * so the constructor used must match the mode.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import media.MediaItem;
import app.video.list.HiddenVideoDateHolder;
import app.video.list.HiddenVideoDetailHolder;
import app.video.list.HiddenVideoHolder;
import app.video.list.SearchVideoDateHolder;
import app.video.list.SearchVideoHolder;
import app.video.list.SearchVideoHolder2;
import app.video.list.VideoListHolder;
import theme.color.ThemedActivity;

import com.prisario.music.activity.ActivityStatusBarLyrics;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.HideVideoActivity;
import com.prisario.video.activity.SearchVideoActivity;

import java.util.List;

public final class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction: 0 and 1 come from the first two constructors, any other value comes
     * from the third.
     */
    public final int mode;
    /**
     * Mode 0 uses it as the chosen swatch position, with -1 meaning the trailing gradient cell;
     * modes 2 and 3 return it as the view type of every row.
     */
    public int selectedPosition;
    /**
     * An int array in modes 0 and 1; in modes 2 and 3 a List of MediaItem assigned after
     * construction, since the third constructor leaves it null.
     */
    public Object data;
    /**
     * A LayoutInflater in modes 0, 2 and 3, and an ActivityStatusBarLyrics in mode 1.
     */
    public final Object context;
    /**
     * The host activity for mode 2 (HideVideoActivity) or mode 3 (SearchVideoActivity), handed to
     * each holder that is created.
     */
    public Object owner;

    public MixedItemAdapter(LayoutInflater layoutInflater, int[] iArr) {
        this.mode = 0;
        this.selectedPosition = -1;
        this.context = layoutInflater;
        this.data = iArr;
    }

    /**
     * selectedPosition keeps its default of 0 here.
     */
    public MixedItemAdapter(ActivityStatusBarLyrics activityStatusBarLyrics, int[] iArr) {
        this.mode = 1;
        this.context = activityStatusBarLyrics;
        this.data = iArr;
    }

    public MixedItemAdapter(ThemedActivity themedActivity, LayoutInflater layoutInflater, int i) {
        this.mode = i;
        this.owner = themedActivity;
        this.context = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                // One extra position is added for the gradient cell, e.g. 8 colors give 9 rows.
                return ((int[]) this.data).length + 1;
            case 1:
                return ((int[]) this.data).length;
            case 2:
                return ViewUtils.sizeOf((List) this.data);
            default:
                List list = (List) this.data;
                // A null list counts as empty and gives 0 rows.
                return list == null ? 0 : list.size();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.mode) {
            case 3:
                // When the list is empty the position itself is returned; otherwise the default id
                // applies.
                return ((List) this.data).size() == 0 ? position : super.getItemId(position);
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.mode) {
            case 0:
                // Only the last position is type 2, the gradient cell; every color is type 0.
                return position == getItemCount() - 1 ? 2 : 0;
            case 2:
                // All rows share the current value, so changing selectedPosition and refreshing
                // makes the RecyclerView build holders of the matching kind.
                return this.selectedPosition;
            case 3:
                return this.selectedPosition;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int i2 = this.mode;
        Object obj = this.context;
        switch (i2) {
            case 0:
                LayoutInflater layoutInflater = (LayoutInflater) obj;
                // Both holder kinds inflate the same layout and differ only in how they are bound.
                return viewType == 2 ? new GradientColorHolder(this, layoutInflater.inflate(R.layout.dialog_accent_color_picker_item, viewGroup, false)) : new AccentColorHolder(this, layoutInflater.inflate(R.layout.dialog_accent_color_picker_item, viewGroup, false));
            case 1:
                return new ThemeHolder(this, LayoutInflater.from((ActivityStatusBarLyrics) obj).inflate(R.layout.activity_sbar_lyric_color_item, viewGroup, false));
            case 2:
                LayoutInflater layoutInflater2 = (LayoutInflater) obj;
                HideVideoActivity hideVideoActivity = (HideVideoActivity) this.owner;
                // View type 0 is the grid layout, 1 the dated item, and anything else the
                // full-name row.
                return viewType == 0 ? new HiddenVideoDetailHolder(hideVideoActivity, layoutInflater2.inflate(R.layout.video_list_item_grid, viewGroup, false)) : viewType == 1 ? new HiddenVideoDateHolder(hideVideoActivity, layoutInflater2.inflate(R.layout.video_fragment_video_item, viewGroup, false)) : new HiddenVideoHolder(hideVideoActivity, layoutInflater2.inflate(R.layout.video_list_item_full_name, viewGroup, false));
            default:
                LayoutInflater layoutInflater3 = (LayoutInflater) obj;
                SearchVideoActivity searchVideoActivity = (SearchVideoActivity) this.owner;
                if (viewType == 0) {
                    return new SearchVideoHolder2(searchVideoActivity, layoutInflater3.inflate(R.layout.video_list_item_grid, viewGroup, false));
                }
                if (viewType == 1) {
                    return new SearchVideoDateHolder(searchVideoActivity, layoutInflater3.inflate(R.layout.video_fragment_video_item, viewGroup, false));
                }
                // Only the full-name search row gets its progress bar, percentage text and
                // percentage container wired, here after construction.
                View view = layoutInflater3.inflate(R.layout.video_list_item_full_name, viewGroup, false);
                SearchVideoHolder searchVideoHolder = new SearchVideoHolder(searchVideoActivity, view);
                searchVideoHolder.progressBar = (SeekBar) view.findViewById(R.id.progressbar);
                searchVideoHolder.titleView4 = (TextView) view.findViewById(R.id.percent);
                searchVideoHolder.percentLayout = view.findViewById(R.id.ll_percent);
                return searchVideoHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        boolean selected;
        switch (this.mode) {
            case 0:
                int itemViewType = viewHolder.getItemViewType();
                selected = false;
                if (itemViewType == 2) {
                    GradientColorHolder gradientColorHolder = (GradientColorHolder) viewHolder;
                    // The gradient cell counts as chosen when no color position is selected.
                    if (this.selectedPosition == -1) {
                        selected = true;
                    }
                    ViewUtils.setGoneOrVisible(gradientColorHolder.selectImage, !selected);
                    return;
                }
                AccentColorHolder accentColorHolder = (AccentColorHolder) viewHolder;
                int color = ((int[]) this.data)[position];
                if (this.selectedPosition == position) {
                    selected = true;
                }
                // The holder keeps the color value itself, not the position, in selectedIndex.
                accentColorHolder.selectedIndex = color;
                GradientDrawable shape = new GradientDrawable();
                // Each color is drawn as a filled circle.
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(color);
                accentColorHolder.colorImage.setImageDrawable(shape);
                ViewUtils.setGoneOrVisible(accentColorHolder.selectImage, !selected);
                return;
            case 1:
                ThemeHolder themeHolder = (ThemeHolder) viewHolder;
                // The tile radius is 4 dp converted to pixels for the activity; the color is
                // stored on the holder in the same step.
                GradientDrawable drawable = ViewUtils.makeRoundRect(themeHolder.color = ((int[]) this.data)[position], ViewUtils.dpToPx((ActivityStatusBarLyrics) themeHolder.adapter.context, 4.0f));
                themeHolder.imageView.setImageDrawable(drawable);
                themeHolder.updateSelection();
                return;
            case 2:
                MediaItem mediaItem = (MediaItem) ((List) this.data).get(position);
                // The holder is picked by its own view type, which matches the layout created in
                // onCreateViewHolder.
                if (viewHolder.getItemViewType() == 1) {
                    ((HiddenVideoDateHolder) viewHolder).bind(mediaItem);
                    return;
                } else if (viewHolder.getItemViewType() == 0) {
                    ((HiddenVideoDetailHolder) viewHolder).bind(mediaItem);
                    return;
                } else {
                    ((HiddenVideoHolder) viewHolder).bind(mediaItem);
                    return;
                }
            default:
                ((VideoListHolder) viewHolder).bind((MediaItem) ((List) this.data).get(position));
                return;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        switch (this.mode) {
            case 1:
                // A payload containing "updateState" refreshes only the selection mark and skips
                // rebuilding the drawable; other payloads fall back to a full bind.
                if (payloads.contains("updateState")) {
                    ((ThemeHolder) viewHolder).updateSelection();
                    return;
                } else {
                    super.onBindViewHolder(viewHolder, position, payloads);
                    return;
                }
            default:
                super.onBindViewHolder(viewHolder, position, payloads);
                return;
        }
    }
}
