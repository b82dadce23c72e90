/*
 * Lists theme previews with an optional leading add tile, chosen by view type: a null item becomes
 * an AddThemeViewHolder and any other item a ThemeItemViewHolder. setThemeResult inserts that null
 * only for a group that covers all themes. addTheme stores the given theme as the adapter payload,
 * and each item holder reads it in updateState to decide whether to show its selection frame.
 * Long-pressing a theme of type TYPE_SDCARD opens a SkinMenuDialog for it.
 */
package adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.model.theme.PictureColorTheme;

import app.dialog2.SkinMenuDialog;
import loader.PictureLoader;
import app.theme.ThemeGroup;

import util.MusicUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import skin.ThemeColorBase;

import java.util.List;

public class ThemeWithAddAdapter extends ObjectListAdapter {




	private boolean showAddItem;

	public ThemeWithAddAdapter(LayoutInflater inflater) {
		super(inflater);
	}

	@Override
	public int getItemViewType(int position) {
		// Null items get view type 0, the add tile; all others get 1.
		return getItem(position) == null ? 0 : 1;
	}

	@Override
	public ObjectListAdapter.ObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			return new AddThemeViewHolder(this, inflater.inflate(R.layout.activity_theme_item_add, parent, false));
		}
		return new ThemeItemViewHolder(this, inflater.inflate(R.layout.activity_theme_item, parent, false));
	}

	public void addTheme(DefaultColorTheme theme) {
		super.setPayload(theme);
	}

	public void setThemeResult(ThemeGroup themeGroup) {
		showAddItem = themeGroup.isAll();
		List themes = themeGroup.getThemes();
		// An empty list gets no add tile, and a list already led by null does not get a second
		// one.
		if (showAddItem && !themes.isEmpty() && themes.get(0) != null) {
			// Inserts into the list returned by getThemes before handing it to setItems.
			themes.add(0, null);
		}
		setItems(themes);
	}

	public static class ThemeItemViewHolder extends ObjectListAdapter.ObjectHolder implements View.OnLongClickListener {

		private final ImageView cover;
		private final FrameLayout selectFrame;
		private final ImageView selectImage;
		private final BaseActivity activity;

		public ThemeItemViewHolder(ObjectListAdapter objectListAdapter, View view) {
			super(objectListAdapter, view);
			cover = (ImageView) view.findViewById(R.id.item_theme_image);
			selectFrame = (FrameLayout) view.findViewById(R.id.item_theme_select);
			selectImage = (ImageView) view.findViewById(R.id.image_select);
			// Clicks and long clicks come from the cover image, not the whole row; onClick passes
			// only cover clicks on to the base holder.
			cover.setOnLongClickListener(this);
			cover.setOnClickListener(this);
			// Assumes the holder's context is a BaseActivity, which onLongClick needs for its
			// fragment manager.
			this.activity = (BaseActivity) view.getContext();
		}

		@Override
		public void updateState() {
			ThemeColorBase current = (DefaultColorTheme) getAdapter().getPayload();
			// A payload theme whose hidesSelection is true hides the frame on every item;
			// otherwise the frame shows only on the item equal to the payload.
			boolean selected = current != null && current.hidesSelection();
			ViewUtils.setGone(selectFrame, selected || !MusicUtil.isEqual(item, current));
		}

		@Override
		public void bindItem(Object item) {
			bindColorTheme((DefaultColorTheme) item);
		}

		public void bindColorTheme(DefaultColorTheme theme) {
			// The tint comes from the holder's item field rather than from the theme parameter.
			ImageViewCompat.setImageTintList(selectImage, ColorStateList.valueOf(((DefaultColorTheme) item).getTextColor()));

			Object firstImage = theme.getImageSource(0);
			if (firstImage instanceof Drawable) {
				PictureLoader.loadDrawable(cover, (Drawable) firstImage);
			} else if (firstImage instanceof Integer) {
				PictureLoader.loadResource(cover, (Integer) firstImage);
			} else {
				// Anything that is neither a Drawable nor a resource id is loaded as a path, with
				// default_pic_v as the placeholder.
				PictureLoader.loadPath(cover, firstImage.toString(), R.drawable.default_pic_v);
			}
		}

		@Override
		public void onClick(View v) {
			if (v == cover) {
				super.onClick(v);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Only themes from the SD card get the menu; returning false for the rest leaves the
			// long press unconsumed.
			if (((DefaultColorTheme) item).getType() == PictureColorTheme.TYPE_SDCARD) {
				SkinMenuDialog.newInstance((ColorTheme) item).show(activity.getSupportFragmentManager(), null);
				return true;
			}
			return false;
		}
	}

	public static class AddThemeViewHolder extends ObjectListAdapter.ObjectHolder {
		public AddThemeViewHolder(ObjectListAdapter objectListAdapter, View view) {
			super(objectListAdapter, view);
		}

		@Override
		public void updateState() {

		}

		@Override
		public void bindItem(Object item) {
			// The add tile's item is null; casting null succeeds, and bindAdd sets nothing.
			bindAdd((DefaultColorTheme) item);
		}

		public void bindAdd(DefaultColorTheme theme) {
		}
	}
}
