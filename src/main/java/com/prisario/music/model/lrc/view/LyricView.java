/*
 * Hosts the lyric drawer (a LyricViewCallback) and keeps the lyric style in the view, so each new
 * drawer given through setLyricDrawer starts with the current sizes, colours, typeface, alignment,
 * auto scroll and playback time. The view forwards its size, drawing, scroller refresh and touches
 * to the drawer; a touch the drawer leaves alone goes to the ordinary click handling. The time
 * handed to the drawer is the playback time plus the song's lyric offset. Without a drawer the
 * view draws nothing.
 */
package com.prisario.music.model.lrc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import audio.mp3.music.player.R;

import lyric2.LyricListener;
import lyric2.LyricViewCallback;

public class LyricView extends View {
    /**
     * The current drawer, or null before the first lyric request.
     */
    public LyricViewCallback callback;
    private LyricListener lyricTextChangeListener;
    private float normalTextSize;
    private float currentTextSize;
    private int normalTextColor = 0x99FFFFFF;
    private int currentTextColor = Color.WHITE;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * 0 start, 1 centre, 2 end, as stored in the "lyric_align" preference.
     */
    private int textAlign = 1;
    private int maxLines;
    private int lineSpacing;
    private int fadeHeight;
    private boolean autoScroll;
    private int timeOffset;
    private long currentTime;

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        currentTextSize = normalTextSize;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricViewAttrs);
            normalTextSize = a.getDimension(R.styleable.LyricViewAttrs_android_textSize, normalTextSize);
            currentTextSize = normalTextSize;
            normalTextColor = a.getColor(R.styleable.LyricViewAttrs_android_textColor, normalTextColor);
            currentTextColor = a.getColor(R.styleable.LyricViewAttrs_android_textColorHighlight, currentTextColor);
            maxLines = a.getInt(R.styleable.LyricViewAttrs_android_maxLines, 0);
            lineSpacing = a.getDimensionPixelSize(R.styleable.LyricViewAttrs_android_lineSpacingExtra, 0);
            fadeHeight = a.getDimensionPixelSize(R.styleable.LyricViewAttrs_android_fadingEdgeLength, 0);
            int gravity = a.getInt(R.styleable.LyricViewAttrs_android_gravity, Gravity.CENTER_HORIZONTAL);
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            textAlign = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? 2 : 1;
            a.recycle();
        }
    }

    /**
     * The line limit the layout gives; a positive value makes the lyric loaders pick the static
     * drawer instead of the scrolling one.
     */
    public int getMaxLines() {
        return maxLines;
    }

    public boolean hasLyrics() {
        LyricViewCallback drawer = callback;
        return drawer != null && drawer.getLyricInfo() != null;
    }

    public void setOnLyricTextChangeListener(LyricListener listener) {
        this.lyricTextChangeListener = listener;
    }

    /**
     * Replaces the drawer: the old one is detached, the new one attached and given the current
     * style, size and time, and the change listener is told.
     */
    public void setLyricDrawer(LyricViewCallback drawer) {
        LyricViewCallback old = callback;
        if (old == drawer) {
            return;
        }
        if (old != null) {
            old.reset();
        }
        callback = drawer;
        if (drawer != null) {
            drawer.attachView(this);
            drawer.setBold(isEnabled());
            drawer.setSpacing(currentTextSize);
            drawer.setTextSize(normalTextSize);
            drawer.setGravity(currentTextColor);
            drawer.setLineSpacing(normalTextColor);
            drawer.setTypeface(typeface);
            drawer.setLineCount(textAlign);
            drawer.setTextColor(maxLines);
            drawer.setOffset(lineSpacing);
            drawer.setAlignment(fadeHeight);
            if (getWidth() > 0 && getHeight() > 0) {
                drawer.setMargins(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            }
            drawer.setShadow(autoScroll);
            drawer.seekTo(currentTime + timeOffset);
        }
        if (lyricTextChangeListener != null) {
            lyricTextChangeListener.onLyricTextChanged(this);
        }
        invalidate();
    }

    /**
     * Size in sp, for both the current line and the other lines.
     */
    public void setTextSize(int sizeSp) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        normalTextSize = size;
        currentTextSize = size;
        if (callback != null) {
            callback.setSpacing(size);
            callback.setTextSize(size);
        }
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        if (callback != null) {
            callback.setGravity(color);
        }
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        if (callback != null) {
            callback.setLineSpacing(color);
        }
        invalidate();
    }

    /**
     * 0 start, 1 centre, 2 end.
     */
    public void setTextAlign(int align) {
        textAlign = align;
        if (callback != null) {
            callback.setLineCount(align);
        }
        invalidate();
    }

    /**
     * A Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
     */
    public void setTextTypeface(int style) {
        typeface = Typeface.defaultFromStyle(style);
        if (callback != null) {
            callback.setTypeface(typeface);
        }
        invalidate();
    }

    public void setAutoScroll(boolean autoScroll) {
        if (this.autoScroll != autoScroll) {
            this.autoScroll = autoScroll;
            if (callback != null) {
                callback.setShadow(autoScroll);
            }
        }
    }

    /**
     * The song's lyric offset in milliseconds, added to every playback time.
     */
    public void setTimeOffset(int offset) {
        if (timeOffset != offset) {
            timeOffset = offset;
            if (callback != null) {
                callback.seekTo(currentTime + timeOffset);
            }
        }
    }

    public void setCurrentTime(long time) {
        currentTime = time;
        if (callback != null) {
            callback.seekTo(time + timeOffset);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (callback != null) {
            callback.setBold(enabled);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.setMargins(w, h, getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (callback != null) {
            callback.drawLyric(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (callback != null) {
            callback.refresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null && callback.onLyricTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
