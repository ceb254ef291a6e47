package ui.animation;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import i2.h_2;

/**
 * Starts and stops the animatable drawable of an image view along with the lifecycle.
 */
public final class AnimatedImageObserver implements DefaultLifecycleObserver {
    
    /**
     * Observers compare equal by image view, so two observers for the same view are
     * interchangeable; hashCode follows the view to match.
     */
    public final ImageView imageView;
    
    /**
     * False until the start callback, so a drawable set before then stays stopped.
     */
    public boolean started;
    
    /**
     * @param imageView The image view containing the animatable drawable to animate.
     */
    public AnimatedImageObserver(ImageView imageView) {
        this.imageView = imageView;
    }
    
    // Lifecycle callback that stops the animation.
    @Override
    public final void onStop(LifecycleOwner owner) {
        started = false;
        updateAnimation();
    }
    
    // Lifecycle callback that starts the animation.
    @Override
    public final void onStart(LifecycleOwner owner) {
        started = true;
        updateAnimation();
    }
    
    /**
     * Applies the current started flag to whatever drawable the view holds; a null or
     * non-animatable drawable is left alone.
     */
    public final void updateAnimation() {
        final Animatable animatable = imageView.getDrawable() instanceof Animatable ? (Animatable) imageView.getDrawable() : null;
        if (animatable == null) return;
        if (started) {
            animatable.start();
        } else {
            animatable.stop();
        }
    }
    
    /**
     * Stops the current animation, replaces the drawable and updates the animation
     * status with the current lifecycle status
     *
     * @param drawable New drawable.
     */
    public final void setDrawable(Drawable drawable) {
        final Animatable oldDrawable = imageView.getDrawable() instanceof Animatable ?
                                       (Animatable) imageView.getDrawable() : null;
        
        // The outgoing drawable is stopped first, since updateAnimation only sees the new one and
        // would leave the old one running.
        if (oldDrawable != null) oldDrawable.stop();
        
        this.imageView.setImageDrawable(drawable);
        updateAnimation();
    }
    
    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof AnimatedImageObserver && h_2.a(this.imageView,
                ((AnimatedImageObserver) other).imageView);
    }
    
    @Override
    public final int hashCode() {
        return imageView.hashCode();
    }
}
