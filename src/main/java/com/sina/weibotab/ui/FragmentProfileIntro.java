/*
 * Shows a user's profile details in three table sections. The UserInfo comes from the fragment
 * arguments, keyed by UserInfo's simple class name, or from saved state, which wins in
 * onActivityCreated. fillProfile then builds section one (verification badge, personal URL),
 * section two (gender, location, weibo address) and section three (self-introduction). updateIntro
 * later rebuilds only section three. Network results are ignored, and errors other than
 * EmptyResultException are shown.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.AreaNames;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

import java.util.ArrayList;
import java.util.List;

public class FragmentProfileIntro extends AbstractBaseFragment {
	/**
	 * Key under which userInfo survives recreation.
	 */
	private final static String KEY_USER_INFO="key_user_info";
	private UserInfo userInfo;
	
	/**
	 * @Title: createIntroCell
	 * @Description:创建表格项
	 * @param tag
	 *            表项标签
	 * @param content
	 *            表项内容
	 * @return TableCell 返回类型
	 */
	private TableCell createIntroCell(String tag, String content,
			LayoutInflater inflater) {
		// Inflated without a parent, so the cell gets explicit full-width, wrap-content
		// LinearLayout params.
		RelativeLayout cellView = (RelativeLayout) inflater
				.inflate(R.layout.layout_profile_intro_tableview_cell,
						null);
		cellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tagTextView = (TextView) cellView
				.findViewById(R.id.intro_cell_tag_name);
		tagTextView.setText(tag);

		// 显示标签内容的TextView
		TextView contentTextView = (TextView) cellView
				.findViewById(R.id.intro_cell_content);
		contentTextView.setText(content);
		return new TableCell(cellView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// userInfo must end up set from here or from saved state, since fillProfile dereferences
		// it.
		Bundle arguments = getArguments();
		if(arguments != null){
			userInfo=(UserInfo) arguments.getSerializable(UserInfo.class.getSimpleName());
		}
	}
	
	@Override
	public void handleError(int requestCode, Throwable error) {
		super.handleError(requestCode, error);
		// An empty result is not reported to the user.
		if (!(error instanceof EmptyResultException)) {
			WeiboUtils.showError(getActivity(), error);
		}
	}
	
	@Override
	public void onRequestResult(int requestCode, Object result) {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile_intro, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Saved state overrides the arguments read in onCreate.
		if(savedInstanceState != null){
			userInfo = (UserInfo) savedInstanceState.getSerializable(KEY_USER_INFO);
		}
		// Runs after onCreateView, so getView() is available for the table lookups.
		fillProfile(userInfo);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_USER_INFO, userInfo);
		super.onSaveInstanceState(outState);
	}
	
	private void fillProfile(UserInfo profile){
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// 第一部分,包括：v认证，网址
				UITableView part1 = (UITableView) getView().findViewById(R.id.part1);
				// 第二部分，包括：性别，地点，博客地址
				UITableView part2 = (UITableView) getView().findViewById(R.id.part2);
				// 第三部分，包括：自我介绍
				UITableView part3 = (UITableView) getView().findViewById(R.id.part3);

				// One list is reused for sections one and two and cleared in between.
				List<TableCell> cellList = new ArrayList<TableCell>(0);
				//是否添加 v 认证信息
				if(profile.getVerified()) {
					// Verified type 0 gets the orange badge and any other type the blue one; the
					// badge replaces the cell's tag label.
					ImageView verifiedImage = new ImageView(getActivity());
					if (profile.getVerifiedType() == 0) {
						verifiedImage.setImageResource(R.drawable.ic_verification_orange);
					} else {
						verifiedImage.setImageResource(R.drawable.ic_verification_blue);
					}
					verifiedImage.setPadding(20, 0, 0, 0);
					
					RelativeLayout cellView = (RelativeLayout) inflater
							.inflate(R.layout.layout_profile_intro_tableview_cell,
									null);
					cellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					
					LinearLayout tagLayout = (LinearLayout) cellView.findViewById(R.id.cell_tag);
					tagLayout.removeAllViews();
					tagLayout.addView(verifiedImage);
					
					// 显示标签内容的TextView
					TextView contentTextView = (TextView) cellView
							.findViewById(R.id.intro_cell_content);
					contentTextView.setText(profile.getVerifiedReason());
					cellList.add(new TableCell(cellView));
				}
				// The blog cell is made clickable on its URL.
				if (!TextUtils.isEmpty(profile.getBlogUrl())) {
					String blogUrl = profile.getBlogUrl();
					TableCell blogCell = createIntroCell(
							getString(R.string.profile_detail_blog),
							blogUrl, inflater);
					cellList.add(blogCell);
					WeiboUtils.bindUrlClick(blogCell.getView(), blogUrl, getActivity());
				}
				// A section with no cells is hidden rather than shown empty.
				if (cellList.size() > 0) {
					for (TableCell cell : cellList) {
						part1.addCell(cell);
					}
					part1.commit();
				} else {
					part1.setVisibility(View.GONE);
				}

				cellList.clear();
				// 性别
				int genderRes = WeiboUtils.getGenderRes(profile.getGender());
				// The gender label comes from a resource id; an empty string adds no row.
				String gender = getString(genderRes);
				if (!TextUtils.isEmpty(gender)) {
					cellList.add(createIntroCell(getString(R.string.profile_detail_gender), gender, inflater));
				}
				
				//地址
				String location = "";
				// Both ids are needed and must parse as integers, or parseInt throws. Missing
				// names become "", and trim drops the space: province "X" with no city gives "X".
				if (!TextUtils.isEmpty(profile.getCity()) && !TextUtils.isEmpty(profile.getProvince())) {
				int cityID = Integer.parseInt(profile.getCity());
				int provinceID = Integer.parseInt(profile.getProvince());
				String city = AreaNames.toDisplayString(provinceID , cityID);
				city = city == null ? "" : city;
				String province = AreaNames.toDisplayString(provinceID);
				province = province == null ? "" : province;
				location = (province + " " + city).trim();
				}
				if(!TextUtils.isEmpty(location)){
					cellList.add(createIntroCell(getString(R.string.profile_detail_location), location, inflater));
				}
				
				// Uses the domain when set, otherwise "u/" plus the user id, for example "u/123".
				// This cell is always added.
				String blogAddress = "";
				if (!TextUtils.isEmpty(profile.getDomain()))
					blogAddress = getString(R.string.profile_blog_addr,profile.getDomain());
				else
					blogAddress = getString(R.string.profile_blog_addr,"u/"+ profile.getId());
				TableCell blogTableCell = createIntroCell(getString(R.string.profile_detail_user_blog), blogAddress,inflater);
				cellList.add(blogTableCell);
				WeiboUtils.bindUrlClick(blogTableCell.getView(), blogAddress,getActivity());

				if (cellList.size() > 0) {
					for (TableCell cell : cellList) {
						part2.addCell(cell);
					}
					part2.commit();
				} else {
					part2.setVisibility(View.GONE);
				}
				
				// A placeholder text replaces an empty description.
				String description = profile.getDescription();
				if (TextUtils.isEmpty(description)) {
					description = getString(R.string.no_description);
				}

				RelativeLayout cellView = (RelativeLayout) inflater
						.inflate(R.layout.layout_profile_intro_tableview_cell,
								null);
				cellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

				// 显示标签内容的TextView
				TextView contentTextView = (TextView) cellView
						.findViewById(R.id.intro_cell_content);
				
				TextView tagTextView = (TextView) cellView
						.findViewById(R.id.intro_cell_tag_name);
				tagTextView.setText(getString(R.string.profile_detail_self_intro));
				// Multi-line, so long introductions wrap.
				contentTextView.setSingleLine(false);
				contentTextView.setText(description);

				part3.addCell(new TableCell(cellView));
				
				// Section three always gets exactly one cell.
				part3.commit();
				cellList.clear();
	}
	
	public void updateIntro(UserInfo newProfile){
		// The new profile is kept even without a view, so it is what gets saved. Only section
		// three is rebuilt, and it is cleared first so cells do not pile up.
		userInfo = newProfile;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if(getView() != null){
			UITableView part3 = (UITableView) getView().findViewById(R.id.part3);
			part3.clear();
			String description = newProfile.getDescription();
			if (TextUtils.isEmpty(description)) {
				description = getString(R.string.no_description);
			}
			
			RelativeLayout cellView = (RelativeLayout) inflater
					.inflate(R.layout.layout_profile_intro_tableview_cell,
							null);
			cellView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// 显示标签内容的TextView
			TextView contentTextView = (TextView) cellView
					.findViewById(R.id.intro_cell_content);
			TextView tagTextView = (TextView) cellView
					.findViewById(R.id.intro_cell_tag_name);
			tagTextView.setText(getString(R.string.profile_detail_self_intro));
			contentTextView.setSingleLine(false);
			contentTextView.setText(description);


			part3.addCell(new TableCell(cellView));

			part3.commit();
		}
	}
}
