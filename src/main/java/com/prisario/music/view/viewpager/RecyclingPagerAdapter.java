/*
 * Pager adapter that keeps each page as a holder wrapping its view and reuses the holders of
 * removed pages. instantiateItem takes a recycled holder or asks createItem for one, sets its
 * position, calls bindItem, clears pager layout data and adds the view. destroyItem removes the
 * view and moves the holder from the active list to the recycled list. Subclasses supply creation,
 * binding and the validity test used by getItemPosition.
 */
package com.prisario.music.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import pager.BasePagerAdapter;
import pager.RecycleHolder;

public abstract class RecyclingPagerAdapter extends BasePagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	/**
	 * Holder whose position field is set by instantiateItem before each bind.
	 */
	public static abstract class PagerItem extends RecycleHolder {
		public PagerItem(View view) {
			super(view);
		}

		public int getPosition() {
			return position;
		}
	}

	private final List<PagerItem> recycledItems = new LinkedList<>();
	private final List<PagerItem> activeItems = new LinkedList<>();

	public abstract void bindItem(PagerItem pagerItem);

	public abstract PagerItem createItem(int position);

	public abstract boolean isItemValid(PagerItem pagerItem);

	/**
	 * A recycled view still carries the pager layout fields of its last slot; zeroing them makes
	 * the pager treat it as a new, unmeasured page. Views with no params or with other param types
	 * are left unchanged.
	 */
	private static void resetLayoutParams(View view) {
		if (view.getLayoutParams() != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams instanceof LoopViewPager.LayoutParams) {
				LoopViewPager.LayoutParams lp = (LoopViewPager.LayoutParams) layoutParams;
				lp.isDecor = false;
				lp.gravity = 0;
				lp.widthFactor = 0;
				lp.needsMeasure = false;
				lp.position = 0;
				lp.childIndex = 0;
			} else if (layoutParams instanceof ViewPager.LayoutParams) {
				ViewPager.LayoutParams lp = (ViewPager.LayoutParams) layoutParams;
				lp.isDecor = false;
				lp.gravity = 0;
				lp.widthFactor = 0;
				lp.needsMeasure = false;
				lp.position = 0;
				lp.childIndex = 0;
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, Object object) {
		PagerItem pagerItem = (PagerItem) object;
		container.removeView(pagerItem.view);
		activeItems.remove(pagerItem);
		recycledItems.add(pagerItem);
	}

	/** POSITION_UNCHANGED keeps the page after a data change; POSITION_NONE has it made again. */
	public int getItemPosition(Object object) {
		// With zero pages, every page gets POSITION_NONE.
		if (getCount() != 0) {
			PagerItem pagerItem = (PagerItem) object;
			if (pagerItem.getPosition() < getCount() && !isItemValid(pagerItem)) {
				return POSITION_UNCHANGED;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public PagerItem instantiateItem(ViewGroup container, int position) {
		PagerItem pagerItem;
		// Any recycled holder is reused whatever position it served before, so all pages share one
		// view kind and bindItem must fill it for the new position.
		if (!recycledItems.isEmpty()) {
			pagerItem = recycledItems.remove(0);
		} else {
			pagerItem = createItem(position);
		}

		pagerItem.position = position;
		bindItem(pagerItem);

		// The tag lets code that holds only the view reach its holder.
		pagerItem.view.setTag(pagerItem);
		resetLayoutParams(pagerItem.view);
		container.addView(pagerItem.view);
		activeItems.add(pagerItem);
		return pagerItem;
	}

	/**
	 * The object is the holder returned by instantiateItem.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == ((PagerItem) object).view;
	}

	public List<PagerItem> getActiveItems() {
		// Returns the list itself, so changes made by callers change what the adapter tracks.
		return activeItems;
	}
}
