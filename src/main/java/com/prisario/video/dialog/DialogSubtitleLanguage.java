/*
 * Dialog for choosing subtitle languages. onCreateView loads the saved selection and the full
 * language list into fields. It then builds a horizontal list and a vertical list, each with a
 * SubtitleLanguageAdapter given this dialog and a different mode value, 0 or 1. Confirm stores the
 * selection and posts it on the MainThreadBus as an ItemList, but only when at least one language is
 * selected; cancel just closes.
 */
package com.prisario.video.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.events.MainThreadBus;
import app.helper.AppUtils;
import app.model.ItemList;
import app.image.transform.ThemeManager;
import app.widget.SpacingItemDecoration;
import audio.mp3.music.player.R;

import com.prisario.video.activity.base.VideoBaseDialog;

import java.util.ArrayList;

import video.subtitle.ui.SubtitleLanguageAdapter;

public class DialogSubtitleLanguage extends VideoBaseDialog implements View.OnClickListener {
    public SubtitleLanguageAdapter primaryAdapter,secondaryAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * allLanguages holds every language from AppUtils.queryLanguages. selectedLanguages starts as
     * the saved choice, and it is the list that confirm saves.
     */
    public ArrayList allLanguages,selectedLanguages;
    /**
     * The height is fixed at 80% of the screen height whatever the list length, for example 1600
     * px on a 2000 px screen.
     */
    @Override
    public final int getWindowHeight(Configuration configuration) {
        return (int) (ViewUtils.getScreenHeight(baseActivity) * 0.8f);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are filled before the adapters, which are given this dialog, are created.
        selectedLanguages = AppUtils.getSubtitleLanguages();
        allLanguages = AppUtils.queryLanguages();
        View root = inflater.inflate(R.layout.video_dialog_subtitle_language, null);
        RecyclerView recyclerView = root.findViewById(R.id.subtitle_language_recycler1);
        // Sets 6 dp of spacing between items of the horizontal list (3 dp on each inner side),
        // with none outside the first and last items.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(0, ViewUtils.dpToPx(baseActivity, 3.0f));
        recyclerView.addItemDecoration(spacingItemDecoration);
        this.layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(this.layoutManager);
        primaryAdapter = new SubtitleLanguageAdapter(this, inflater, 0,1);
        recyclerView.setAdapter(primaryAdapter);
        RecyclerView recyclerView2 = root.findViewById(R.id.subtitle_language_recycler2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        secondaryAdapter = new SubtitleLanguageAdapter(this, inflater, 1,1);
        recyclerView2.setAdapter(secondaryAdapter);
        root.findViewById(R.id.subtitle_cancel).setOnClickListener(this);
        root.findViewById(R.id.subtitle_confirm).setOnClickListener(this);
        ThemeManager.getInstance().applyTheme(root);
        return root;
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.subtitle_confirm) {
            // Dismissal comes first, so the dialog closes even when nothing is saved.
            dismissSafely();
            ArrayList arrayList = selectedLanguages;
            // A null or empty selection is neither saved nor posted, so the previously stored
            // languages remain stored.
            if (arrayList != null && !arrayList.isEmpty()) {
                AppUtils.saveSubtitleLanguages(this.selectedLanguages);
                MainThreadBus.getInstance().post(new ItemList(this.selectedLanguages));
            }
        } else if (viewId == R.id.subtitle_cancel) {
            dismissSafely();
        }
    }
}
