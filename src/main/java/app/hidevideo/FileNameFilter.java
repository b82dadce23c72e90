/*
 * Input filter for a rename field that rejects characters not allowed in file names and explains
 * the rule in a toast.
 */
package app.hidevideo;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import audio.mp3.music.player.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core2.ViewUtils;

public final class FileNameFilter implements InputFilter {
   public final Context context;

   public FileNameFilter(Activity activity) {
      this.context = activity;
   }

   @Override
   public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      CharSequence str = source.subSequence(start, end);
      Matcher matcher = Pattern.compile("[\\\\/:*?\"\\.<>|]").matcher(str);
      // Inserted text holding any listed character, typed or pasted, returns "", which drops the
      // edit and shows the toast; returning null keeps the input unchanged.
      if (matcher.find()) {
         Context context = this.context;
         ViewUtils.showToast(context, String.format(context.getString(R.string.video_rename_input_fliter), "[\\\\/:*?\"\\.<>|]"));
         return "";
      } else {
         return null;
      }
   }
}
