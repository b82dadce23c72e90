/*
 * Base of the newer screens, which build themselves in their own onCreate order (see
 * base.BaseActivity). It keeps everything BActivity gives a screen but skips BActivity's older
 * create hooks.
 */
package host;

import android.os.Bundle;

import com.prisario.base.activity.BActivity;

public abstract class ContextHost extends BActivity {

    @Override
    protected boolean interceptCreate(Bundle savedInstanceState) {
        return true;
    }
}
