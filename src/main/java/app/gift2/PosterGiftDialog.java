/*
 * Dialog variant that shows a decoded poster bitmap above the gift's icon, title and description.
 * In portrait, adjustPosterLayout sizes the poster and description text from the screen's aspect
 * ratio. bindViews then sets the final line spacing from the screen width in dp. All tappable
 * views, including the poster, route to BaseGiftDialog.onClick.
 */
package app.gift2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.GiftPosterView;

import util.DensityUtils;
import util.ScreenUtils;

import app.wall.image.BitmapLoader;

import app.gift.GiftFilters;

import res.Ids;
import res.Layouts;

public class PosterGiftDialog extends BaseGiftDialog
{

    /**
     * create passes only a bitmap it has already checked for null.
     */
    private Bitmap posterBitmap;

    public PosterGiftDialog(Activity requireActivity, GiftEntity giftEntity, boolean horizontal,
                            Bitmap bitmap)
    {
        super(requireActivity, giftEntity, horizontal);
        posterBitmap = bitmap;
    }

    @Override // app.gift2.BaseGiftDialog
    public int getLayoutId()
    {
        if (landscape)
        {
            return Layouts.giftDialogPosterLand;
        }
        return Layouts.giftDialogPoster;
    }

    @Override // app.gift2.BaseGiftDialog
    public void bindViews()
    {
        TextView textView;
        ImageView imageView = (ImageView) this.activity.findViewById(Ids.dialogIcon);
        GiftPosterView giftPosterView = (GiftPosterView) this.activity.findViewById(Ids.dialogPoster);
        giftPosterView.setImageBitmap(posterBitmap);
        TextView textView2 = (TextView) this.activity.findViewById(Ids.dialogTitle);
        TextView textView3 = (TextView) this.activity.findViewById(Ids.dialogDescription);
        textView2.setText(this.entity.getTitle());
        textView3.setText(GiftFilters.format(this.activity, this.entity.getDescription()));
        adjustPosterLayout(giftPosterView, textView3);
        // Width in dp is pixels divided by density. For example, 1080 px at density 3 gives 360
        // dp, which is not below 360, so portrait gets a 1.4 multiplier. Below 360 dp, or in
        // landscape, it gets 1.0. The existing extra spacing is kept in both cases.
        if (ScreenUtils.getScreenWidth(this.activity) / this.activity.getResources().getDisplayMetrics().density < 360 || this.landscape) {
            textView = textView3;
            textView.setLineSpacing(textView.getLineSpacingExtra(), 1.0f);
        } else {
            textView = textView3;
            textView.setLineSpacing(textView.getLineSpacingExtra(), 1.4f);
        }
        BitmapLoader.display(imageView, this.entity.getIconPath());
        imageView.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView.setOnClickListener(this);
        this.activity.findViewById(Ids.dialogClose).setOnClickListener(this);
        this.activity.findViewById(Ids.giftClickArea).setOnClickListener(this);
        this.activity.findViewById(Ids.dialogButton).setOnClickListener(this);
        this.activity.findViewById(Ids.dialogPoster).setOnClickListener(this);
    }

    private void adjustPosterLayout(View view, TextView textView)
    {
        if (!landscape)
        {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null)
            {
                // Without existing params, the poster gets full width and zero height, so its
                // height comes from its weight.
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            }
            int screenWidth = ScreenUtils.getScreenWidth(this.activity);
            int screenHeight = ScreenUtils.getScreenHeight(this.activity);
            // If either screen dimension is not positive, nothing is changed, not even newly
            // created params.
            if (screenWidth > 0 && screenHeight > 0)
            {
                // Height over width. For 1080x1920 this is about 1.778, which falls in the second
                // band: weight 100, 12dp top margin, 14sp text. For 1080x2340 it is about 2.17,
                // which falls in the last band: weight 20, 4dp top margin, 15sp text.
                float aspectRatio = (float) screenHeight / (float) screenWidth;
                float spacingMultiplier;
                float textSize;
                if (aspectRatio < 1.67f)
                {
                    float spacingMultiplier2 = 1.1f;
                    layoutParams.weight = 100.0f;
                    layoutParams.topMargin = DensityUtils.dpToPx(this.activity, 8.0f);
                    spacingMultiplier = spacingMultiplier2;
                    textSize = 13.0f;
                } else if (aspectRatio < 1.78f)
                {
                    float spacingMultiplier3 = 1.2f;
                    layoutParams.weight = 100.0f;
                    layoutParams.topMargin = DensityUtils.dpToPx(this.activity, 12.0f);
                    spacingMultiplier = spacingMultiplier3;
                    textSize = 14.0f;
                } else if (aspectRatio < 2.0f)
                {
                    float spacingMultiplier4 = 1.3f;
                    layoutParams.weight = 30.0f;
                    layoutParams.topMargin = DensityUtils.dpToPx(this.activity, 16.0f);
                    spacingMultiplier = spacingMultiplier4;
                    textSize = 14.0f;
                } else
                {
                    layoutParams.weight = 20.0f;
                    layoutParams.topMargin = DensityUtils.dpToPx(this.activity, 4.0f);
                    spacingMultiplier = 1.4f;
                    textSize = 15.0f;
                }
                textView.setLineSpacing(textView.getLineSpacingExtra(), spacingMultiplier);
                // The text size must be set first, because the next line reads it back in pixels.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // Bottom margin is the top margin minus the text height in pixels. At density 3
                // and font scale 1, 4dp (12 px) minus 15sp (45 px) gives -33.
                layoutParams.bottomMargin = (int) (((float) layoutParams.topMargin) - textView.getTextSize());
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
