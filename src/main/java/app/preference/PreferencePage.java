/*
 * Base of one group of rows on a settings screen. The screen builds its pages against itself and
 * forwards, in list order, each theme change (onStateChanged), event (onEvent), restart, resume and
 * destroy to every page; a page overrides only the steps it reacts to.
 */
package app.preference;

import app.base.BaseActivity;
import app.theme.ThemeProvider;

public abstract class PreferencePage {

    /** The settings screen whose rows this page looks up and whose dialogs it opens. */
    public final BaseActivity activity;

    public PreferencePage(BaseActivity activity) {
        this.activity = activity;
    }

    public void onStateChanged(ThemeProvider theme) {
    }

    public void onEvent(Object event) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
