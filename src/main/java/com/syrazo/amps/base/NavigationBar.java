/*
 * Lets a screen use any bar that supplies a view to add to its layout, a right button and a title
 * setter.
 */
package com.syrazo.amps.base;

import android.view.View;
import android.widget.Button;

public interface NavigationBar {

	public abstract Button getRightButton();

	public abstract View getView();

	public abstract void setTitle(CharSequence title);
}
