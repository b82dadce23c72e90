/*
 * Sizes and fills the rows of MusicSetEditAdapter for music sets. Grid cells of view type 2 get a
 * height derived from the screen width and span count; every other row gets the list row height.
 * Each row's cover depends on the set's id: id -4 gets a letter tile colored from COLOR_PAIRS, id
 * -6 a folder cover, and any other id a default cover for that id.
 */
package adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.config.ActivityDialogs;
import app.fragment.MusicSetListFragment;
import app.image3.CoverUtil;
import app.image3.ImageLoader;

import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.entity.MusicSet;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.FileUtil;
import util.ScreenUtils;
import app.util4.ViewUtils;

import app.image.transform.ThemeManager;

import java.util.List;

public class MusicSetAdapter extends MusicSetEditAdapter {
    public MusicSetAdapter(ActivityMusicSetEdit activityMusicSetEdit, RecyclerView recyclerView, List list, List list2) {
        super(activityMusicSetEdit, recyclerView, list, list2);
    }

    @Override
    protected int getItemSpan(int viewType) {
        if (viewType == 2) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int dpSpacing;
                int dpPadding;
                if (ScreenUtils.isLandscape(activity)) {
                    dpSpacing = DensityUtils.dp2px(activity, 16);
                    dpPadding = DensityUtils.dp2px(activity, 8);
                } else {
                    dpSpacing = DensityUtils.dp2px(activity, 2);
                    dpPadding = DensityUtils.dp2px(activity, 2);
                }
                // Cell height is the screen width divided by the span count (integer division),
                // minus two spacings, scaled by 1.13, plus two paddings. At 3 px per dp in
                // portrait, with 1080 px and 3 spans, 2 dp = 6 px, so (360 − 12) × 1.13 + 12 =
                // 405.24, truncated to 405.
                return (int) ((ScreenUtils.getScreenWidth(activity) / ((GridLayoutManager) layoutManager).getSpanCount() - dpSpacing * 2) * 1.13f + (dpPadding * 2));
            }
        }
        // Non-grid layout managers and other view types use the list row height.
        return ActivityDialogs.musicListItemHeight(activity);
    }

    @Override
    protected MusicSetEditAdapter.EditViewHolder createViewHolder(View view) {
        return new MusicSetHolder(view);
    }

    public class MusicSetHolder extends EditViewHolder {
        ImageView backgroundImage;
        TextView albumText;

        public MusicSetHolder(View view) {
            super(view);
            if (gridMode) {
                backgroundImage = view.findViewById(R.id.music_item_bg);
            }
            albumText = (TextView) view.findViewById(R.id.music_item_album_text);
        }

        @Override
        public void bindContent(MusicSet musicSet, int i) {
            if (musicSet.getId() == -4) {
                int[] colors = new int[2];
                // getOrder() must be a valid index into COLOR_PAIRS; the pair's first color fills
                // the tile and its second colors the letter.
                int[] colorPair = MusicSetListFragment.COLOR_PAIRS[musicSet.getOrder()];
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Both gradient stops get the same color, giving a solid rounded tile.
                colors[1] = colors[0] = colorPair[0];
                gradientDrawable.setColors(colors);
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(activity, 10));
                albumText.setBackground(gradientDrawable);
                albumText.setTextColor(colorPair[1]);
                if (!TextUtils.isEmpty(musicSet.getName())) {
                    // The tile shows the first character of the name; an empty or null name keeps
                    // whatever text the reused view had.
                    albumText.setText(musicSet.getName().substring(0, 1));

                }
                albumText.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // The text view is hidden and the image shown first; the last argument to
                // loadSetCoverWithText is true only for a set named "<unknown>".
                if ("<unknown>".equals(musicSet.getName())) {
                    image.setVisibility(View.VISIBLE);
                    ImageLoader.loadSetCoverWithText(image, albumText, musicSet, CoverUtil.getDefaultCover(musicSet.getId()), true);
                } else {
                    ImageLoader.loadSetCoverWithText(image, albumText, musicSet, CoverUtil.getDefaultCover(musicSet.getId()), false);

                }

            } else if (musicSet.getId() == -6) {
                albumText.setVisibility(View.GONE);
                // The folder cover chosen depends on FileUtil.isOutsideStorage for the set's name.
                ImageLoader.loadSetCoverByName(image, musicSet, CoverUtil.getFolderCover(FileUtil.isOutsideStorage(musicSet.getName())));

            } else {
                albumText.setVisibility(View.GONE);
                ImageLoader.loadSetCover(image, musicSet, CoverUtil.getDefaultCover(musicSet.getId()));

            }
            // backgroundImage is looked up only in grid mode, so only grid cells get the rounded
            // backdrop, with its color picked by light or dark theme.
            if (backgroundImage != null) {
                ViewUtils.setBackground(backgroundImage, DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 10), ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? 436207616 : 452984831));
            }

        }
    }

}
