/*
 * A Toolbar whose measured height is forced to the theme's actionBarSize, plus the status bar
 * height on KitKat and later. That extra height is also set as top padding, so the content sits
 * below the status bar. The width spec passes through unchanged.
 */
package com.prisario.music.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;

import util.ScreenUtils;

import audio.mp3.music.player.R;

public class SpecialToolbarForCollapsing extends Toolbar
{

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        // 设置actionbar高度
        TypedValue tv = new TypedValue();
        // Resolved on each measure pass; getDimension converts the value to pixels with the
        // display metrics.
        getContext().getTheme().resolveAttribute( R.attr.actionBarSize, tv, true );
        int actionBarSize = (int) tv.getDimension( getContext()
                .getResources().getDisplayMetrics() );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            int statusHeight = ScreenUtils.getStatusBarHeight( getContext() );
            // Only the top padding is replaced, and this happens on each measure pass.
            setPadding( getPaddingLeft(), statusHeight, getPaddingRight(), getPaddingBottom() );
            actionBarSize += statusHeight;
        }
        // EXACTLY makes the toolbar ignore the height its parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec( actionBarSize, MeasureSpec.EXACTLY );

        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    public SpecialToolbarForCollapsing( Context context )
    {
        super( context );
    }

    public SpecialToolbarForCollapsing( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public SpecialToolbarForCollapsing( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }
}
