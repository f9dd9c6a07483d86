/*
 * Shows the customer-service screen with three tappable rows and routes every tap through the
 * single onClick handler. The hotline row asks for confirmation in a dialog before placing a phone
 * call, the online row opens an OnlineServiceDialog, and the feedback row starts FeedbackActivity.
 * Listeners are attached once in onCreateView, so each row id must match a case in the switch to
 * do anything.
 */
package com.syrazo.amps.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrazo.amps.R;
import com.syrazo.amps.common.dialog.AlertDialogBuilder;

public class CustomerServiceFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_service, container, false);
		bindClickListeners(view);
		return view;
	}

	private void bindClickListeners(View view) {
		view.findViewById(R.id.cus_service_layout_hotline).setOnClickListener(this);
		view.findViewById(R.id.cus_service_layout_online).setOnClickListener(this);
		view.findViewById(R.id.cus_service_layout_feedback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cus_service_layout_hotline:
			AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
			builder.setIcon(R.drawable.ic_hotline_b).setMessage(R.string.app_service);
			// Confirming builds an ACTION_CALL intent from the hotline-number string resource
			// prefixed with the tel: scheme; the negative button gets no listener of its own.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.app_hotline_number)));
					getActivity().startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			break;
		case R.id.cus_service_layout_online:
			new OnlineServiceDialog(getActivity()).show();
			break;

		case R.id.cus_service_layout_feedback:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;

		// Any other id that reaches this handler is ignored.
		default:
			break;
		}
	}
}
