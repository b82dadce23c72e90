/*
 * Click listener that runs one action on the object it was made for. Action 15 is the allow
 * button of the permission screen: it asks for the permissions while they are missing and moves
 * on once they are granted, as the back key there does.
 */
package compat;

import android.view.View;

import com.prisario.music.activity.RequestPermissionActivity;

public final class ClickActionListener implements View.OnClickListener {
    private final int action;
    private final Object target;

    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (action == 15) {
            ((RequestPermissionActivity) target).onBackPressed();
        }
    }
}
