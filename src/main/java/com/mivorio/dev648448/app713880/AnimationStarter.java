/*
 * Runnable that starts an animation on a view held only weakly, so a queued run does not keep the
 * view alive; it skips the view once it is collected or while it is GONE.
 */
package com.mivorio.dev648448.app713880;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation)
    {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run()
    {
        View view = viewRef.get();

        if(view != null && animation != null && view.getVisibility() != View.GONE)
                view.startAnimation(animation);
    }
}
