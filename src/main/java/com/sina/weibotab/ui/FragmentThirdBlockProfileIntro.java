/*
 * Shows a user's profile details as up to three table sections built from a UserInfo. The user
 * comes from the fragment arguments, stored under the UserInfo class's simple name, or from the
 * package-visible constructor. A copy saved under USER_INFO_KEY replaces it on restore, and
 * onSaveInstanceState writes it back. Once the activity is created, populate fills part1 with
 * verification and blog rows, part2 with gender, location and the user's blog address, and part3
 * with the self-introduction. populate reads views through getView(), so it can only run after
 * onCreateView has inflated the layout.
 */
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

	/**
	 * Sets the user directly. A fragment the system recreates goes through the no-argument
	 * constructor instead, so the arguments or the saved state must then supply the user.
	 */
	FragmentThirdBlockProfileIntro(UserInfo info) {
		userInfo = info;
	}

	/**
	 * Inflates one tag/value row, makes it fill the parent's width and wrap its height, and wraps
	 * it in a TableCell that a UITableView can take.
	 */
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

		return new TableCell(rl);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle arg = getArguments();
		if (arg != null) {
			userInfo = (UserInfo) arg.getSerializable(UserInfo.class
					.getSimpleName());
		}

		// Saved state is read after the arguments, so on restore the saved user wins over the
		// argument one.
		if (savedInstanceState != null) {
			userInfo = (UserInfo) savedInstanceState.get(USER_INFO_KEY);
		}

		// A clickable root consumes touches on its empty areas instead of letting them fall
		// through to whatever lies below.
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
		// Nothing is saved without a user, so a later restore falls back to the user in the
		// arguments.
		if (userInfo != null) {
			outState.putSerializable(USER_INFO_KEY, userInfo);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestResult(int type, Object args) {

	}

	@Override
	public void handleError(int requestCode, Throwable throwable) {
		super.handleError(requestCode, throwable);
	}

	private void populate(UserInfo info) {
		// With no user, every section keeps its inflated, empty state.
		if (info == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		UITableView part1 = (UITableView) getView().findViewById(R.id.part1);
		UITableView part2 = (UITableView) getView().findViewById(R.id.part2);
		UITableView part3 = (UITableView) getView().findViewById(R.id.part3);

		List<TableCell> list = new ArrayList<TableCell>(0);

		TableCell cell;

		// A verified user gets a first row whose tag area is replaced by a badge. The badge is
		// orange for verified type 0 and blue for any other type, and the row's content is the
		// verified reason.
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
		String value = info.getBlogUrl();
		if (!TextUtils.isEmpty(value)) {
			cell = createCell(getString(R.string.profile_detail_blog), value,
					inflater);
			list.add(cell);
			// Tapping the blog row opens its URL.
			WeiboUtils.bindUrlClick(cell.getView(), value, getActivity());
		}
		// Part1 is hidden when the user is neither verified nor has a blog URL.
		if (list.size() > 0) {

			for (TableCell c : list) {
				part1.addCell(c);
			}
			part1.commit();
		} else {
			part1.setVisibility(View.GONE);
		}

		// The same list is reused to collect the part2 rows, so it is emptied first.
		list.clear();

		value = info.getGender();
		if (!TextUtils.isEmpty(value)) {
			// The codes m and f, in either case, become localized labels; any other non-empty
			// value is shown unchanged.
			if (value.equalsIgnoreCase("m")) {
				value = getString(R.string.userinfo_male);
			} else if (value.equalsIgnoreCase("f")) {
				value = getString(R.string.userinfo_female);
			}
			cell = createCell(getString(R.string.profile_detail_gender), value,
					inflater);
			list.add(cell);
		}

		String province = null;
		String city = null;
		// Province and city are numeric codes turned into names. If the province code fails to
		// parse, both names stay null. If only the city code fails, the province name is kept.
		try {
			int provinceCode = Integer.parseInt(info.getProvince());
			province = AreaNames.toDisplayString(provinceCode);
			city = AreaNames.toDisplayString(provinceCode,
					Integer.parseInt(info.getCity()));
		} catch (NumberFormatException e) {
		}
		
		// Joining with a space and then trimming means a province with no city shows just the
		// province name. With neither name the text is empty and the location row is skipped.
		StringBuilder loc  = new StringBuilder();
		loc.append(province == null ? "" : province);
		loc.append(" ").append(city == null ? "" : city);
		
		value = loc.toString().trim();
		if (!TextUtils.isEmpty(value)) {
			cell = createCell(getString(R.string.profile_detail_location), value,
					inflater);
			list.add(cell);
		}

		// This row is always added, so part2 always has at least one cell. The domain is used when
		// present; otherwise the argument is "u/" plus the user id, so id 123 gives "u/123".
		// Either is formatted into profile_blog_addr.
		value = info.getDomain();
		if (!TextUtils.isEmpty(value)) {
			value = getString(R.string.profile_blog_addr, value);
		} else {
			value = info.getId();
			value = "u/" + value;
			value = getString(R.string.profile_blog_addr, value);
		}
		cell = createCell(getString(R.string.profile_detail_user_blog), value,
				inflater);
		list.add(cell);
		WeiboUtils.bindUrlClick(cell.getView(), value, getActivity());

		if (list.size() > 0) {
			for (TableCell c : list) {
				part2.addCell(c);
			}
			part2.commit();
		} else {
			part2.setVisibility(View.GONE);
		}
		value = info.getDescription();

		// An empty description is replaced by the no_description text, so part3 always gets
		// exactly one row.
		if (TextUtils.isEmpty(value)) {
			value = getString(R.string.no_description);
		}

		RelativeLayout rl = (RelativeLayout) inflater.inflate(
				R.layout.layout_profile_intro_tableview_cell, null);
		rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		TextView tv = (TextView) rl.findViewById(R.id.intro_cell_content);
		TextView tag = (TextView) rl.findViewById(R.id.intro_cell_tag_name);
		tag.setText(getString(R.string.profile_detail_self_intro));
		// Multi-line, so a long introduction wraps instead of being cut to one line.
		tv.setSingleLine(false);
		tv.setText(value);
		cell = new TableCell(rl);
		part3.addCell(cell);
		part3.commit();
		list.clear();
	}

}
