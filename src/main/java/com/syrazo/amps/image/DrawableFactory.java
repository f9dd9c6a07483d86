/*
 * Builds an orange background whose top corners are rounded by 4 dp.
 */
package com.syrazo.amps.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.syrazo.amps.R;

public class DrawableFactory {
	
	public static Drawable createRoundedBackground(Context ctx){
		int rd = DisplayUtils.dpToPx(ctx, 4);
		// Radii come in x,y pairs clockwise from the top-left corner, so the first four values
		// round the top-left and top-right corners and the bottom corners stay square.
		float[] radius = new float[] { rd, rd, rd, rd, 0, 0, 0, 0 };
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radius);
		drawable.setColor(ctx.getResources().getColor(R.color.orange));
		return drawable;
	}
}
