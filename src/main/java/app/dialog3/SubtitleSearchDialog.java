/*
 * Lists subtitle search results passed in as arguments and lets the user pick one to download. The
 * adapter and its view holders read the dialog's results list and share the selectedSubtitle
 * field. A row click stores its item there and rebinds every row, so only the matching row shows
 * as selected. Confirm hands the request and selection to a new SubtitleDownloadDialog, records
 * them with SubtitleTracker and closes this dialog. Any dismissal resumes playback if the host
 * VideoPlayActivity is paused.
 */
package app.dialog3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.lb.library.AppActivityTracker;
import com.lb.library.CollectionUtils;

import theme.ColorTheme;
import theme.ThemeColors;
import app.image.transform.ThemeManager;
import app.color.AppDirectories;
import app.playback.PlayerManager;
import app.subtitle.SubtitleTracker;
import util.MusicUtil;
import util.ScreenUtils;
import app.color.ColorUtils;
import app.util4.ToastUtil;
import app.video.dialog.SubtitleDownloadDialog;
import app.player2.StoragePaths;
import player.TimeFormatter;
import theme.ThemedDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SubtitleSearchDialog extends ThemedDialogFragment implements View.OnClickListener {

    private SubtitleRequest request;
    /**
     * Results from the "list" argument, read directly by the adapter; nothing here changes the
     * list after createContentView.
     */
    private List results;
    private SubtitleAdapter adapter;
    /**
     * The chosen row's item, null until the user taps a row. It is shared by the view holders and
     * the confirm handler.
     */
    private SubtitleInfo selectedSubtitle;

    public static SubtitleSearchDialog newInstance(SubtitleRequest request, ArrayList arrayList) {
        SubtitleSearchDialog dialog = new SubtitleSearchDialog();
        Bundle args = new Bundle();
        args.putParcelable("request", request);
        args.putParcelableArrayList("list", arrayList);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getSheetHeight(Configuration newConfig) {
        // Relies on the adapter created in createContentView. Fewer than 5 results wrap content;
        // otherwise the height is 80% of the screen width, for example 864 px on a screen 1080 px
        // wide.
        return adapter.getItemCount() < 5 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (ScreenUtils.getScreenWidth(activity) * 0.8f);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        results = getArguments().getParcelableArrayList("list");
        request = getArguments().getParcelable("request");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_search_result, null);
        RecyclerView rv = view.findViewById(R.id.subtitle_search_recycler);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is kept in a field because getDialogHeight and the view holders use it.
        rv.setAdapter(adapter = new SubtitleAdapter(inflater));
        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);

        ThemeManager.getInstance().applyTheme(view);
        return view;
    }

    /**
     * Shows the toast on the given activity rather than on this dialog's, which the confirm path
     * uses after dismissing.
     */
    public void showToast(Activity activity, String text) {
        ToastUtil.showToast(activity, text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_cancel:
                break;
            case R.id.subtitle_confirm:
                // With no selection, the dialog stays open and shows a hint toast instead.
                if (selectedSubtitle != null) {
                    // This dialog is dismissed first. The download dialog is then added to the
                    // host activity's fragment manager with a state-loss commit, so the commit
                    // does not throw if state was already saved.
                    dismissAllowingStateLoss();
                    SubtitleDownloadDialog dialog = SubtitleDownloadDialog.newInstance(request, selectedSubtitle);
                    ((BMusicActivity) activity).getSupportFragmentManager().beginTransaction().add(dialog, (String) null).commitAllowingStateLoss();
                    SubtitleTracker.record(request, selectedSubtitle, AppDirectories.getDirectory(StoragePaths.subtitleDir, "Subtitles"));
                    // The toast targets whatever activity AppActivityTracker reports as on top,
                    // because this dialog is already dismissing.
                    showToast(AppActivityTracker.getInstance().getTopActivity(), getString(R.string.video_subtitle_downloading));
                } else {
                    ToastUtil.showShortToastRes(activity, R.string.video_select_videos_is_blank);
                }
                return;
            default:
                return;
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) activity).wasPaused) {
                PlayerManager.getInstance().play();
            }
        }
    }

    /**
     * Reads the outer results field directly, so its count and rows always reflect that field.
     */
    private class SubtitleAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        public SubtitleAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public void bindItem(ResultViewHolder resultViewHolder, int position) {
            // Items in results are cast to SubtitleInfo, so the list must hold only that type.
            resultViewHolder.bind((SubtitleInfo) results.get(position));
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(inflater.inflate(R.layout.video_dialog_subtitle_search_result_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.sizeOf(results);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ResultViewHolder) holder, position);
        }
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView selectView;
        private SubtitleInfo info;

        public ResultViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.search_result_item_name);
            selectView = itemView.findViewById(R.id.search_result_item_select);
            itemView.setOnClickListener(this);
            // Colours are taken from the theme that is current when the holder is created.
            ColorTheme theme = ThemeManager.getInstance().getTheme();
            nameView.setTextColor(theme.getTextColor());
            ImageView imageView = selectView;
            ColorStateList tintList = ColorStateList.valueOf(ThemeColors.getIconColor(theme.getThemeIndex())).withAlpha(theme.getAlpha());
            ImageViewCompat.setImageTintList(imageView, tintList);
        }

        /**
         * The label is the title in the default colour followed by " language,size" in the theme
         * highlight colour. For a title of 5 characters, the span runs from index 5 to the end.
         */
        private CharSequence buildLabel(SubtitleInfo item) {
            String title = item.getTitle();
            String languageText = " " + item.getLanguageName() + "," + TimeFormatter.formatFileSize(itemView.getContext(), item.getSize());
            SpannableStringBuilder builder = new SpannableStringBuilder(title + languageText);
            ColorTheme theme = ThemeManager.getInstance().getTheme();
            builder.setSpan(new ForegroundColorSpan(theme.getHighlightColor()), title.length(), title.length() + languageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }

        /**
         * Selection is decided by comparing against the shared selectedSubtitle, not by state
         * stored per row, so recycled holders show the right state after each bind.
         */
        private void updateSelection() {
            selectView.setSelected(MusicUtil.isEqual(selectedSubtitle, info));
        }

        public void bind(SubtitleInfo info) {
            this.info = info;
            nameView.setText(buildLabel(info));
            updateSelection();
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing, so a selection can be changed
            // but never cleared. The "updateState" payload has no payload-aware bind, so
            // RecyclerView falls back to a full onBindViewHolder for every row.
            if (!MusicUtil.isEqual(selectedSubtitle, info)) {
                selectedSubtitle = info;
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "updateState");
            }
        }
    }

}
