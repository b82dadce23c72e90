/*
 * Stand-in for com.google.android.play.core.common.PlayCoreDialogWrapperActivity of the Play
 * libraries: the screen that shows the store's review or update dialog. The stand-ins never
 * produce a dialog to show, so it closes at once.
 */
package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;

public class PlayCoreDialogWrapperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
