/*
 * Base for activities shown as a centered dialog window with a scale-out exit animation. Each
 * instance registers itself in the shared CountingLock entry list on creation and leaves it on
 * destruction. The window is stretched to match its parent, then sized by applySize whenever it is
 * attached or the configuration changes.
 */
package app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import audio.mp3.music.player.R;

import java.util.ArrayList;

import locks.CountingLock;

import app.core2.ViewUtils;

public abstract class SizedDialogActivity extends LocaleActivity implements View.OnClickListener {
    public int width;
    public int height;

    @Override
    public final void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        super.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public final void applySize() {
        this.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Height wraps content and width comes from ViewUtils.computeIconSize with factor 0.9 for
        // the current configuration; Gravity.CENTER centers the window and dimAmount 0.5 half-dims
        // what lies behind it.
        this.width = ViewUtils.computeIconSize(this, getResources().getConfiguration(), 0.9f);
        android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = this.width;
        attributes.height = this.height;
        attributes.horizontalMargin = 0.0f;
        attributes.dimAmount = 0.5f;
        attributes.windowAnimations = R.style.libfile_dialog_anim_scale_style;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // track this activity in the shared list
        if (CountingLock.instance == null) {
            CountingLock.instance = new CountingLock(0);
        }
        ArrayList entries = CountingLock.instance.entries;
        if (!entries.contains(this)) {
            entries.add(this);
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onDestroy() {
        if (CountingLock.instance == null) {
            CountingLock.instance = new CountingLock(0);
        }
        ArrayList entries = CountingLock.instance.entries;
        // Only a registered activity is removed and finished here; one absent from the list goes
        // straight to super.onDestroy.
        if (entries.contains(this)) {
            entries.remove(this);
            finish();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public final void finish() {
        super.finish();
        // The scale-out animation replaces the default exit transition on every finish, including
        // the call from onDestroy.
        overridePendingTransition(0, R.anim.libfile_dialog_scale_out);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        applySize();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The layout is reset before applySize so the final size always comes from applySize for
        // the new configuration.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        applySize();
    }
}
