/*
 * Copies each animated value into the owner's progress field and into its progress bar, so the two
 * stay equal during the animation.
 */
package app.browser3;

import android.animation.ValueAnimator;

// Moves the progress bar with the animation; mode 0 for BrowserView, 1 for WebViewConfigurator
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object owner;

    public ProgressUpdateListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must be built with int values; a float animator would make this cast fail.
        int value = (Integer) animation.getAnimatedValue();
        if (mode == 0) {
            BrowserView view = (BrowserView) owner;
            view.progress = value;
            view.progressBar.setProgress(value);
        } else {
            // Any mode other than 0 reaches this branch, so owner must then be a
            // WebViewConfigurator.
            WebViewConfigurator configurator = (WebViewConfigurator) owner;
            configurator.progress = value;
            configurator.progressBar.setProgress(value);
        }
    }
}
