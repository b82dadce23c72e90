/*
 * Collects a feedback message with selectable tags and an attachment list, and styles its controls
 * for the current theme. bindViews creates the FeedbackManager once and fills it. It then builds a
 * fresh FeedbackTagController that maps each tag TextView's text to a holder and marks tags already
 * in the manager's categories as selected. The text watcher, the attachment listener and the
 * result handler are final fields created with this activity. onNightModeChanged rebuilds the view
 * tree through bindViews while keeping the manager, the adapter and the typed text.
 * onActivityResult hands a picked image to the manager, which resolves it on an I/O executor.
 */
package com.prisario.music.activity;

import android.content.Context;
import app.ads.CallbackDispatcher;

import app.listeners.DismissTask;
import app.listeners.FeedbackClickListener;

import app.task.ActionTask;

import app.router.AppDelegate;

import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.adapter.AttachmentAdapter;

import app.base.BaseActivity;

import app.color.FeedbackManager;

import app.music.ui.FeedbackTagController;

import com.google.android.flexbox.FlexboxLayout;

import app.settings.AppHelper;

import app.theme.ThemeProvider;

import util.StringUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.QueueEntry;

import app.color.ColorUtils;

public class ActivityFeedback extends BaseActivity {
    /** The shared zero that the screen's menu and scroll tasks read. */
    public static final int defaultValue = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityFeedback.class));
    }

    /**
     * Built on the first bindViews and reused afterwards, so the values assigned there and the
     * picked tags and images survive view rebuilds.
     */
    public FeedbackManager feedbackConfig;
    public EditText inputEdit;
    public TextView submitButton;
    public RecyclerView attachmentRecycler;
    public AttachmentAdapter attachmentAdapter;

    /**
     * Created once with this activity and handed to the background task started in
     * onActivityResult.
     */
    public final AppDelegate resultHandler = new AppDelegate((Object) this);
    /**
     * Added to inputEdit on each bindViews. After a rebuild the new EditText gets this same
     * instance, and the old EditText is discarded with its view tree.
     */
    public final QueueEntry textWatcher = new QueueEntry(this, 1);

    /**
     * Assigned as the attachment adapter's listener only when that adapter is first created.
     */
    public final TaggedHolder clickListener = new TaggedHolder(2, this);

    @Override
    public final int getLayoutId() {
        return audio.mp3.music.player.R.layout.activity_feedback;
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, audio.mp3.music.player.R.id.status_bar_space, audio.mp3.music.player.R.id.toolbar);
        toolbar.setNavigationIcon(audio.mp3.music.player.R.drawable.vector_menu_back);
        toolbar.setTitle(audio.mp3.music.player.R.string.feedback);
        toolbar.setNavigationOnClickListener(new FeedbackClickListener(this, 0));
        toolbar.inflateMenu(audio.mp3.music.player.R.menu.menu_faq_entry);
        toolbar.setOnMenuItemClickListener(new CallbackDispatcher(6, this));

        // Filled only once, so later rebuilds keep the strings and constants set here on first
        // bind.
        if (feedbackConfig == null) {
            feedbackConfig = new FeedbackManager(this)
                    .setAppName(getString(audio.mp3.music.player.R.string.music_player))
                    .setAppVersion("7.5.8")
                    .setAuthority(getString(audio.mp3.music.player.R.string.file_provider_name))
                    .setEmail("feedback@app.example");
        }

        FeedbackManager config = feedbackConfig;
        FlexboxLayout tagView = view.findViewById(audio.mp3.music.player.R.id.feedback_tags);
        FlexboxLayout selectedTagsView = view.findViewById(audio.mp3.music.player.R.id.feedback_flex_selected_tags);

        // A new controller on every bindViews over the shared manager. Every child of
        // feedback_tags must be a TextView, or a cast throws. Tag text is the map key, so two tags
        // with the same text leave only the later holder in the map, though both get listeners.
        // Example: if the categories hold "Crash" and the children read "Crash" and "Ads", the
        // first is selected and added to the selected tags, and the second stays unselected.
        new FeedbackTagController(config, tagView, selectedTagsView).bindCandidateTags();

        this.submitButton = view.findViewById(audio.mp3.music.player.R.id.feedback_submit);
        // Starts disabled on every bind, including a night-mode rebuild, which happens before the
        // saved text is put back.
        this.submitButton.setEnabled(false);
        this.submitButton.setOnClickListener(new FeedbackClickListener(this, 1));

        this.inputEdit = view.findViewById(audio.mp3.music.player.R.id.feedback_input);
        this.inputEdit.addTextChangedListener(textWatcher);

        this.attachmentRecycler = view.findViewById(audio.mp3.music.player.R.id.feedback_attachment_recycler);
        this.attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));

        if (this.attachmentAdapter == null) {
            this.attachmentAdapter = new AttachmentAdapter(getLayoutInflater());
            // Only a newly created adapter gets setItems(null) and the listener, so a retained
            // adapter keeps its contents across rebuilds.
            this.attachmentAdapter.setItems(null);
            this.attachmentAdapter.listener = clickListener;
        }

        this.attachmentRecycler.setAdapter(this.attachmentAdapter);

        ScrollView scrollView = view.findViewById(audio.mp3.music.player.R.id.feedback_scroll_view);
        // Posted so ActionTask runs on the scroll view from the message queue after bindViews
        // returns, not during it.
        scrollView.post(new ActionTask(13, scrollView));
    }

    @Override
    public final void onNightModeChanged(boolean isNightMode) {
        // The adapter is detached from the old RecyclerView before the tree is replaced, so
        // bindViews can attach the retained adapter to the new one. The Editable is read first
        // because bindViews replaces inputEdit with a new EditText from the new layout.
        this.attachmentRecycler.setAdapter(null);
        Editable editable = this.inputEdit.getText();
        Bundle bundle = new Bundle();
        setContentView(getLayoutInflater().inflate(audio.mp3.music.player.R.layout.activity_feedback, null));
        // Passes a new empty Bundle. feedbackConfig and attachmentAdapter are non-null by now, so
        // bindViews reuses them and only rebuilds the views and the tag builder.
        bindViews(contentView, bundle);
        initData();
        // Restored after initData, so the user's earlier text is the last thing written into the
        // new field.
        this.inputEdit.setText(editable);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean debug = AppLog.debug;

        FeedbackManager feedbackConfig = this.feedbackConfig;
        // Only a RESULT_OK response to 12309 is processed; any other result code for it is
        // dropped. The manager resolves the picked image on the I/O executor and hands its uri to
        // resultHandler on the main thread.
        if (!feedbackConfig.onChooserResult(requestCode, resultCode, data, this.resultHandler::accept)) {
            if (feedbackConfig.isEmailResult(requestCode, resultCode, data)) {
                // runWhenResumed defers DismissTask until the activity is resumed, because Android
                // delivers results before onResume.
                this.runWhenResumed(new DismissTask(this));
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object itemId, View itemView) {
        if ("tagItemText".equals(itemId)) {
            int primaryColor = theme.getPrimaryTextColor();
            TextView textView = (TextView) itemView;
            textView.setTextColor(ViewUtils.selectedColorStateList(primaryColor, Color.WHITE));
            float radius = ViewUtils.dpToPx(itemView.getContext(), 48.0f);
            Drawable background = ViewUtils.makeThreeStateDrawable(
                ViewUtils.makeRoundRectRipple(radius, theme.isLightTheme() ? 218103808 : 452984831, theme.isLightTheme() ? 436207616 : 872415231),
                ViewUtils.makeRoundRectRipple(radius, theme.getAccentColor(), 872415231),
                null
            );

            itemView.setBackground(background);
            return true;
        } else if ("editBackground".equals(itemId)) {
            float radius = ViewUtils.dpToPx(itemView.getContext(), 10.0f);
            // The fill shade is chosen by isLightTheme, with 10 dp corners converted for density.
            Drawable background = ViewUtils.makeRoundRect(theme.isLightTheme() ? 134217728 : 452984831, radius);
            itemView.setBackground(background);
            return true;
        } else if ("inputEdit".equals(itemId)) {
            ViewUtils.tintEditText(
                (EditText) itemView,
                theme.getPrimaryTextColor(),
                theme.getAccentColor()
            );
            return true;
        } else if ("tagDisplay".equals(itemId)) {
            ((TextView) itemView).setTextColor(theme.getAccentColor());
            return true;
        } else if ("toolbar".equals(itemId)) {
            AppHelper.applyToolbarTheme((Toolbar) itemView, theme, false);
            return true;
        } else if ("buttonConfirm".equals(itemId)) {
            RippleDrawable activeDrawable = ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 872415231);
            GradientDrawable disabledDrawable = ViewUtils.makeRoundRect(ColorUtils.withAlpha(theme.getAccentColor(), 77), 1000.0f);
            itemView.setBackground(ViewUtils.makeStateDrawable(activeDrawable, disabledDrawable));
            ((TextView) itemView).setTextColor(ViewUtils.disabledColorStateList(Color.WHITE, -2130706433));
            return true;
        }

        return false;
    }
}
