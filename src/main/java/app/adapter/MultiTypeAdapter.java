/*
 * Drives one RecyclerView adapter for four unrelated lists, chosen by mode: first-launch guide
 * pages (0), preset lyric color swatches (1), and two subtitle search result lists (2 and any
 * other value). The data field holds the row source and host holds what builds the views. Every
 * override switches on the same mode. onCreateViewHolder builds the holder class for that mode,
 * and onBindViewHolder casts it back and fills it from data. The mode, the data type and the host
 * type must therefore agree from construction on, or a cast fails at runtime.
 */
package app.adapter;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.renrevik.LyricsStyleValues;
import app.renrevik.PresetColorHolder;
import app.renrevik.SplitCircleDrawable;
import app.lyricpreset.PresetColorPicker;
import app.task.MusicUtils;
import util.KeyUtils;
import app.image.transform.ThemeManager;

import com.prisario.music.activity.FirstLaunchGuideActivity;
import com.prisario.video.bottomDialog.BottomVideoDialogSubtitleSearchResult;
import com.prisario.video.dialog.VideoDialogSubtitleSearchResult;

import subtitle.search.SubtitleInfo;
import video.bottomui.BottomSubtitleSearchResultHolder;

import java.util.ArrayList;
import java.util.List;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
    /**
     * Row source whose type depends on mode: a List of Pairs for 0, a PresetColorPicker for 1, a
     * BottomVideoDialogSubtitleSearchResult for 2, and a VideoDialogSubtitleSearchResult
     * otherwise. Each override casts it without checking.
     */
    public final Object data;
    /**
     * The FirstLaunchGuideActivity in mode 0, whose own inflater is used; in every other mode it
     * is cast to LayoutInflater.
     */
    public final Object host;
    // 0: first-launch guide, 1: preset lyric colors, 2: bottom subtitle results, other: subtitle results
    public final int mode;

    /**
     * Constructor for the non-guide modes. onCreateViewHolder casts host back to LayoutInflater in
     * every mode except 0, so mode 0 needs the activity constructor instead.
     */
    public MultiTypeAdapter(Object data, LayoutInflater layoutInflater, int mode) {
        this.mode = mode;
        this.data = data;
        this.host = layoutInflater;
    }

    /**
     * Guide constructor: fills a fresh list with four pages, each pairing a text resource (first)
     * with an image resource (second).
     */
    public MultiTypeAdapter(FirstLaunchGuideActivity firstLaunchGuideActivity) {
        this.mode = 0;
        this.data = new ArrayList();
        this.host = firstLaunchGuideActivity;
        ((List) this.data).add(new Pair(Integer.valueOf(R.string.introduction_01), Integer.valueOf(R.drawable.introduction_01)));
        ((List) this.data).add(new Pair(Integer.valueOf(R.string.introduction_02), Integer.valueOf(R.drawable.introduction_02)));
        ((List) this.data).add(new Pair(Integer.valueOf(R.string.introduction_03), Integer.valueOf(R.drawable.introduction_03)));
        ((List) this.data).add(new Pair(Integer.valueOf(R.string.introduction_04), Integer.valueOf(R.drawable.introduction_04)));
    }

    @Override
    public final int getItemCount() {
        // Each mode counts its own source; mode 1 reads the picker's presetColors list directly as
        // an ArrayList.
        switch (this.mode) {
            case 0:
                return ((List) this.data).size();
            case 1:
                return ((ArrayList) ((PresetColorPicker) this.data).presetColors).size();
            case 2:
                return ViewUtils.sizeOf(((BottomVideoDialogSubtitleSearchResult) this.data).searchResults);
            default:
                return ViewUtils.sizeOf(((VideoDialogSubtitleSearchResult) this.data).results);
        }
    }

    @Override
    public long getItemId(int i) {
        switch (this.mode) {
            case 1:
                // Preset swatches use their position as item id; the other modes keep the base
                // behavior.
                return i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public int getItemViewType(int i) {
        switch (this.mode) {
            case 0:
                // Guide positions 0 and 1 get view type 1 and later ones get type 0.
                // onCreateViewHolder keeps the native ads container only for type 1, so for
                // position 2 the type is 0 and its ad container is removed.
                return i > 1 ? 0 : 1;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.mode) {
            case 0:
                GuideHolder guideHolder = (GuideHolder) viewHolder;
                Pair pair = (Pair) ((List) this.data).get(i);
                guideHolder.getClass();
                guideHolder.selectedPair = pair;
                guideHolder.summary.setText(((Integer) pair.first).intValue());
                guideHolder.image.setImageResource((Integer) guideHolder.selectedPair.second);
                // The page count comes from the list of the adapter the holder was built with; the
                // indicator gets that many circles, with this position selected.
                int size = ((List) guideHolder.adapter.data).size();
                guideHolder.pagerIndicator.setCircleCount(size);
                guideHolder.pagerIndicator.setSelectPosition(i);
                // Every page but the last shows next. With the four constructor pages, size is 4,
                // so positions 0–2 show next and position 3 shows start.
                if (i < size - 1) {
                    guideHolder.startButton.setText(R.string.subscription_guide_next);
                    return;
                } else {
                    guideHolder.startButton.setText(R.string.start);
                    return;
                }
            case 1:
                PresetColorHolder presetColorHolder = (PresetColorHolder) viewHolder;
                LyricsStyleValues lyricsStyleValues = (LyricsStyleValues) ((ArrayList) ((PresetColorPicker) this.data).presetColors).get(i);
                presetColorHolder.color = lyricsStyleValues;
                presetColorHolder.position = i;
                ImageView imageView = presetColorHolder.image;
                // The swatch is a circle split in two colors: top from the values' sizeIndex and
                // bottom from their alphaIndex.
                int topColor = lyricsStyleValues.sizeIndex;
                int bottomColor = lyricsStyleValues.alphaIndex;
                SplitCircleDrawable splitCircleDrawable = new SplitCircleDrawable();
                splitCircleDrawable.topColor = topColor;
                splitCircleDrawable.bottomColor = bottomColor;
                // Anti-aliasing smooths the circle's edges.
                splitCircleDrawable.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                imageView.setImageDrawable(splitCircleDrawable);
                presetColorHolder.checkbox.setVisibility(presetColorHolder.adapter.selectedPosition == i ? View.VISIBLE : View.GONE);
                return;
            case 2:
                BottomSubtitleSearchResultHolder subtitleSearchResultHolder = (BottomSubtitleSearchResultHolder) viewHolder;
                SubtitleInfo subtitleInfo = (SubtitleInfo) ((BottomVideoDialogSubtitleSearchResult) this.data).searchResults.get(i);
                subtitleSearchResultHolder.result = subtitleInfo;
                TextView textView = subtitleSearchResultHolder.nameView;
                String title = subtitleInfo.title;
                // Details are a leading space, the language name, a comma and the size formatted
                // with the item view's context.
                String details = " " + subtitleInfo.languageName + "," + MusicUtils.formatSize(subtitleSearchResultHolder.itemView.getContext(), subtitleInfo.size);
                String text = KeyUtils.join(title, details);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // The highlight color is read from the current theme on each bind, so rebinding
                // picks up a theme change.
                int highlightColor = ThemeManager.getInstance().getTheme().getHighlightColor();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
                int length = title.length();
                // The span runs from the end of the title to title length plus details length, so
                // only the details are colored. For a 5-character title and 13-character details
                // it covers 5 to 18. This relies on the concatenated text being the title followed
                // by the details. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableStringBuilder.setSpan(foregroundColorSpan, length, details.length() + title.length(), 33);
                textView.setText(spannableStringBuilder);
                // The row is marked selected when its result matches the dialog's
                // selectedSubtitle, as compared by ViewUtils.objectsEqual.
                subtitleSearchResultHolder.selectView.setSelected(ViewUtils.objectsEqual(subtitleSearchResultHolder.dialog.selectedSubtitle, subtitleSearchResultHolder.result));
                return;
            default:
                // Same rendering as mode 2, but bound to the other dialog's results list and
                // matched against its info field.
                video.ui.SubtitleSearchResultHolder resultHolder = (video.ui.SubtitleSearchResultHolder) viewHolder;
                SubtitleInfo resultInfo = (SubtitleInfo) ((VideoDialogSubtitleSearchResult) this.data).results.get(i);
                resultHolder.result = resultInfo;
                TextView resultNameView = resultHolder.nameView;
                String resultTitle = resultInfo.title;
                String resultDetails = " " + resultInfo.languageName + "," + MusicUtils.formatSize(resultHolder.itemView.getContext(), resultInfo.size);
                String resultText = KeyUtils.join(resultTitle, resultDetails);
                SpannableStringBuilder resultBuilder = new SpannableStringBuilder(resultText);
                int resultHighlightColor = ThemeManager.getInstance().getTheme().getHighlightColor();
                ForegroundColorSpan resultSpan = new ForegroundColorSpan(resultHighlightColor);
                int resultLength = resultTitle.length();
                // Same span arithmetic as mode 2: only the text after the title is highlighted.
                resultBuilder.setSpan(resultSpan, resultLength, resultDetails.length() + resultTitle.length(), 33);
                resultNameView.setText(resultBuilder);
                resultHolder.selectIcon.setSelected(ViewUtils.objectsEqual(resultHolder.dialog.info, resultHolder.result));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (this.mode) {
            case 0:
                // Guide pages use the activity's inflater and one layout for both view types; the
                // type only decides whether the ads container is kept.
                view = ((FirstLaunchGuideActivity) this.host).getLayoutInflater().inflate(R.layout.item_first_launch_guide_1, viewGroup, false);
                if (viewType != 1) {
                    View adsContainer = view.findViewById(R.id.native_ads_container);
                    // The container is detached through its parent; a layout without it is left
                    // unchanged.
                    if (adsContainer != null) {
                        ((ViewGroup) adsContainer.getParent()).removeView(adsContainer);
                    }
                }
                // GuideHolder keeps this adapter, which onBindViewHolder reads back for the page
                // count.
                viewHolder = new GuideHolder(this, view);
                break;
            case 1:
                // Non-guide holders also receive the data object, and binding later reads the
                // picker or dialog back through them.
                viewHolder = new PresetColorHolder((PresetColorPicker) this.data, ((LayoutInflater) this.host).inflate(R.layout.layout_desk_lrc_preset_color_item, viewGroup, false));
                break;
            case 2:
                // Both subtitle modes inflate the same item layout but use different holder
                // classes.
                viewHolder = new BottomSubtitleSearchResultHolder((BottomVideoDialogSubtitleSearchResult) this.data, ((LayoutInflater) this.host).inflate(R.layout.video_dialog_subtitle_search_result_item, viewGroup, false));
                break;
            default:
                viewHolder = new video.ui.SubtitleSearchResultHolder((VideoDialogSubtitleSearchResult) this.data, ((LayoutInflater) this.host).inflate(R.layout.video_dialog_subtitle_search_result_item, viewGroup, false));
                break;
        }
        return viewHolder;
    }
}
