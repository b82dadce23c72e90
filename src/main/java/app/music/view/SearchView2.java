/*
 * Inflates a themed search bar whose text changes go straight to a SearchListener and whose search
 * or done key fires a submit. A clear button beside the field is shown only while there is text.
 */
package app.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

public final class SearchView2 extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener
{
     public final EditText editText;
    public final ImageView closeButton;
    public SearchListener listener;

    public SearchView2(final Context context) {
        super(context, null, 0);
        // Inflating with attachToRoot true makes this view the parent, so the child lookups below
        // search this view.
        LayoutInflater.from(context).inflate(R.layout.layout_search_view_detail, this, true);
        this.closeButton = (ImageView)this.findViewById(R.id.search_close_btn);
        this.editText = (EditText)this.findViewById(R.id.search_src_text);
        ViewUtils.setMaxLength(this.editText, 120);
        this.closeButton.setOnClickListener((View.OnClickListener)this);
        this.editText.addTextChangedListener((TextWatcher)this);
        this.editText.setOnEditorActionListener((TextView.OnEditorActionListener) this);
        final ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
        this.editText.setTextColor(theme.getTextColorU());
        this.editText.setHintTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColorU(), 48));
        this.editText.setHighlightColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getAccentColor(), 77));
        this.findViewById(R.id.search_plate).setBackground(ViewUtils.makeRoundRect(theme.isTransparent() ? 218103808 : 234881023, 1000.0f));
        final ColorStateList tint = ColorStateList.valueOf(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColorU(), 153));
        final ImageView closeButton = this.closeButton;
        androidx.core.widget.ImageViewCompat.setImageTintList(closeButton, tint);
        closeButton.setBackground(ViewUtils.makeCircleRipple(0, theme.getTintColor()));
    }

    public EditText getEditText() {
        return this.editText;
    }

    public void onClick(final View view) {
        if (view == this.closeButton) {
            // Setting empty text runs onTextChanged, which sends the listener an empty query and
            // hides this button.
            this.editText.setText((CharSequence)"");
        }
    }

    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // IME_ACTION_SEARCH or IME_ACTION_DONE
        if (actionId == 3 || actionId == 6) {
            final SearchListener listener = this.listener;
            if (listener != null) {
                // The text is read but thrown away; the listener gets only the submit signal, not
                // the query.
                this.editText.getText().toString();
                listener.onSearchSubmit();
            }
        }
        // Returning false leaves the IME free to run its default handling of the action as well.
        return false;
    }

    public void onTextChanged(CharSequence text, final int start, final int before, final int count) {
        // A null sequence is treated as empty, so the listener always gets a non-null string.
        if (text == null) {
            text = "";
        }
        final String query = text.toString();
        final SearchListener listener = this.listener;
        if (listener != null) {
            listener.onQueryChanged(query);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the field width does not shift
        // as text appears or clears.
        if (text.length() > 0) {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        else {
            this.closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnQueryTextListener(final SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
    {
        // Do nothing.
    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
        // Do nothing.
    }
}
