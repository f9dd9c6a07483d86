/*
 * Activity that only runs the inherited navigation-bar setup, setting no content view or title
 * itself.
 */
package com.syrazo.amps.more;

import android.os.Bundle;

import com.syrazo.amps.base.NavigationBarActivity;

public class TermsAndPolicyActivity extends NavigationBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
