/*
 * Shows the gift total from the AppWallManager singleton as a badge. The badge is INVISIBLE, still
 * taking its space, when the total is zero or less. It listens for data changes only while
 * attached to a window and draws its own text centered both ways.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.wall.AppWallDataSource.DataChangeListener;
import util.DensityUtils;
import app.wall2.AppWallManager;

public class AppWallCountView extends AppCompatTextView implements DataChangeListener {
    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes before registering, so the badge is current even if no change event ever
        // arrives.
        onDataChanged();
        AppWallManager.getInstance().addListener(this);
    }

    @Override
    public void onDataChanged() {
        int count =  AppWallManager.getInstance().getGiftTotal();
        if (count > 0){
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        }else{
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addListener in onAttachedToWindow; without it the singleton would keep a
        // reference to this detached view.
        AppWallManager.getInstance().removeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Replaces TextView drawing without calling super: the text is centered at half the width,
        // with a baseline that DensityUtils computes from the paint at half the height, so padding
        // and gravity are ignored.
        Paint paint = getPaint();
        CharSequence charSequence = getText();
        if (charSequence != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getCurrentTextColor());
            canvas.drawText(charSequence, 0, charSequence.length(), getWidth() / 2f, DensityUtils.getTextBaseline(paint, getHeight() / 2f),
                    paint);
        }
    }

}
