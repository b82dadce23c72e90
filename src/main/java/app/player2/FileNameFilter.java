/*
 * Input filter that rejects a forbidden file-name character and shows a toast naming the character
 * set.
 */
package app.player2;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import audio.mp3.music.player.R;

import java.util.regex.Pattern;

public final class FileNameFilter implements InputFilter {

  public final Context context;

  public FileNameFilter(Context context) {
    this.context = context;
  }

  @Override
  public CharSequence filter(
          CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String pattern = "[\\\\/:*?\"\\.<>|]";
    // Inserted text holding any listed character is dropped whole by returning ""; null keeps it.
    if (Pattern.compile(pattern).matcher(source.subSequence(start, end)).find()) {
      app.core2.ViewUtils.showToast(context, String.format(context.getString(R.string.video_rename_input_fliter), pattern));
      return "";
    }
    return null;
  }
}
