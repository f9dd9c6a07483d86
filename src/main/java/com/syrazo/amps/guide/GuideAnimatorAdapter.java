package com.syrazo.amps.guide;

import com.nineoldandroids.animation.Animator;

/**
 * Animator listener with empty end, cancel and repeat callbacks; subclasses
 * supply the start callback.
 */
public abstract class GuideAnimatorAdapter implements Animator.AnimatorListener {

	/**
	 * Left empty. The page fragments override onAnimationStart, and pages 2 and 3 also override
	 * onAnimationEnd to start their money counters.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
