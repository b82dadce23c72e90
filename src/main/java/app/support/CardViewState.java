/*
 * A small holder whose meaning depends on its kind. Kind 27 carries one SQL statement for a song
 * list: query holds the SQL and args its bind values (null when it has none). Kind 23 carries a
 * lock-screen permission request: settings holds the LockScreenSettings that asked and permission
 * the permission to request. For the card view padding helper, background is the card's
 * background drawable and cardView the card it pads.
 */
package app.support;

import android.view.View;

public final class CardViewState {
    public final int kind;
    public Object query;
    public Object args;
    public Object settings;
    public Object permission;
    public Object background;
    public Object cardView;

    public CardViewState(int kind, boolean unused) {
        this.kind = kind;
    }

    public CardViewState(Object settings, int kind, Object permission) {
        this.kind = kind;
        this.settings = settings;
        this.permission = permission;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        ((View) cardView).setPadding(left, top, right, bottom);
    }
}
