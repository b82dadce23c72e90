/*
 * What the older rate dialog is shown with: its theme, whether a gift app may be offered, the
 * action run when the user chooses to rate, and a listener told once the dialog is shown.
 */
package rate;

import ads.DialogTheme;

public final class RateParams {
    private final DialogTheme theme;
    private final boolean giftEnabled;
    private final Runnable fallbackAction;
    private final Runnable shownListener;

    public RateParams(DialogTheme theme, boolean giftEnabled, Runnable fallbackAction, Runnable shownListener) {
        this.theme = theme;
        this.giftEnabled = giftEnabled;
        this.fallbackAction = fallbackAction;
        this.shownListener = shownListener;
    }

    public DialogTheme getTheme() {
        return theme;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    public Runnable getFallbackAction() {
        return fallbackAction;
    }

    public void notifyShown() {
        if (shownListener != null) {
            shownListener.run();
        }
    }
}
