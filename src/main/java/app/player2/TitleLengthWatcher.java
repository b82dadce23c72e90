/*
 * Text watcher that warns with a toast when the title reaches 120 characters; it never changes the
 * text.
 */
package app.player2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import audio.mp3.music.player.R;

public final class TitleLengthWatcher implements TextWatcher {

  public final Context context;

  public TitleLengthWatcher(Context context) {
    this.context = context;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Fires on every change at or past 120, so each further keystroke shows the toast again.
    if (s.length() >= 120) {
       app.core2.ViewUtils.showToastFromResId(context, R.string.video_input_so_long_tips);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
