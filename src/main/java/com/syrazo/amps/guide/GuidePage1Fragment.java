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

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.syrazo.amps.R;

import lib.android.config.Logger;

public class GuidePage1Fragment extends Fragment {

	ImageView mapImage;
	ImageView phoneImage;
	ImageView lineImage;

	Rect rootRect = new Rect();
	Rect mapRect = new Rect();
	Rect phoneRect = new Rect();
	Rect lineRect = new Rect();

	private AnimatorSet animatorSet;

	private void initViews(final View view) {
		mapImage = (ImageView) view.findViewById(R.id.guide1_img_map);
		phoneImage = (ImageView) view.findViewById(R.id.guide1_img_phone);
		lineImage = (ImageView) view.findViewById(R.id.guide1_img_line);

		final Handler handler = new Handler();
		// Poll until the views are laid out, then place the images on the line
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.getGlobalVisibleRect(rootRect);
				if (rootRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				mapImage.getHitRect(mapRect);
				if (mapRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				phoneImage.getHitRect(phoneRect);
				if (phoneRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				lineImage.getHitRect(lineRect);
				if (lineRect.isEmpty()) {
					handler.postDelayed(this, 50);
					return;
				}

				int padding = getResources().getDimensionPixelSize(R.dimen.guide_page1_padding);

				Logger.log("phone:%s,root:%s,line:%s", phoneRect.toString(), rootRect.toString(), lineRect.toString());

				// The map's bottom meets the line's top. A line top of 600 and a map height of 200
				// give y 400.
				mapImage.setY(lineRect.top - mapImage.getHeight());
				// The phone sits padding pixels lower than the map, overlapping the line by that
				// amount.
				phoneImage.setY(padding + lineRect.top - phoneImage.getHeight());

				Logger.log("" + phoneImage.getY());
			}
		});
	}

	/**
	 * This returns false and builds nothing until the layout poll has filled the rects.
	 * GuideActivity retries on false.
	 */
	public boolean startAnim() {
		Logger.log("startAnim");

		// lineRect is filled last in the poll, so a non-empty lineRect means the other rects were
		// filled too.
		if (rootRect.isEmpty() || lineRect.isEmpty()) {
			return false;
		}

		animatorSet = new AnimatorSet();
		Logger.log("from:%s,to:%s", (float) (0 - mapRect.width()), (float) (rootRect.width() / 2 - mapRect.width() / 2));
		// Integer halves are used here. A root width of 1080 and a map width of 400 give x from
		// -400 to 340, which centres the map.
		ObjectAnimator mapAnim = ObjectAnimator.ofFloat(mapImage, "x", 0 - mapRect.width(), rootRect.width() / 2 - mapRect.width() / 2).setDuration(500);
		mapAnim.setInterpolator(new AccelerateInterpolator());

		// The phone ends centred on the line's right end. A line right of 900 and a phone width of
		// 300 give 750.
		ObjectAnimator phoneAnim = ObjectAnimator.ofFloat(phoneImage, "x", rootRect.right, lineRect.right - phoneRect.width() / 2).setDuration(500);
		phoneAnim.setInterpolator(new AccelerateInterpolator());

		mapAnim.addListener(new GuideAnimatorAdapter() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				mapImage.setVisibility(View.VISIBLE);
			}
		});

		phoneAnim.addListener(new GuideAnimatorAdapter() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

				phoneImage.setVisibility(View.VISIBLE);
			}

		});
		animatorSet.playSequentially(mapAnim, phoneAnim);
		animatorSet.start();
		return true;
	}

	/**
	 * This does nothing unless startAnim ran since the last reset, so onPageSelected may call it
	 * freely.
	 */
	public void reset() {
		if (null != animatorSet) {
			animatorSet.cancel();
			animatorSet = null;
			mapImage.setVisibility(View.INVISIBLE);
			phoneImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide_page1, container, false);
		initViews(view);
		return view;
	}

}
