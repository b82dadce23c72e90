/*
 * Shows a small themed tip dialog with a header image, a fixed message and an OK button that
 * dismisses it. The image box's aspect ratio is reset whenever orientation changes.
 */
package app.dialog2;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.mp3.music.player.R;

import app.ui.RoundOutlineUtils;
import app.ui.base.ThemedDialog;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.square.SquareImageView;
import volume.PageTransformer;

import util.DensityUtils;
import app.util4.ViewUtils;
import util.DrawableUtils;

import theme.ColorTheme;

public class SimultaneousTipDialog extends ThemedDialog implements View.OnClickListener {

    private SquareImageView squareImageView;

    public static SimultaneousTipDialog newInstance() {
        return new SimultaneousTipDialog();
    }

    @Override
    public boolean applyTheme(ColorTheme colorTheme, Object tag, View view) {
        if ("dialogButtonOK".equals(tag)) {
            // A 1000 dp radius makes the OK background a full pill.
            int radius = DensityUtils.dpToPx(view.getContext(), 1000.0f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundedBackground(colorTheme.getTextColor(), 452984831, radius));
            return true;
        } else if ("dialogImage".equals(tag)) {
            // 仅上方两个角为圆角
            int radius = DensityUtils.dpToPx(view.getContext(), 12.0f);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(colorTheme.getTextColor());
            float r = (float) radius;
            // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left.
            // So the first four values round the two top corners and the zeros keep the bottom
            // square.
            drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
            ViewUtils.setBackground(view, drawable);
            return true;
        }
        return super.applyTheme(colorTheme, tag, view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simultaneous_tip, null);

        int radius = DensityUtils.dpToPx(activity, 12.0f);
        // The whole dialog is clipped to 12 dp rounded corners.
        RoundOutlineUtils.setRoundedOutline(view, radius);

        squareImageView = (SquareImageView) view.findViewById(R.id.dialog_title);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        String msg = ((BaseActivity) activity).getString(R.string.simultaneous_play_dialog_msg_2);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(msg);

        // Called after squareImageView is assigned, so the first layout already has its ratio. The
        // null check covers calls that arrive before the view exists.
        onLandscapeChanged(landscape);
        return view;
    }

    @Override
    protected void onLandscapeChanged(boolean landscape) {
        if (squareImageView != null) {
            // The ratio comes from the landscape field: 0.24 in landscape and 0.3 otherwise.
            squareImageView.setSquare(new PageTransformer(this.landscape ? 0.24f : 0.3f));
        }
    }
}
