/*
 * Dialog that starts an online subtitle search for the video passed in the arguments ("video").
 * It shows where the search goes (a link that opens the site), the chosen subtitle languages (a
 * link that opens DialogSubtitleLanguage; a new choice arrives on the bus as an ItemList) and an
 * edit field holding the video title, at most 80 characters. Search needs a non-empty text: it
 * opens a VideoDialogSubtitleProgress for the request, runs the search (ActionRunnable) on the
 * network executor, and closes; the results come back on the bus. Cancel just closes, and then
 * playback resumes when the host is a VideoPlayActivity whose wasPaused flag is set.
 */
package com.prisario.video.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.base.VideoBaseDialog;

import java.util.ArrayList;

import app.background.task.ActionRunnable;
import app.core2.ViewUtils;
import app.events.MainThreadBus;
import app.helper.AppUtils;
import app.model.ItemList;
import app.playback.PlayerManager;
import app.router.StringPair;
import app.support.AppHelper;
import app.image.transform.ThemeManager;
import app.ui3.ClickableColorSpan;
import audio.mp3.music.player.R;
import bus.Subscribe;
import media.MediaItem;
import subtitle.search.SubtitleResults;

public class VideoDialogSubtitleSearch extends VideoBaseDialog implements View.OnClickListener {
    private static final String SITE = "www.opensubtitles.org";
    /** The name the search service is told the requests come from. */
    private static final String SOURCE_NAME = "YOUR_APP_ID";
    /** Any ActionRunnable kind past its numbered cases runs a subtitle search. */
    private static final int SEARCH_TASK = 29;

    public MediaItem video;
    public ArrayList languages;
    public TextView searchFromView;
    public TextView languageView;
    public EditText searchEdit;
    /** Cleared when a search starts, so the player stays paused behind the progress dialog. */
    public boolean restorePlayer = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        video = requireArguments().getParcelable("video");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_download, null);
        searchFromView = view.findViewById(R.id.subtitle_search_from);
        searchFromView.setMovementMethod(LinkMovementMethod.getInstance());
        String from = getString(R.string.video_subtitle_search_from, SITE);
        int start = Math.max(from.indexOf(SITE), 0);
        searchFromView.setText(linked(from, start, Math.min(start + SITE.length(), from.length())));

        languageView = view.findViewById(R.id.subtitle_language);
        languageView.setMovementMethod(LinkMovementMethod.getInstance());

        searchEdit = view.findViewById(R.id.subtitle_edit);
        ViewUtils.setMaxLength(searchEdit, 80);
        if (video != null) {
            searchEdit.setText(video.title);
        }
        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);

        onSubtitleLanguageChanged(new ItemList(AppUtils.getSubtitleLanguages()));
        MainThreadBus.getInstance().register(this);
        return view;
    }

    /** The text with [start, end) drawn in the accent colour and sending taps to this dialog. */
    private CharSequence linked(String text, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ClickableColorSpan span = new ClickableColorSpan(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
        span.dialog = this;
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Subscribe
    public void onSubtitleLanguageChanged(ItemList list) {
        languages = new ArrayList(list.items);
        StringBuilder text = new StringBuilder(getString(R.string.video_subtitle_language)).append(": ");
        int start = text.length();
        for (int i = 0; i < languages.size(); i++) {
            if (i > 0) {
                text.append(',');
            }
            text.append(((StringPair) languages.get(i)).first);
        }
        languageView.setText(linked(text.toString(), start, text.length()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.subtitle_cancel) {
            dismissSafely();
        } else if (id == R.id.subtitle_confirm) {
            String searchKey = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(searchKey)) {
                ViewUtils.showToastFromResId(baseActivity, R.string.video_equize_edit_input_error);
                return;
            }
            SubtitleResults request = new SubtitleResults();
            request.filter = video;
            request.results = languages;
            request.languageCode = searchKey;
            request.sortKey = SOURCE_NAME;
            VideoDialogSubtitleProgress progress = VideoDialogSubtitleProgress.newInstance(request, null);
            baseActivity.getSupportFragmentManager().beginTransaction().add(progress, null).commitAllowingStateLoss();
            AppHelper.getNetExecutor().execute(new ActionRunnable(SEARCH_TASK, request));
            ViewUtils.showToastFromResId(baseActivity, R.string.video_subtitle_searching);
            restorePlayer = false;
            dismissSafely();
        } else if (id == R.id.subtitle_language) {
            new DialogSubtitleLanguage().show(baseActivity.getSupportFragmentManager(), null);
        } else if (id == R.id.subtitle_search_from) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + SITE));
            intent.putExtra("com.android.browser.application_id", baseActivity.getPackageName());
            try {
                startActivity(intent);
            } catch (Exception e) {
                // No browser: the link does nothing.
            }
        }
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (restorePlayer && baseActivity instanceof VideoPlayActivity && ((VideoPlayActivity) baseActivity).wasPaused) {
            PlayerManager.getInstance().play();
        }
    }
}
