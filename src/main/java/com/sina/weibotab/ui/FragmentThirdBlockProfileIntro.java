package com.sina.weibotab.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

import java.util.ArrayList;
import java.util.List;

public class FragmentThirdBlockProfileIntro extends AbstractThirdBlockFragment {
	private UserInfo userInfo;

	private static String USER_INFO_KEY = "user_info";

	public FragmentThirdBlockProfileIntro() {
	}

	FragmentThirdBlockProfileIntro(UserInfo info) {
		userInfo = info;
	}

	private TableCell createCell(String tag, String content,
			LayoutInflater inflater) {
		RelativeLayout rl = (RelativeLayout) inflater.inflate(
				R.layout.layout_profile_intro_tableview_cell, null);
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		TextView tv = (TextView) rl.findViewById(R.id.intro_cell_tag_name);
		tv.setText(tag);
		tv = (TextView) rl.findViewById(R.id.intro_cell_content);
		tv.setText(content);

		TableCell cell = new TableCell(rl);

		return cell;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			userInfo = (UserInfo) arg.getSerializable(UserInfo.class
					.getSimpleName());
		}

		if (savedInstanceState != null) {
			userInfo = (UserInfo) savedInstanceState.get(USER_INFO_KEY);
		}

		getView().setClickable(true);
		populate(userInfo);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_thirdblock_profile_intro,
				container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (userInfo != null) {
			outState.putSerializable(USER_INFO_KEY, userInfo);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestResult(int type, Object args) {

	}

	@Override
	public void handleError(int arg0, Throwable arg1) {
		super.handleError(arg0, arg1);
	}

	private void populate(UserInfo info) {
		if (info == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		UITableView tv1 = (UITableView) getView().findViewById(R.id.part1);
		UITableView tv2 = (UITableView) getView().findViewById(R.id.part2);
		UITableView tv3 = (UITableView) getView().findViewById(R.id.part3);

		List<TableCell> list = new ArrayList<TableCell>(0);

		TableCell cell;

		if (info.getVerified()) {
			ImageView icon = new ImageView(getActivity());
			if (info.getVerifiedType() == 0) {
				icon.setImageResource(R.drawable.ic_verification_orange);
			} else {
				icon.setImageResource(R.drawable.ic_verification_blue);
			}
			icon.setPadding(20, 0, 0, 0);
			RelativeLayout rl = (RelativeLayout) inflater.inflate(
					R.layout.layout_profile_intro_tableview_cell, null);
			rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			LinearLayout linearLayout = (LinearLayout) rl
					.findViewById(R.id.cell_tag);
			linearLayout.removeAllViews();
			linearLayout.addView(icon);
			TextView tv = (TextView) rl.findViewById(R.id.intro_cell_content);
			tv.setText(info.getVerifiedReason());
			cell = new TableCell(rl);
			list.add(cell);
		}
		String str = info.getBlogUrl();
		if (!TextUtils.isEmpty(str)) {
			cell = createCell(getString(R.string.profile_detail_blog), str,
					inflater);
			list.add(cell);
			WeiboUtils.bindUrlClick(cell.getView(), str, getActivity());
		}
		if (list.size() > 0) {

			for (TableCell c : list) {
				tv1.addCell(c);
			}
			tv1.commit();
		} else {
			tv1.setVisibility(View.GONE);
		}

		list.clear();

		str = info.getGender();
		if (!TextUtils.isEmpty(str)) {
			if (str.equalsIgnoreCase("m")) {
				str = getString(R.string.userinfo_male);
			} else if (str.equalsIgnoreCase("f")) {
				str = getString(R.string.userinfo_female);
			}
			cell = createCell(getString(R.string.profile_detail_gender), str,
					inflater);
			list.add(cell);
		}

		String province = null;
		String city = null;
		try {
			int pro = Integer.parseInt(info.getProvince());
			province = AreaNames.toDisplayString(pro);
			city = AreaNames.toDisplayString(pro,
					Integer.parseInt(info.getCity()));
		} catch (NumberFormatException e) {
		}
		
		StringBuilder loc  = new StringBuilder();
		loc.append(province == null ? "" : province);
		loc.append(" ").append(city == null ? "" : city);
		
		str = loc.toString().trim();
		if (!TextUtils.isEmpty(str)) {
			cell = createCell(getString(R.string.profile_detail_location), str,
					inflater);
			list.add(cell);
		}

		str = info.getDomain();
		if (!TextUtils.isEmpty(str)) {
			str = getString(R.string.profile_blog_addr, str);
		} else {
			str = info.getId();
			str = "u/" + str;
			str = getString(R.string.profile_blog_addr, str);
		}
		cell = createCell(getString(R.string.profile_detail_user_blog), str,
				inflater);
		list.add(cell);
		WeiboUtils.bindUrlClick(cell.getView(), str, getActivity());

		if (list.size() > 0) {
			for (TableCell c : list) {
				tv2.addCell(c);
			}
			tv2.commit();
		} else {
			tv2.setVisibility(View.GONE);
		}
		str = info.getDescription();

		if (TextUtils.isEmpty(str)) {
			str = getString(R.string.no_description);
		}

		RelativeLayout rl = (RelativeLayout) inflater.inflate(
				R.layout.layout_profile_intro_tableview_cell, null);
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView tv = (TextView) rl.findViewById(R.id.intro_cell_content);
		TextView tag = (TextView) rl.findViewById(R.id.intro_cell_tag_name);
		tag.setText(getString(R.string.profile_detail_self_intro));
		tv.setSingleLine(false);
		tv.setText(str);
		cell = new TableCell(rl);
		tv3.addCell(cell);
		tv3.commit();
		list.clear();
	}

}
