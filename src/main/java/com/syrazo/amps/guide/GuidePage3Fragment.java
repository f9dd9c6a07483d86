package com.syrazo.amps.guide;

import android.app.Activity;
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

import lib.android.util.PrefsUtil;

public class GuidePage3Fragment extends Fragment implements View.OnClickListener {

	ImageView humanImage;
	ImageView phoneImage;
	ImageView carImage;
	TextView moneyText;

	Rect rootRect = new Rect();
	Rect humanRect = new Rect();

	Rect carRect = new Rect();

	Rect phoneRect = new Rect();

	private AnimatorSet animatorSet;

	Handler handler;
	private void initViews(final View view) {
		humanImage = (ImageView) view.findViewById(R.id.guide3_img_human);
		carImage = (ImageView) view.findViewById(R.id.guide3_img_car);
		phoneImage = (ImageView) view.findViewById(R.id.guide3_img_phone);
		moneyText = (TextView) view.findViewById(R.id.guide3_txt_money);
		view.findViewById(R.id.guide3_btn_enter).setOnClickListener(this);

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

				humanImage.getHitRect(humanRect);
				if (humanRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				carImage.getHitRect(carRect);
				if (carRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}
			}
		});

	}

	int amount = 1000;

	/**
	 * This restarts the countdown from 1000 on the handler.
	 */
	final void resetAmount() {
		amount = 1000;
		handler.post(createCountDown());
	}

	/**
	 * The count subtracts 20 every 30 ms. Fifty steps reach =￥0 in about 1.5 s. The next step
	 * gives -20, and it stops without showing that value.
	 */
	private Runnable createCountDown() {
		return new Runnable() {
			@Override
			public void run() {

				amount -= 20;
				if (amount < 0)
					return;
				moneyText.setText("=￥" + amount);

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
		animatorSet.addListener(new GuideAnimatorAdapter() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				humanImage.setVisibility(View.VISIBLE);
				phoneImage.setVisibility(View.VISIBLE);
				carImage.setVisibility(View.VISIBLE);
				moneyText.setText("=￥1000");
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				resetAmount();
			}
		});
		AccelerateInterpolator interpolator = new AccelerateInterpolator();

		// Each end value below is the view's laid-out position from getHitRect, so every image
		// finishes where the layout placed it. Only the start lies off screen.
		ObjectAnimator animPhone = ObjectAnimator.ofFloat(phoneImage, "x", 0 - phoneRect.width(), phoneRect.left).setDuration(500);
		animPhone.setInterpolator(interpolator);

		// The human starts one height above the top. A height of 200 and a top of 400 give y from
		// -200 to 400.
		ObjectAnimator animHuman = ObjectAnimator.ofFloat(humanImage, "y", 0 - humanRect.height(), humanRect.top).setDuration(500);
		animHuman.setInterpolator(interpolator);

		// The car starts at the root's right edge.
		ObjectAnimator animCar = ObjectAnimator.ofFloat(carImage, "x", rootRect.right, carRect.left).setDuration(500);
		animCar.setInterpolator(interpolator);

		animatorSet.playTogether(animPhone, animHuman, animCar);

		animatorSet.start();
		return true;
	}

	/**
	 * This does nothing unless startAnim ran since the last reset. The text is left at the final
	 * =￥0.
	 */
	public void reset() {
		if (null != animatorSet) {
			animatorSet.cancel();
			animatorSet = null;
			humanImage.setVisibility(View.INVISIBLE);
			phoneImage.setVisibility(View.INVISIBLE);
			carImage.setVisibility(View.INVISIBLE);

			handler.removeCallbacks(createCountDown());

			amount = 0;
			moneyText.setText("=￥" + amount);
		}
	}

	@Override
	public void onClick(View v) {
		// The preference is stored before finishing. RESULT_OK separates this exit from a back
		// press, which gives RESULT_CANCELED.
		PrefsUtil.putBoolean("has_guided", true);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_page3, container, false);
		initViews(view);
		return view;
	}

}
