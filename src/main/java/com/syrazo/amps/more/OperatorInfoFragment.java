/*
 * Displays the operator's name, phone, ID number and front and back ID-card photos as one tab
 * page, taking them from the merchant info held by AmpsApplication. onCreateView inflates the
 * layout, bindViews caches the widgets and then calls fillOperatorInfo, so the data is read once
 * per view creation. fillOperatorInfo and getPageTitle both refresh the isEnterprise flag from the
 * merchant info, and that flag picks both the label string and the tab title.
 */
package com.syrazo.amps.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.TabTripFragment;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.http.beans.JsonMerchantInfo;
import com.squareup.picasso.Picasso;

import lib.android.config.Logger;

public class OperatorInfoFragment extends TabTripFragment {

	private TextView nameView;
	private TextView typeNameView;
	private TextView pidView;
	private TextView phoneView;
	private ImageView pidFrontImage;
	private ImageView pidBackImage;
	/**
	 * Last known enterprise flag; whenever merchant info is null it keeps its previous value,
	 * which is false before the first refresh.
	 */
	private boolean isEnterprise;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_operator_info, container, false);
		bindViews(view);
		return view;
	}

	private void fillOperatorInfo() {
        Logger.debug("%s", "AmpsApplication.getMerchantInfo() = " + AmpsApplication.getMerchantInfo());
		if (AmpsApplication.getMerchantInfo() != null)
			isEnterprise = AmpsApplication.getMerchantInfo().isEnterprise();
		JsonMerchantInfo info = AmpsApplication.getMerchantInfo();
		// Without merchant info (not loaded yet, or cleared) the views keep their layout defaults.
		if (info == null)
			return;

		typeNameView.setText(isEnterprise ? R.string.enterprise_operator_name : R.string.selfemployed_operator_name);
		nameView.setText(info.OperatorsName);
		phoneView.setText(info.OperatorsPhone);
		pidView.setText(info.OperatorsCardID);

		// Picasso loads the two photo URLs asynchronously into their image views.
		Picasso.with(getActivity()).load(info.OperatorsPositiveURL).into(pidFrontImage);
		Picasso.with(getActivity()).load(info.OperatorsNegativeURL).into(pidBackImage);
		
	}

	private void bindViews(View view) {
		typeNameView = (TextView) view.findViewById(R.id.operator_txt_name_type);
		nameView = (TextView) view.findViewById(R.id.operator_txt_name);
		pidView = (TextView) view.findViewById(R.id.operator_txt_pid);
		phoneView = (TextView) view.findViewById(R.id.operator_txt_phone);
		pidFrontImage = (ImageView) view.findViewById(R.id.operator_img_pid_observe);
		pidBackImage = (ImageView) view.findViewById(R.id.operator_img_pid_reserve);
		// Must run after every lookup above, because fillOperatorInfo writes to each cached view.
		fillOperatorInfo();
	}
	

	@Override
	public CharSequence getPageTitle() {
		if (AmpsApplication.getMerchantInfo() != null)
			isEnterprise = AmpsApplication.getMerchantInfo().isEnterprise();
		return isEnterprise ? "运营者信息" : "经营者信息";
	}
}
