/*
 * Number pad for a four-digit lock code: a row of four dots, filled for each digit typed, above
 * the keys 1 to 9, 0 and a delete key. Each key press tells the listener the number of digits so
 * far (onIndexChosen); the fourth digit hands the whole code to the listener (showMessage) a moment
 * later, and the next key press starts a new code. setCanClick(false) ignores the keys.
 */
package com.prisario.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.background.task.SpinnerCallback;
import app.callback.Callback;
import app.task3.RunnableTask;

public class NumberLockView extends View {
    private static final int CODE_LENGTH = 4;
    /**
     * Keys fill a 3-column grid row by row, so index = row * 3 + column. Index 9 is the blank cell
     * under 7, 10 is "0" and 11 is "del".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "del"};

    public Callback completeListener;
    /**
     * Holds the typed digits. NumberPwdView.clearInput empties it from outside to start a new
     * code.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    private boolean canClick = true;
    /**
     * Index into KEYS of the key under the finger, or -1 when none is pressed; onDraw highlights
     * it.
     */
    private int pressedKey = -1;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path deletePath = new Path();

    public NumberLockView(Context context) {
        this(context, null);
    }

    public NumberLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFFFFFFFF);
        dotPaint.setStrokeWidth(dp(1.5f));
        keyPaint.setColor(0x33FFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
        textPaint.setStrokeWidth(dp(2f));
    }

    public void setOnCompleteListener(Callback listener) {
        this.completeListener = listener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float dotsHeight() {
        return dp(56);
    }

    /**
     * Three equal columns across the width inside the padding; 280 dp with no padding gives about
     * 93 dp per column.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        // Four key rows share the height left under the dot band.
        return (getHeight() - getPaddingTop() - getPaddingBottom() - dotsHeight()) / 4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(280), widthMeasureSpec);
        // The wanted size is 280 dp wide and 56 + 4 * 72 = 344 dp tall; resolveSize lets the
        // parent's limits win.
        int height = resolveSize((int) (dotsHeight() + dp(72) * 4), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = dp(6);
        float centerY = getPaddingTop() + dotsHeight() / 2;
        float spacing = dp(28);
        // The four dots are centred as a group. With 28 dp spacing they sit at -42, -14, +14 and
        // +42 dp from the middle.
        float startX = getWidth() / 2f - spacing * (CODE_LENGTH - 1) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            // A dot is filled for each character in the buffer. After the fourth digit all four
            // stay filled until the next key press clears them.
            dotPaint.setStyle(i < inputBuffer.length() ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(startX + spacing * i, centerY, radius, dotPaint);
        }
        float cellW = cellWidth();
        float cellH = cellHeight();
        // Key circles take 40% of the cell's smaller side, so they fit in any aspect ratio.
        float keyRadius = Math.min(cellW, cellH) * 0.4f;
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].isEmpty()) {
                continue;
            }
            // i % 3 gives the column and i / 3 the row; "0" (i = 10) lands in column 1 of row 3.
            float cx = getPaddingLeft() + cellW * (i % 3) + cellW / 2;
            float cy = getPaddingTop() + dotsHeight() + cellH * (i / 3) + cellH / 2;
            if (i == pressedKey) {
                canvas.drawCircle(cx, cy, keyRadius, keyPaint);
            }
            if ("del".equals(KEYS[i])) {
                float half = keyRadius * 0.4f;
                deletePath.reset();
                deletePath.moveTo(cx + half, cy - half);
                deletePath.lineTo(cx - half, cy);
                deletePath.lineTo(cx + half, cy + half);
                // The delete chevron is drawn as a line with the text paint, so the style is
                // switched to STROKE and then put back to FILL for the digits that follow.
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(deletePath, textPaint);
                textPaint.setStyle(Paint.Style.FILL);
            } else {
                // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
                // down to centre the glyphs on cy.
                canvas.drawText(KEYS[i], cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    private int keyAt(float x, float y) {
        float top = getPaddingTop() + dotsHeight();
        // Points in the dot band or left of the padding map to no key. The check comes before the
        // int cast, which would round small negative offsets to column or row 0.
        if (y < top || x < getPaddingLeft()) {
            return -1;
        }
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - top) / cellHeight());
        // Points right of or below the grid are rejected, so KEYS[key] below stays within its 12
        // entries.
        if (column > 2 || row > 3) {
            return -1;
        }
        int key = row * 3 + column;
        // The blank cell counts as no key, so it can neither highlight nor type.
        return KEYS[key].isEmpty() ? -1 : key;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so a locked or disabled pad shows no
        // highlight.
        if (!canClick || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN is what lets this view receive the UP that follows.
                pressedKey = keyAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int key = keyAt(event.getX(), event.getY());
                // A key counts only if the finger lifts on the same key it went down on; sliding
                // to another key types nothing.
                if (key >= 0 && key == pressedKey) {
                    onKey(KEYS[key]);
                }
                pressedKey = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void onKey(String key) {
        // A full buffer means the last code was already handed on, so any key starts fresh. After
        // "1234", pressing "5" leaves "5", and pressing delete leaves the buffer empty.
        if (inputBuffer.length() >= CODE_LENGTH) {
            inputBuffer.setLength(0);
        }
        if ("del".equals(key)) {
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            }
        } else {
            inputBuffer.append(key);
        }
        // The digit count goes to the screen's indicator (SpinnerCallback); onProgress is the
        // pattern's "too few points" report and is not used by the pad.
        if (completeListener instanceof SpinnerCallback) {
            ((SpinnerCallback) completeListener).onIndexChosen(inputBuffer.length());
        }
        if (inputBuffer.length() == CODE_LENGTH && completeListener != null) {
            // The handoff is posted 150 ms later, after the invalidate in onTouchEvent, so the
            // fourth filled dot can be drawn first.
            postDelayed(new RunnableTask(29, this), 150);
        }
    }
}
