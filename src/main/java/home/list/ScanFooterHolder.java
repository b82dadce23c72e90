/*
 * Footer row that opens the music scan screen when clicked and themes its own views by tag.
 * applyThemeToView returns true for the four footer tags it styles and false for any other tag,
 * leaving that view untouched.
 */
package home.list;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.ScanMusicActivity;

import app.core2.ViewUtils;

import app.theme.FragmentHost;
import app.theme.ThemeProvider;

import tint.ImageTint;

public final class ScanFooterHolder extends RecyclerView.ViewHolder implements FragmentHost, View.OnClickListener {
   public ScanFooterHolder(View itemView) {
      super(itemView);
   }

   @Override
   public final void onClick(View view) {
      // The view's context must be an Activity, or the cast throws ClassCastException.
      ScanMusicActivity.open((Activity) view.getContext(), true);
   }

   @Override
   public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
      // The description and background branches choose between fixed colors depending on whether
      // the theme is light. The icon and text branches use the theme color instead.
      if ("folderFootDes".equals(tag)) {
         ((TextView) view).setTextColor(theme.isLightTheme() ? 1711276032 : -2130706433);
         return true;
      } else {
         // The labeled block lets the background and text branches share the return true below,
         // while an unknown tag breaks out to return false.
         unmatched: {
            if ("folderFootScanBg".equals(tag)) {
               int normalColor = theme.isLightTheme() ? 218103808 : 452984831;
               // In a light theme the normal and pressed colors are the same value, so they differ
               // only in a dark theme.
               int pressedColor = theme.isLightTheme() ? 218103808 : 654311423;
               // The 100 dp corner argument is converted to pixels first.
               view.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 100.0F), normalColor, pressedColor));
            } else {
               if ("folderFootScanIcon".equals(tag)) {
                  ImageTint.setTint((ImageView) view, ColorStateList.valueOf(theme.getThemeColor()));
                  return true;
               }

               if (!"folderFootScanText".equals(tag)) {
                  break unmatched;
               }

               ((TextView) view).setTextColor(theme.getThemeColor());
            }

            return true;
         }

         return false;
      }
   }
}
