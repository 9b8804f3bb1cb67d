/*
 * Watches the progress bar's animation and acts only when it ends; the start, cancel and repeat
 * callbacks do nothing.
 */
package app.browser3;

import android.animation.Animator;
import android.view.View;
import android.widget.ProgressBar;

// Hides the progress bar when its animation ends full; mode 0 for BrowserView, 1 for WebViewConfigurator
public final class ProgressAnimationListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object owner;

    public ProgressAnimationListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Any mode other than 0 casts owner to WebViewConfigurator, so owner must match mode.
        ProgressBar bar = mode == 0 ? ((BrowserView) owner).progressBar : ((WebViewConfigurator) owner).progressBar;
        // An animation that ends below 100, for example at 60 during a load, leaves the bar
        // visible for the next step.
        if (bar.getProgress() >= 100) {
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
