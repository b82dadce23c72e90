/*
 * Text field of the audio editor holding a clip bound as minutes, seconds and hundredths
 * ("01:05.30"). Typing starts editing; when the field loses focus, the IME action is pressed or
 * the keyboard hides, finishEditing reads the typed time, keeps it between the minimum and
 * maximum, shows it formatted and asks the listener to move the bound (onFastForward with this
 * field).
 */
package com.prisario.music.model.soundclip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.audio.OnInputTimeChangedListener;

import java.util.Locale;

public class TimeEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    public boolean isEditing;
    public int minTime;
    public int maxTime = Integer.MAX_VALUE;
    /** The last time shown or accepted, in milliseconds. */
    public int time;
    public OnInputTimeChangedListener listener;

    public TimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
    }

    public static String formatTime(int millis) {
        if (millis < 0) {
            millis = 0;
        }
        int minutes = millis / 60000;
        int seconds = millis / 1000 % 60;
        int hundredths = millis / 10 % 100;
        return String.format(Locale.US, "%02d:%02d.%02d", minutes, seconds, hundredths);
    }

    /**
     * Reads "m:s.hh", "m:s" or plain seconds; anything else gives -1.
     */
    public static int parseTime(String text) {
        try {
            String[] parts = text.trim().split(":");
            int minutes = parts.length > 1 ? Integer.parseInt(parts[0].trim()) : 0;
            float seconds = Float.parseFloat(parts[parts.length - 1].trim());
            return Math.round(minutes * 60000 + seconds * 1000);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getTime() {
        return time;
    }

    public void setOnInputTimeChangedListener(OnInputTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The screen shows its bounds through setText, so a time shown there is the one that an
     * entry finishEditing can't read falls back to.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        int shown = parseTime(String.valueOf(text));
        if (shown >= 0) {
            time = shown;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            isEditing = true;
        } else if (isEditing) {
            finishEditing();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            finishEditing();
        }
        return false;
    }

    public void finishEditing() {
        isEditing = false;
        int typed = parseTime(String.valueOf(getText()));
        if (typed >= 0) {
            time = Math.max(minTime, Math.min(maxTime, typed));
        }
        setText(formatTime(time));
        if (listener != null) {
            listener.onFastForward(this);
        }
    }
}
