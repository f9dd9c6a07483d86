package com.android.customer_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Stand-in for the custom-view library's NestRadioGroup: a LinearLayout whose RadioButtons, at
 * any depth, form one group. check(id) or a tap checks one button, unchecks the rest and tells
 * the listener.
 */
public class NestRadioGroup extends LinearLayout {
    private OnCheckedChangeListener listener;
    private boolean checking;
    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked && !checking) {
                check(button.getId());
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every addView variant ends here, so buttons inside added wrappers are hooked too. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        visit(child, 0, true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void check(int id) {
        checking = true;
        visit(this, id, false);
        checking = false;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    /** Hooks every RadioButton under view, or sets each one checked exactly when its id is id. */
    private void visit(View view, int id, boolean hook) {
        if (view instanceof RadioButton) {
            if (hook) {
                ((RadioButton) view).setOnCheckedChangeListener(buttonListener);
            } else {
                ((RadioButton) view).setChecked(view.getId() == id);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visit(((ViewGroup) view).getChildAt(i), id, hook);
            }
        }
    }
}
