package com.syrazo.amps.guide;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.syrazo.amps.R;

public class GuidePage2Fragment extends Fragment {

	ImageView leftHandImage;
	ImageView phoneImage;
	ImageView rightHandImage;

	TextView moneyText;

	Rect rootRect = new Rect();
	Rect leftHandRect = new Rect();

	Rect rightHandRect = new Rect();

	Rect phoneRect = new Rect();

	private AnimatorSet animatorSet;

	Handler handler;

	private void initViews(final View view) {
		leftHandImage = (ImageView) view.findViewById(R.id.guide2_img_lefthand);
		rightHandImage = (ImageView) view.findViewById(R.id.guide2_img_righthand);
		phoneImage = (ImageView) view.findViewById(R.id.guide2_img_phone);
		moneyText = (TextView) view.findViewById(R.id.guide2_txt_money);
		handler = new Handler();
		// Poll until the views are laid out and their bounds are known
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Each empty rect reposts the whole check after 50 ms. Polling ends only when all
				// four rects are non-empty.
				view.getGlobalVisibleRect(rootRect);
				if (rootRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}
				phoneImage.getHitRect(phoneRect);
				if (phoneRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}
				leftHandImage.getHitRect(leftHandRect);
				if (leftHandRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				rightHandImage.getHitRect(rightHandRect);
				if (rightHandRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}
			}
		});
	}

	int amount = 0;

	/**
	 * This restarts the count from zero on the handler.
	 */
	final void resetAmount() {
		amount = 0;
		handler.post(createCounter());
	}

	/**
	 * The count adds 20 every 30 ms. Fifty steps reach ￥1000 in about 1.5 s. The next step gives
	 * 1020, and it stops without showing that value.
	 */
	private Runnable createCounter() {
		return new Runnable() {
			@Override
			public void run() {
				amount += 20;
				if (amount > 1000)
					return;
				moneyText.setText("￥" + amount);
				handler.postDelayed(this, 30);
			}
		};
	}

	/**
	 * While rootRect is empty this returns false and builds nothing.
	 */
	public boolean startAnim() {
		if (rootRect.isEmpty()) {
			return false;
		}

		animatorSet = new AnimatorSet();
		AnimatorSet animSet2 = new AnimatorSet();

		AccelerateInterpolator interpolator = new AccelerateInterpolator();

		ObjectAnimator animPhone = ObjectAnimator.ofFloat(phoneImage, "x", rootRect.right,
				phoneRect.left).setDuration(500);
		animPhone.setInterpolator(interpolator);

		// The hand's right edge ends a fifth of the phone width inside the phone's left. Left 300,
		// width 500 and a hand of 200 give x 200.
		ObjectAnimator animLeftHand = ObjectAnimator.ofFloat(leftHandImage, "x", 0 - leftHandRect.width(), phoneRect.left + phoneRect.width() / 5.0f - leftHandRect.width()).setDuration(500);
		animLeftHand.setInterpolator(interpolator);
		// The hand's left edge ends a fifth of the phone width inside the phone's right. Right 800
		// and width 500 give 700.
		ObjectAnimator animRightHand = ObjectAnimator.ofFloat(rightHandImage, "x", rootRect.right,
				phoneRect.right - phoneRect.width() / 5.0f).setDuration(500);
		animRightHand.setInterpolator(interpolator);

		animSet2.playTogether(animLeftHand, animRightHand);

		animPhone.addListener(new GuideAnimatorAdapter() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				phoneImage.setVisibility(View.VISIBLE);
				moneyText.setText("￥0");
			}
		});

		animSet2.addListener(new GuideAnimatorAdapter() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				leftHandImage.setVisibility(View.VISIBLE);
				rightHandImage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				resetAmount();
			}
		});

		animatorSet.playSequentially(animPhone, animSet2);
		animatorSet.start();
		return true;
	}

	/**
	 * This does nothing unless startAnim ran since the last reset. The text is left at the final
	 * ￥1000, not at zero.
	 */
	public void reset() {
		if (null != animatorSet) {
			animatorSet.cancel();
			animatorSet = null;
			leftHandImage.setVisibility(View.INVISIBLE);
			phoneImage.setVisibility(View.INVISIBLE);
			rightHandImage.setVisibility(View.INVISIBLE);
			handler.removeCallbacks(createCounter());
			amount = 1000;
			moneyText.setText("￥" + amount);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_page2, container, false);
		initViews(view);
		return view;
	}

}
