/*
 * Row holder for the language list. It draws a circular check mark and reports taps on the title.
 * A tap moves the activity's selected locale to this row's locale, then refreshes only the
 * previously selected row and the newly selected row. The check box look is built once in the
 * constructor from two tinted vector drawables combined into a state list.
 */
package app.listeners;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivitySelectLanguage;

import java.util.Locale;

import app.core2.ViewUtils;
import app.dispatch.Dispatcher;
import util.DrawableUtils;
import util.StringUtils;

public final class LanguageHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final AppCompatCheckBox check;
    /**
     * Assigned when the row is bound. onClick makes it the new selection.
     */
    public Locale locale;
    public final TextView title;

    /**
     * While this is null, taps do nothing. Its target must be the ActivitySelectLanguage, since
     * onClick casts it.
     */
    public Dispatcher callback;

    public LanguageHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
        // Only the title receives taps; no listener is set on the check box here.
        title.setOnClickListener(this);
        check = (AppCompatCheckBox) view.findViewById(R.id.item_check);
        Context context = view.getContext();
        // Layouts without the check box skip the styling, and a missing drawable leaves the
        // default button.
        if (check != null) {
            Drawable checked = DrawableUtils.getDrawable(context, R.drawable.vector_single_circle_checked);
            Drawable unchecked = DrawableUtils.getDrawable(context, R.drawable.vector_single_circle_unchecked);
            if (checked != null && unchecked != null) {
                checked.setColorFilter(StringUtils.getAccentColor(), PorterDuff.Mode.SRC_IN);
                unchecked.setColorFilter(-2134061876, PorterDuff.Mode.SRC_IN);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // The checked entry must come first, because StateListDrawable picks the first
                // matching entry and the {0} entry acts as the fallback for any state.
                stateListDrawable.addState(new int[]{16842912}, checked);
                stateListDrawable.addState(new int[]{0}, unchecked);
                check.setButtonDrawable(stateListDrawable);
                AppCompatCheckBox checkBox = check;
                checkBox.setBackground((Drawable) null);
            }
        }
        // The ripple corner is 10 dp converted to pixels.
        title.setBackground(ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(view.getContext(), 10.0f), 268435455, 1627389951));
    }


    @Override
    public void onClick(View view) {
        Dispatcher dispatcher = callback;
        if (dispatcher != null) {
            Locale locale2 = locale;
            ActivitySelectLanguage activitySelectLanguage = (ActivitySelectLanguage) dispatcher.target;
            // The old index is taken before the selection changes. Otherwise the old row could not
            // be found to clear its check.
            int indexOf = activitySelectLanguage.languages.indexOf(activitySelectLanguage.selectedLocale);
            activitySelectLanguage.selectedLocale = locale2;
            // An index of -1 means the locale is not in the list, e.g. when nothing was selected
            // before, so no row is refreshed.
            if (indexOf != -1) {
                activitySelectLanguage.languageAdapter.notifyItemChanged(indexOf);
            }
            int indexOf2 = activitySelectLanguage.languages.indexOf(activitySelectLanguage.selectedLocale);
            if (indexOf2 != -1) {
                activitySelectLanguage.languageAdapter.notifyItemChanged(indexOf2);
            }
        }
    }
}
