/*
 * A search box that inflates an edit field, capped at 120 characters, and a clear button. Every
 * text change is forwarded to the OnQueryTextListener and toggles the clear button. The keyboard's
 * search or done action submits the current text. Theme colors are applied once, during
 * construction.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import util.EditTextUtil;
import app.util4.ViewUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import app.image.transform.ThemeManager;

public class SearchView extends LinearLayout implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener {

    private ImageView closeButton;
    private EditText searchEditText;
    private OnQueryTextListener queryListener;

    /**
     * This view ignores the boolean returned by either callback.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_search_view_detail, this, true);
        closeButton = findViewById(R.id.search_close_btn);
        searchEditText = findViewById(R.id.search_src_text);
        EditTextUtil.setMaxLength(searchEditText,120);
        closeButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        // applyTheme is called only here, so colors follow the theme current when the view is
        // built.
        applyTheme(ThemeManager.getInstance().getTheme());
    }

    /**
     * Does nothing until a listener is set; otherwise sends the field's full current text.
     */
    private void submitQuery() {
        if (this.queryListener != null) {
            queryListener.onQueryTextSubmit(searchEditText.getText().toString());
        }
    }

    private void applyTheme(ColorTheme themeColors) {
        int textColor = themeColors.getTextColor();
        searchEditText.setTextColor(textColor);
        // The hint is the text color at alpha 48 of 255, about 19% opacity. The selection
        // highlight is the accent color at 77, about 30%.
        searchEditText.setHintTextColor(ColorUtils.setAlphaComponent(themeColors.getTextColor(), 48));
        searchEditText.setHighlightColor(ColorUtils.setAlphaComponent(themeColors.getAccentColor(), 77));

        // The pill background is faint black on light themes and faint white on dark ones, both at
        // alpha 0x0D.
        findViewById(R.id.search_plate).setBackground(DrawableUtils.createRoundDrawable(1000,
                themeColors.isLight() ? 0x0D000000 : 0x0DFFFFFF));
        // The close icon is tinted with the text color at alpha 153, which is 60% opacity.
        ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf
                (ColorUtils.setAlphaComponent(themeColors.getTextColor(), 153)));
        ViewUtils.setBackground(closeButton, DrawableUtils.createDrawable(Color.TRANSPARENT,
                themeColors.getPrimaryColor()));
    }

    public EditText getEditText() {
        return searchEditText;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // Clearing the text fires onTextChanged, which passes an empty query to the listener
            // and hides this button.
            searchEditText.setText("");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            submitQuery();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the submit.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Makes sure the listener always receives a non-null string.
        if (text == null) {
            text = "";
        }
        if (this.queryListener != null) queryListener.onQueryTextChange(text.toString());
        if (text.length() > 0) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space reserved while it is
            // hidden.
            this.closeButton.setVisibility(View.INVISIBLE);
        }

    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryListener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
