/*
 * Shows a themed dialog where the user edits a subtitle search query, sees the chosen subtitle
 * languages and the source site as tappable spans, and starts a search. The query is prefilled
 * with the video's title and capped at 80 characters. createContentView reads the MediaItem stored
 * by newInstance, wires the views, builds the language line and subscribes to the main-thread bus,
 * and onDestroyView unsubscribes again. Confirming builds a SubtitleRequest from that item, the
 * current languages list and the query, shows SubtitleDownloadDialog with it, registers it and
 * shows a searching message. Any other dismissal resumes playback when the host is
 * VideoPlayActivity with its wasPaused flag set.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import bus.Subscribe;
import app.config.DialogLauncher;
import app.consent.LinkSpan;
import theme.ThemedDialogFragment;
import app.events.MainThreadBus;
import app.playback.PlayerManager;
import app.helper.AppUtils;
import app.subtitle.SubtitleRequests;
import progress.DialogBuilder;
import app.video.ui.VideoUtils;
import subtitle.request.ItemList;
import theme.ColorTheme;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BMusicActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.view.VideoAutoClearEditText;
import app.router.StringPair;

import util.EditTextUtil;
import util.Logger;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import app.color.ColorUtils;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

import app.image.transform.ThemeManager;

public class SubtitleDownloadDialog2 extends ThemedDialogFragment implements View.OnClickListener {

    /**
     * Stores the item under the "video" key; createContentView reads it back and calls getTitle on
     * it, so the dialog has to be built here for that read to work.
     */
    public static SubtitleDownloadDialog2 newInstance(MediaItem mediaItem) {
        SubtitleDownloadDialog2 dialog = new SubtitleDownloadDialog2();
        Bundle args = new Bundle();
        args.putParcelable("video", mediaItem);
        dialog.setArguments(args);
        return dialog;
    }

    private TextView searchFromView;
    private TextView languageView;
    private VideoAutoClearEditText subtitleEdit;
    private MediaItem mediaItem;

    /**
     * Items of the most recent ItemList; the label code casts each entry to StringPair, and
     * confirm passes the list unchanged into the SubtitleRequest.
     */
    private List languages;
    /**
     * Stays true until the confirm button runs; onDismiss resumes playback only while it is true.
     */
    private boolean restorePlayer = true;


    /**
     * Formats the "search from" string with the site host and turns only the host into a LinkSpan
     * in the current theme color, with this fragment as its click listener. If the host starts at
     * index 12, the span covers 12 up to 33, since the host has 21 characters. When the translated
     * text lacks the host, start falls back to 0 rather than a negative index.
     */
    private CharSequence buildSearchFromText() {
        String from = getContext().getResources().getString(R.string.video_subtitle_search_from, "www.opensubtitles.org");
        SpannableStringBuilder builder = new SpannableStringBuilder(from);
        LinkSpan linkSpan = new LinkSpan(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        linkSpan.setClickListener(this);
        int start = from.indexOf("www.opensubtitles.org");
        if (start < 0) {
            start = 0;
        }
        builder.setSpan(linkSpan, start, start + "www.opensubtitles.org".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Two layout tags are handled here, and super runs afterwards in every case, so its handling
     * still applies and its result is returned. "dialogEditText" gets a tinted background plus
     * text, highlight, hint, link and cursor colors. "dialogView" colors plain TextViews, tints
     * ImageViews and colors EditTexts.
     */
    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object obj, View view) {
        if ("dialogEditText".equals(obj)) {
            Drawable drawable = DrawableCompat.wrap(view.getBackground());
            // The first row needs both focused and enabled and gives the theme color; the second
            // row, keyed by ColorUtils.EMPTY_STATE, gives light gray.
            DrawableCompat.setTintList(drawable, new ColorStateList(new int[][]{{android.R.attr.state_focused, android.R.attr.state_enabled}, ColorUtils.EMPTY_STATE}, new int[]{colorTheme.getThemeColor(), Color.LTGRAY}));
            ViewUtils.setBackground(view, drawable);
            EditText editText = (EditText) view;
            editText.setTextColor(colorTheme.getTextColor());
            editText.setHighlightColor(colorTheme.getThemeColor());
            editText.setHintTextColor(colorTheme.getSecondaryTextColor());
            editText.setLinkTextColor(colorTheme.getThemeColor());
            VideoUtils.setCursorColor(editText, colorTheme.getThemeColor());
        } else if ("dialogView".equals(obj)) {
                 // EditText is a TextView subclass, so it has to be excluded here or the EditText
                 // branch below could never be reached.
                 if(view instanceof TextView && !(view instanceof EditText)){
                ((TextView) view).setTextColor(colorTheme.getTextColor());
            }else if(view instanceof ImageView){
                ((ImageView) view).setColorFilter(colorTheme.getThemeColor());
            }else if(view instanceof EditText){
                TextView textView = (EditText) view;
                textView.setTextColor(colorTheme.getTextColor());
                textView.setHighlightColor(colorTheme.getSecondaryTextColor());
                textView.setHintTextColor(colorTheme.getSecondaryTextColor());
            }
        }
        return super.applyTheme(colorTheme, obj, view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // The layout is inflated without a parent because ThemedDialogFragment places the returned
        // view itself.
        mediaItem = getArguments().getParcelable("video");
        View view = inflater.inflate(R.layout.video_dialog_subtitle_download, null);

        searchFromView = view.findViewById(R.id.subtitle_search_from);
        // LinkMovementMethod is what lets a TextView pass taps on its LinkSpan through to the
        // span.
        searchFromView.setMovementMethod(LinkMovementMethod.getInstance());
        searchFromView.setText(buildSearchFromText());

        languageView = view.findViewById(R.id.subtitle_language);
        languageView.setMovementMethod(LinkMovementMethod.getInstance());

        subtitleEdit = view.findViewById(R.id.subtitle_edit);
        EditTextUtil.setMaxLength(subtitleEdit, 80);
        subtitleEdit.setText(mediaItem.getTitle());
        view.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        view.findViewById(R.id.subtitle_confirm).setOnClickListener(this);

        ThemeManager.getInstance().applyTheme(view, this);
        // Builds the language line directly from the stored languages, so it is filled before any
        // bus event arrives; later ItemList posts rebuild it.
        onSubtitleLanguageChanged(new ItemList(AppUtils.getSubtitleLanguages()));
        // Paired with the unregister in onDestroyView.
        MainThreadBus.getInstance().register(this);
        return view;
    }

    /**
     * Shows a DialogBuilder dialog with only a title set, used for the searching notice.
     */
    public void showMessage(Activity activity, String message) {
        DialogBuilder.Builder builder = DialogBuilder.Builder.create(activity);
        builder.title = message;
        DialogBuilder.show(activity, builder);
    }

    /**
     * Handles the two buttons and also the two spans, since both LinkSpans register this fragment
     * as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.subtitle_confirm:
                String searchKey = EditTextUtil.getText(subtitleEdit, true);
                // An empty query only shows an error toast, and the dialog stays open.
                if (TextUtils.isEmpty(searchKey)) {
                    ToastUtil.show(activity, R.string.video_equize_edit_input_error);
                    return;
                }
                // The request uses the item passed to newInstance and whatever languages list
                // onSubtitleLanguageChanged stored last.
                SubtitleRequest request = new SubtitleRequest().setMediaItem(mediaItem).setLanguages(languages).setQuery(searchKey).setSourceName("YOUR_APP_ID");
               SubtitleDownloadDialog.newInstance(request, null).show(getActivityFragmentManager(), null);
                SubtitleRequests.register(request);
                showMessage(activity, getString(R.string.video_subtitle_searching));

                // Cleared before dismissing so that onDismiss does not resume playback while the
                // search dialog takes over.
                restorePlayer = false;
                dismissAllowingStateLoss();
                break;
            case R.id.subtitle_language:
               DialogLauncher.showDownloadDialog(activity);
                // The label is rebuilt when an ItemList event reaches onSubtitleLanguageChanged.
                languageView.setText(languageView.getText());
                break;
            case R.id.subtitle_search_from:
                searchFromView.setText(searchFromView.getText());
                Uri uri = Uri.parse("https://www.opensubtitles.org");
                // Opens the site with ACTION_VIEW in whatever app handles web links.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // This browser extra carries the calling package name, so repeated launches from
                // this app can reuse the same browser window.
                intent.putExtra("com.android.browser.application_id", ((BMusicActivity) activity).getPackageName());
                // With no app able to handle the link, the exception is caught and logged only
                // when Logger.enabled is set, and the dialog stays open.
                try {
                    ((BMusicActivity) activity).startActivity(intent);
                } catch (Exception e) {
                    if (Logger.enabled) {
                        Logger.log("Exception", e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Playback resumes only if the player was marked paused by VideoPlayActivity and confirm
        // did not clear restorePlayer.
        super.onDismiss(dialog);
        if (restorePlayer && activity instanceof VideoPlayActivity) {
            if (((VideoPlayActivity) activity).wasPaused) {
                PlayerManager.getInstance().play();
            }
        }
    }

    /**
     * Called directly from createContentView, then for each ItemList posted on the bus. It joins
     * each StringPair's first value with commas and no spaces after a "label: " prefix, and links
     * only the part after the prefix. Example: with a 10-character prefix and firsts English and
     * French, the text has 24 characters and the span runs from 10 to 24. An empty list leaves a
     * zero-length span at the end.
     */
    @Subscribe
    public void onSubtitleLanguageChanged(ItemList list) {
        String languagetext = getContext().getResources().getString(R.string.video_subtitle_language) + ": ";
        int start = languagetext.length();
        // Stored before the loop, so the next confirm uses this selection.
        languages = list.getItems();
        for (int i = 0; i < languages.size(); i++) {
            languagetext += ((StringPair) languages.get(i)).first;
            if (i != languages.size() - 1) {
                languagetext += ",";
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(languagetext);
        LinkSpan linkSpan = new LinkSpan(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
        linkSpan.setClickListener(this);
        builder.setSpan(linkSpan, start, languagetext.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        languageView.setText(builder);
    }
}
