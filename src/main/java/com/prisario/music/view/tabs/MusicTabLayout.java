package com.prisario.music.view.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import styleable.CropStyleable;

public class MusicTabLayout extends TabLayout {
	private int indicatorHeight;
	private int dividerColor;
	private int dividerWidth;
	private int dividerHeight;
	private Paint indicatorPaint;

	public MusicTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("CustomViewStyleable")
	public MusicTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = null;
		try {
			a = context.obtainStyledAttributes(attrs, CropStyleable.musicTabLayout);
			indicatorHeight = a.getDimensionPixelSize(11, 0);
		} finally {
			if (a != null) {
				a.recycle();
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dividerColor == 0 || dividerWidth == 0 || dividerHeight == 0) {
			return;
		}
		if (indicatorPaint == null) {
			indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			indicatorPaint.setColor(dividerColor);
			indicatorPaint.setStrokeWidth(dividerWidth);
			indicatorPaint.setStyle(Paint.Style.STROKE);
			indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		LinearLayout parent = (LinearLayout) getChildAt(0);
		if (parent == null) {
			return;
		}
		int left = parent.getLeft();
		int top = parent.getTop();
		int count = parent.getChildCount();
		for (int i = 0; i < count - 1; i++) {
			View child = parent.getChildAt(i);
			int childLeft = child.getRight() + left;
			int childCenterY = (child.getTop() + child.getBottom()) / 2 + top;
			canvas.drawLine(childLeft, childCenterY - dividerHeight / 2.0f, childLeft, childCenterY + dividerHeight / 2.0f, indicatorPaint);
		}
	}

	@Override
	public Tab newTab() {
		Tab tab = super.newTab();
		tab.view.setOnLongClickListener(v -> true);
		return tab;
	}

	@Override
	public void setSelectedTabIndicator(Drawable tabSelectedIndicator) {
		super.setSelectedTabIndicator(tabSelectedIndicator);
		if (tabSelectedIndicator != null && indicatorHeight != 0) {
			setSelectedTabIndicatorHeight(indicatorHeight);
		}
	}

	@Override
	public void setSelectedTabIndicatorHeight(int height) {
		indicatorHeight = height;
		super.setSelectedTabIndicatorHeight(height);
	}
}
