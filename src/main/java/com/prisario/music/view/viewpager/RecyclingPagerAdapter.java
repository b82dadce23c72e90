package com.prisario.music.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class RecyclingPagerAdapter extends BasePagerAdapter {
	public static abstract class PagerItem {
		private int position;
		public View view;

		public PagerItem(View view) {
			this.view = view;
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
	public void destroyItem(ViewGroup container, int position, Object object) {
		PagerItem pagerItem = (PagerItem) object;
		container.removeView(pagerItem.view);
		activeItems.remove(pagerItem);
		recycledItems.add(pagerItem);
	}

	@Override
	public int getItemPosition(Object object) {
		if (getCount() != 0) {
			PagerItem pagerItem = (PagerItem) object;
			if (pagerItem.getPosition() < getCount() && !isItemValid(pagerItem)) {
				return -1;
			}
		}
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PagerItem pagerItem;
		if (!recycledItems.isEmpty()) {
			pagerItem = recycledItems.remove(0);
		} else {
			pagerItem = createItem(position);
		}

		pagerItem.position = position;
		bindItem(pagerItem);

		pagerItem.view.setTag(pagerItem);
		resetLayoutParams(pagerItem.view);
		container.addView(pagerItem.view);
		activeItems.add(pagerItem);
		return pagerItem;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((PagerItem) object).view;
	}

	public List<PagerItem> getActiveItems() {
		return activeItems;
	}
}
