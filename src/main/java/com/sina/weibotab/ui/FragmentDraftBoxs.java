/*
 * Lists the current account's saved drafts as table rows. On every resume it asks
 * weibo.loadListFromFile to read the draft file, passing a DraftBoxCallback. refreshTable rebuilds
 * the table from the drafts list, one row per draft, each row opening a DraftEditListener for its
 * draft. The file path combines the cache directory captured in onCreate with the current user's
 * id.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.component.Draft;
import com.sina.weibotab.ui.tableview.TableCell;
import com.sina.weibotab.ui.tableview.UITableView;

import java.io.File;
import java.util.ArrayList;

public class FragmentDraftBoxs extends AbstractSettingFragment{

	private static final String DRAFT_DIR_NAME = "draft";
	public static final String DRAFT_TYPE = "DRAFT";
	private static final int REQUEST_LOAD_DRAFTS = 101;
	
	private static final String DRAFT_FILE_NAME = "draft.dat";
	private File cacheDir;
	
	/**
	 * Raw list of Draft objects; refreshTable casts each element and needs the list to be non-null
	 * when it runs.
	 */
	ArrayList drafts;
	private UITableView tableView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here because getDraftPath needs it on every resume.
		cacheDir = getActivity().getCacheDir();
	}
	
	private void loadDrafts() {
		weibo.loadListFromFile(REQUEST_LOAD_DRAFTS, new DraftBoxCallback(this), getDraftPath());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Drafts are reread on every resume, not only on first creation.
		loadDrafts();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_draftboxs, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	final void refreshTable(){
		// Returns early when the view is gone, since the table is looked up from it.
		if (getView() == null) {
			return;
		}
		final LayoutInflater factory = LayoutInflater.from(getActivity());
		if (tableView != null) {
			// Old rows are removed and committed before rebuilding, so a reload does not append
			// duplicates.
			tableView.clear();
			tableView.commit();
		}
		tableView = (UITableView) getView().findViewById(R.id.part1);
		for(int i=0; i<drafts.size(); i++){
			Draft draft = (Draft) drafts.get(i);
			tableView.addCell(createDraftItem(factory, draft));
		}
		tableView.commit();
	}
	
	private TableCell createDraftItem(LayoutInflater factory, Draft draft) {
		View view = factory.inflate(R.layout.view_draftbox_item_setting, null);
		view.setOnClickListener(new DraftEditListener(this, draft));
		
		TextView contentView = (TextView) view.findViewById(R.id.tvContent);
		contentView.setText(draft.getContent());
		
		ImageView imageIndicator = (ImageView) view.findViewById(R.id.ivImgIndicator);
		// INVISIBLE rather than GONE keeps each icon's space, so rows line up whether or not a
		// draft has an image or a location.
		imageIndicator.setVisibility(draft.getImagePath() == null ? View.INVISIBLE: View.VISIBLE);
		ImageView geoIndicator = (ImageView) view.findViewById(R.id.ivGeoIndicator);
		geoIndicator.setVisibility(draft.getLocation() == null ? View.INVISIBLE: View.VISIBLE);
		
		return new TableCell(view);
	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.setting_draftbox));
		rightButton.setVisibility(View.INVISIBLE);
		
		leftButton.setText(getString(R.string.setting_title));
		leftButton.setBackgroundResource(R.drawable.bg_setting_btn);
		leftButton.setPadding(20, 5, 20, 5);
		rightButton.setPadding(20, 5, 20, 5);
	}

	@Override
	protected void onLeftButtonClick() {
		getActivity().onBackPressed();
	}

	@Override
	protected void onRightButtonClick() {
		
	}

	private String getDraftPath() {
		StringBuilder builder = new StringBuilder();
		// Falls back to "default" when there is no current user. Example: cache dir /c and uid 42
		// give /c/account/42/draft/draft.dat.
		String userId = "default";
		if (weibo.getCurrentUser() != null) {
			userId = weibo.getCurrentUser().getUid();
		}
		builder.append(cacheDir).append("/account/").append(userId).append("/").append(DRAFT_DIR_NAME).append("/").append(DRAFT_FILE_NAME);
		return builder.toString();
	}
}
