package com.syrazo.amps.guide;

/**
 * Animator listener with empty end, cancel and repeat callbacks; subclasses
 * supply the start callback.
 */
public abstract class GuideAnimatorAdapter implements com.a.a.b {

	/**
	 * Left empty. The page fragments override a, and pages 2 and 3 also override b to start their
	 * money counters.
	 */
	@Override
	public void b(com.a.a.a animation) {
	}

	@Override
	public void c(com.a.a.a animation) {
	}

	@Override
	public void d(com.a.a.a animation) {
	}
}
