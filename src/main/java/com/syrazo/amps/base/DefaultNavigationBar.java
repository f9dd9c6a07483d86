/*
 * Inflates the base_navibar_default layout into itself and keeps its left button, right button and
 * title view, so callers can style or wire them directly. It implements NavigationBar by returning
 * itself as the bar's view and by writing titles into the title view.
 */
package com.syrazo.amps.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrazo.amps.R;

public class DefaultNavigationBar extends FrameLayout implements NavigationBar {

	private Button leftButton;

	private Button rightButton;

	private TextView titleView;

	public DefaultNavigationBar(Context context) {
		this(context, null);
	}

	public DefaultNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.base_navibar_default, this);
		leftButton = (Button) findViewById(R.id.btnLeft);
		rightButton = (Button) findViewById(R.id.btnRight);
		titleView = (TextView) findViewById(R.id.txtTitle);
	}

	public Button getLeftButton() {
		return leftButton;
	}

	@Override
	public Button getRightButton() {
		return rightButton;
	}

	/**
	 * Always returns null; the shown title can be read from getTitleView instead.
	 */
	public CharSequence getTitle() {
		return null;
	}

	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public DefaultNavigationBar getView() {
		return this;
	}

	public void setTitle(int titleId) {
		setTitle(getResources().getText(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
