/*
 * Clear button of ActivityAddMusic's search box: empties the box, which shows the whole list again.
 */
package com.prisario.music.activity;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final ActivityAddMusic activity;

    ClearSearchListener(ActivityAddMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mSearchEditText.setText("");
    }
}
