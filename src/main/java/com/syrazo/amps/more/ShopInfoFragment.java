/*
 * Displays the store's name and address and, for enterprise merchants, the legal name plus the
 * business-licence and organisation-code images, all taken from the merchant info in
 * AmpsApplication; it also hosts the log-out button. bindViews caches the widgets, binds the
 * button and fills everything at once. Tapping the button posts an updateDeviceNo request for the
 * current merchant number through a dialog-showing ApiClient, and onResult either logs out or
 * shows the server message. logout clears the in-memory account state and two stored preferences,
 * then starts WelcomeActivity and finishes the host activity.
 */
package com.syrazo.amps.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.TabTripFragment;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.WelcomeActivity;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.ResponseCallback;
import com.syrazo.amps.http.beans.JsonMerchantInfo;
import com.syrazo.amps.http.beans.base.JsonResult;
import com.syrazo.amps.common.toast.ToastUtil;
import com.squareup.picasso.Picasso;

import lib.android.config.Logger;
import lib.android.util.PrefsUtil;

public class ShopInfoFragment extends TabTripFragment implements View.OnClickListener, ResponseCallback {

	private TextView nameView;
	private TextView nameTypeView;
	private TextView legalNameView;
	private TextView addressView;
	private ImageView licenseImage;
	private ImageView orgCertImage;
	private View legalNameRow;
	private View legalDash;
	private View licenseRow;
	private View orgCodeRow;
	private View licenseGap;
	private View orgCodeGap;
	/**
	 * Package-private and refreshed from merchant info by both fillShopInfo and getPageTitle; with
	 * no merchant info it keeps its last value, false at first.
	 */
	boolean isEnterprise;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_info, container, false);
		bindViews(view);
		return view;
	}

	private void fillShopInfo() {
        Logger.debug("%s", "AmpsApplication.getMerchantInfo() = " + AmpsApplication.getMerchantInfo());
		if (AmpsApplication.getMerchantInfo() != null)
			isEnterprise = AmpsApplication.getMerchantInfo().isEnterprise();
		JsonMerchantInfo info = AmpsApplication.getMerchantInfo();
		// Without merchant info (not loaded yet, or cleared) the views keep their layout defaults.
		if (info == null)
			return;

		// Enterprise-only rows are hidden in two ways: the legal-name row and its dash use GONE
		// and give up their space, while the licence and organisation-code rows and their gaps use
		// INVISIBLE and keep it. Every fill with non-null info sets all six, so a changed flag is
		// applied in both directions.
		legalNameRow.setVisibility(isEnterprise ? View.VISIBLE : View.GONE);
		legalDash.setVisibility(isEnterprise ? View.VISIBLE : View.GONE);
		licenseRow.setVisibility(isEnterprise ? View.VISIBLE : View.INVISIBLE);
		licenseGap.setVisibility(isEnterprise ? View.VISIBLE : View.INVISIBLE);
		orgCodeRow.setVisibility(isEnterprise ? View.VISIBLE : View.INVISIBLE);
		orgCodeGap.setVisibility(isEnterprise ? View.VISIBLE : View.INVISIBLE);

		// The legal name and both images are only written for enterprises; for other merchants
		// those views keep whatever they held and stay hidden by the rows above.
		if (isEnterprise) {
			legalNameView.setText(info.LegalName);
			Picasso.with(getActivity()).load(info.BusinessLicenseURL).into(licenseImage);
			Picasso.with(getActivity()).load(info.OrganizationCodeURL).into(orgCertImage);
		}

		nameTypeView.setText(isEnterprise ? R.string.enterprise_name : R.string.selfemployee_shop_name);
		nameView.setText(info.StoreName);
		addressView.setText(info.StoreAddress);
	}

	private void bindViews(View view) {
        Logger.debug("%s", "initView  2");
		legalNameRow = view.findViewById(R.id.shop_layout_legal_name);
		legalDash = view.findViewById(R.id.shop_dash_legal);
		licenseRow = view.findViewById(R.id.shop_layout_license);
		licenseGap = view.findViewById(R.id.shop_gap_license);
		orgCodeRow = view.findViewById(R.id.shop_layout_organization_code);
		orgCodeGap = view.findViewById(R.id.shop_gap_organization_code);

		legalNameView = (TextView) view.findViewById(R.id.shop_txt_legal_name);
		nameTypeView = (TextView) view.findViewById(R.id.shop_txt_name_type);
		nameView = (TextView) view.findViewById(R.id.shop_txt_name);
		addressView = (TextView) view.findViewById(R.id.shop_txt_address);

		licenseImage = (ImageView) view.findViewById(R.id.shop_img_license);
		orgCertImage = (ImageView) view.findViewById(R.id.shop_img_organization_certificate);

		// Only this button has the fragment as its click listener, so onClick handles it without
		// checking the view id.
		view.findViewById(R.id.shop_btn_quit).setOnClickListener(this);

		fillShopInfo();
	}

	@Override
	public CharSequence getPageTitle() {
		if (AmpsApplication.getMerchantInfo() != null)
			isEnterprise = AmpsApplication.getMerchantInfo().isEnterprise();
		return isEnterprise ? "企业信息" : "店铺信息";
	}

	@Override
	public void onClick(View v) {
		ApiClient client = new ApiClient(getActivity());
		// The response arrives in this fragment's onResult.
		client.postWithDialog(ApiRequests.updateDeviceNo(AmpsApplication.getMerchantNo(), ""), this);
	}

	@Override
	public void onResult(boolean response, String msg, JsonResult result) {
		if (response) {
			ToastUtil.showSuccess(getActivity(), "退出成功");
			logout();
		} else {
			ToastUtil.showError(getActivity(), msg);
		}
	}

	private void logout() {
	    AmpsApplication.setMerchantInfo(null);
	    AmpsApplication.setAccountInfo(null);
	    AmpsApplication.setMerchantNo(null);
		
		PrefsUtil.remove("syrazo_act");
		PrefsUtil.remove("syrazo_pd");
		Intent intent = new Intent(getActivity(), WelcomeActivity.class);
		// WelcomeActivity is started with the param_exit extra set to true, then the current
		// activity finishes so Back does not return to it.
		intent.putExtra("param_exit", true);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

}
