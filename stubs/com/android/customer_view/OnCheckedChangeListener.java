package com.android.customer_view;

/** Stand-in for the custom-view library's NestRadioGroup listener. */
public interface OnCheckedChangeListener {
    void onCheckedChanged(NestRadioGroup group, int checkedId);
}
