/*
 * Adapts the popup's list of preset names to rows, each with an icon and a name. Both are tinted
 * in the accent colour when the row equals the popup's selectedIndex and in the inactive colour
 * otherwise.
 */
package app.equalizer;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import util.StringUtils;

import java.util.ArrayList;

public final class EqualizerAdapter extends BaseAdapter {
    /**
     * Taken once when the adapter is built, so a later accent change does not show until a new
     * adapter is made.
     */
    public final int activeColor;
    public final int inactiveColor;
    /**
     * Replaced whole by EqualizerPopup.show; getCount treats null as empty.
     */
    public ArrayList items;
    public final EqualizerPopup popup;

    public EqualizerAdapter(EqualizerPopup equalizerPopup) {
        this.popup = equalizerPopup;
        this.items = new ArrayList();
        this.activeColor = StringUtils.getAccentColor();
        this.inactiveColor = -570425344;
    }

    @Override
    public final int getCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        EqualizerItemHolder equalizerItemHolder;
        EqualizerPopup equalizerPopup = this.popup;
        // Row views are inflated only when none is recycled, and the holder is kept in the view's
        // tag so that reuse skips the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(equalizerPopup.host).inflate(R.layout.video_item_equalizer_popup, viewGroup, false);
            equalizerItemHolder = new EqualizerItemHolder();
            equalizerItemHolder.icon = (ImageView) view.findViewById(R.id.item_equalizer_popup_icon);
            equalizerItemHolder.name = (TextView) view.findViewById(R.id.item_equalizer_popup_name);
            view.setTag(equalizerItemHolder);
        } else {
            equalizerItemHolder = (EqualizerItemHolder) view.getTag();
        }
        // PRESET_ICONS has 22 entries, so positions 0 to 21 get their own icon and every later
        // position shares the generic defined-effect icon.
        if (i >= 22) {
            equalizerItemHolder.icon.setImageResource(R.drawable.video_vector_effect_defined);
        } else {
            equalizerItemHolder.icon.setImageResource(EqualizerPopup.PRESET_ICONS[i]);
        }
        equalizerItemHolder.icon.setColorFilter(Color.BLACK);
        equalizerItemHolder.name.setText((CharSequence) this.items.get(i));
        TextView textView = equalizerItemHolder.name;
        int selectedIndex = equalizerPopup.selectedIndex;
        int inactive = this.inactiveColor;
        int active = this.activeColor;
        textView.setTextColor(selectedIndex == i ? active : inactive);
        ImageView imageView = equalizerItemHolder.icon;
        if (equalizerPopup.selectedIndex != i) {
            active = inactive;
        }
        // This LightingColorFilter multiplies the icon by the chosen colour and adds 1; it
        // replaces the plain colour filter set above.
        imageView.setColorFilter(new LightingColorFilter(active, 1));
        return view;
    }
}
