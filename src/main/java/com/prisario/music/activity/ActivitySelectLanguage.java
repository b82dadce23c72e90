/*
 * Lists the app's selectable UI languages and highlights the one saved in preferences. The save
 * button gets the saved language and country strings together with the preferences object.
 * Matching tries the saved language code and, when one was saved, the country code. With no match,
 * the first entry is used. The adapter shows the same list held in the languages field.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.listeners.NavigationClickListener;

import app.listeners.MultiTypeAdapter;
import app.listeners.ViewClickHandler;

import com.lb.library.translucent.TranslucentBarLinearLayout;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.dispatch.Dispatcher;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;

import util.StringUtils;

public class ActivitySelectLanguage extends BaseActivity {
    /** Opens the language list; the pick comes back to the caller under requestCode. */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ActivitySelectLanguage.class), requestCode);
    }

    public static final int DEFAULT_INDEX = 0;

    public MultiTypeAdapter languageAdapter;
    public Locale selectedLocale;
    /**
     * The Dispatcher is created together with the activity and handed to the adapter as its locale
     * listener.
     */
    public final Dispatcher languageClickListener = new Dispatcher(2, this);
    public ArrayList languages;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {

        TranslucentBarLinearLayout rootLayout = (TranslucentBarLinearLayout) view.findViewById(R.id.language_root_view);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.select_language);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new MultiTypeAdapter(this);
        languageAdapter.host = languageClickListener;
        recyclerView.setAdapter(languageAdapter);

        ArrayList<Locale> languageList = new ArrayList<Locale>();
        // Locale.ROOT sits first, and it is the fallback for an empty or unmatched saved language.
        languageList.add(Locale.ROOT);
        languageList.add(Locale.ENGLISH);
        languageList.add(new Locale("pt"));
        languageList.add(new Locale("es"));
        languageList.add(Locale.GERMAN);
        // Locale.FRANCE carries country "FR" while most entries carry none. A saved "fr" with an
        // empty country still matches it, because the country is only compared when one was saved.
        languageList.add(Locale.FRANCE);
        languageList.add(new Locale("in"));
        languageList.add(new Locale("ar"));
        languageList.add(Locale.ITALIAN);
        languageList.add(new Locale("tr"));
        languageList.add(new Locale("uk"));
        languageList.add(new Locale("nl"));
        languageList.add(new Locale("ru"));
        languageList.add(Locale.JAPANESE);
        languageList.add(new Locale("th"));
        languageList.add(new Locale("fa"));
        languageList.add(Locale.TRADITIONAL_CHINESE);
        languageList.add(Locale.SIMPLIFIED_CHINESE);
        languageList.add(Locale.KOREAN);
        languageList.add(new Locale("pl"));
        languageList.add(new Locale("hi"));
        languageList.add(new Locale("ms"));
        languageList.add(new Locale("fi"));
        languageList.add(new Locale("fil"));
        languageList.add(new Locale("he"));
        languageList.add(new Locale("hr"));
        languageList.add(new Locale("hu"));
        languageList.add(new Locale("jv"));
        languageList.add(new Locale("km"));
        languageList.add(new Locale("lo"));
        languageList.add(new Locale("lt"));
        languageList.add(new Locale("lv"));
        languageList.add(new Locale("mk"));
        languageList.add(new Locale("my"));
        languageList.add(new Locale("ne"));
        languageList.add(new Locale("no"));
        languageList.add(new Locale("pa"));
        languageList.add(new Locale("ro"));
        languageList.add(new Locale("sk"));
        languageList.add(new Locale("sl"));
        languageList.add(new Locale("sv"));
        languageList.add(new Locale("sw"));
        languageList.add(new Locale("ur"));
        languageList.add(new Locale("vi"));

        languages = languageList;
        MusicPreferences prefs = MusicPreferences.getInstance2();
        // An empty string for either key means nothing was saved for it.
        String language = prefs.getStringPref("preference_local_language", "");
        String country = prefs.getStringPref("preference_local_country", "");

        View saveButton = view.findViewById(R.id.btn_start);
        int accentColour = StringUtils.getAccentColor();
        saveButton.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(this, 10.0f), accentColour, 1627389951));
        // The handler gets the language and country as they were read here, before the user
        // changes the selection.
        saveButton.setOnClickListener(new ViewClickHandler(this, language, country, prefs));

        if (TextUtils.isEmpty(language)) {
            selectedLocale = languageList.get(0);
        } else {
            // The loop picks the first entry whose language matches. It also needs a matching
            // country when a country was saved. Example: saved "zh"/"CN" skips TRADITIONAL_CHINESE
            // (country TW) and stops at SIMPLIFIED_CHINESE. Saved "en" with no country stops at
            // ENGLISH.
            for (Object lang_obj : languages) {
                Locale lang = (Locale) lang_obj;
                if (language.equals(lang.getLanguage())) {
                    if (TextUtils.isEmpty(country)) {
                        selectedLocale = lang;
                        break;
                    }
                    if (country.equals(lang.getCountry())) {
                        selectedLocale = lang;
                        break;
                    }
                }
            }
        }

        // No saved locale matched: fall back to the first entry
        if (selectedLocale == null) {
            selectedLocale = (Locale) languages.get(0);
        }

        ArrayList localeItems = (ArrayList) languageAdapter.extra;
        localeItems.clear();
        // languages always holds the 44 entries built above, so the size check only matters if
        // that list is later built differently.
        if (ViewUtils.sizeOf(languages) > 0) {
            localeItems.addAll(languages);
        }
        languageAdapter.notifyDataSetChanged();

        // selectedLocale always comes from languages, so indexOf never returns -1 here. Index 0 is
        // skipped because that row already starts at the top.
        int index = languages.indexOf(selectedLocale);
        if (index > 0) {
            recyclerView.scrollToPosition(index);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_select_language;
    }
}
