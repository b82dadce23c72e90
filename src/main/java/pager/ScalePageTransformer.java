package pager;

import android.content.Context;
import android.view.View;

import util.ScreenUtils;

/**
 * Generic page style for ViewPager
 *
 */
public class ScalePageTransformer extends BasePageTransformer {

    private final float minScale;

    public ScalePageTransformer() {
        super();
        minScale = 0.85f;
    }
    public ScalePageTransformer(Context context) {
        super();
        int[] wh= ScreenUtils.getScreenSize(context,false,false);
        // Use a smaller scale on tall screens
        if(((float) wh[1]/(float)wh[0])>2.25){
            minScale=0.75f;
        } else {
            minScale=0.85f;
        }
    }


    @Override

    public void onTransformPage(View page, float position) {

        if (position >= -1 || position <= 1) {

            // Modify the default slide transition to shrink the page as well

            final float height = page.getHeight();

            final float width = page.getWidth();

            final float scaleFactor = Math.max(minScale, 1 - Math.abs(position));

            final float vertMargin = height * (1 - scaleFactor) / 2;

            final float horzMargin = width * (1 - scaleFactor) / 2;


            // Center the pivot

            page.setPivotY(0.5f * height);

            page.setPivotX(0.5f * width);

            if (position < 0)

            {

                final float dpX = horzMargin - vertMargin / 2;

                page.setTranslationX(dpX);

            } else  {

                final float dpX = -horzMargin + vertMargin / 2;

                page.setTranslationX(dpX);

            }





            // Scale the page down (between minScale and 1)

            page.setScaleX(scaleFactor);

            page.setScaleY(scaleFactor);

            // Keep the page fully opaque

            page.setAlpha(1f);

        }

    }

}
