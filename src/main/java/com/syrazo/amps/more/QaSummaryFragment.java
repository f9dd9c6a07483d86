/*
 * Lists five help topics and opens the tapped one as a bundled HTML asset page in WebActivity,
 * titled with the help-and-feedback string. Each row id is bound in bindClickListeners and mapped
 * to an asset URL in onClick, so a new row must be added in both places to do anything.
 */
package com.syrazo.amps.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.amps.R;

public class QaSummaryFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qa_summery, container, false);
		bindClickListeners(view);
		return view;
	}

	private void bindClickListeners(View view) {
		view.findViewById(R.id.qa_layout_cashout).setOnClickListener(this);
		view.findViewById(R.id.qa_layout_deposit).setOnClickListener(this);
		view.findViewById(R.id.qa_layout_merchant_quit).setOnClickListener(this);
		view.findViewById(R.id.qa_layout_gainsharing).setOnClickListener(this);
		view.findViewById(R.id.qa_layout_unsettle_money).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null for an unmapped id, which the check below turns into a no-op.
		String url = null;
		switch (v.getId()) {
		case R.id.qa_layout_cashout:
			url = "file:///android_asset/www/qa_cashout.html";
			break;
		case R.id.qa_layout_deposit:
			url = "file:///android_asset/www/qa_deposit.html";
			break;
		case R.id.qa_layout_unsettle_money:
			url = "file:///android_asset/www/qa_unsettle_money.html";
			break;
		case R.id.qa_layout_gainsharing:
			url = "file:///android_asset/www/qa_gainsharing.html";
			break;
		case R.id.qa_layout_merchant_quit:
			url = "file:///android_asset/www/qa_merchant_quit.html";
			break;

		default:
			break;
		}
		if (url != null) {
			// WebActivity.start stores this title and URL in static fields before launching the
			// activity.
			WebActivity.start(getString(R.string.more_help_and_feedback), url, getActivity());
		}
	}
}
