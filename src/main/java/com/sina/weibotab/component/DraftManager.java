/*
 * Keeps a per-user box of post drafts, shows it as a drop-down popup list, and writes it to a
 * cache file. The list arrives asynchronously: restoreDraftsData asks the application object to
 * read the file, and onResult or onError then sets drafts, which stays null until then. Tapping a
 * row hands that draft to the hosting context through IAmountChangedListener and closes the popup,
 * and every dismissal saves the list. A long press opens an options dialog and then a confirmation
 * dialog, which delete one draft or all of them along with their image files. Across activity
 * recreation, the state moves through a Bundle in saveState and restoreState instead of through
 * the file.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.AbstractBaseEditActivity;
import com.sina.weibotab.ui.SetAdapter;
import com.sina.weibotab.ui.SinaAlertDialog;
import com.sina.weibotab.ui.SinaListOptionsDialog;
import com.sina.weibotab.ui.ViewBinder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Callback to receive the results of the file load and save, and OptionsClickListener
 * to receive the long-press menu choice.
 */
public class DraftManager implements Callback, AbstractBaseEditActivity.IStateRestore, SinaListOptionsDialog.OptionsClickListener{
	
	private Weibo weibo;
	private PopupWindow mPopupWindow;
	private ListView mListView;
	private DraftsAdapter mDraftsAdapter;
	
	/**
	 * onUpdate receives the current draft count, which is 0 while the list is not yet loaded;
	 * onLoadDraft receives the draft the user picked.
	 */
	public interface IAmountChangedListener{
		public void onUpdate(int amount);
		public void onLoadDraft(Draft draft);
	}
	
	private IAmountChangedListener listener;
	private File mDraftFile;
	
	private boolean isUsing;
	/**
	 * isDeleteAll and curPosition carry the long-press choice and row across both dialogs until
	 * positiveClicked reads them.
	 */
	private boolean isDeleteAll = false;
	private Uri mCurrentImageUri;
	private int curPosition;
	
	/**
	 * Newest first, because addDraft prepends; null until a restore completes.
	 */
	private List<Draft> drafts;
		
	private final static String DRAFTFILEPATH = "draft.dat";
	private final static String DRAFTDIRPATH = "draft";
	private static final int OPT_SAVE_DRAFT_DATA = 100;
	private static final int OPT_RESTORE_DRAFT_DATA = 101;
	private static final String KEY_PARCEL_DRAFT_DATA = "key_parcel_draft_data";
	private static final String KEY_PARCEL_CURRENT_DRAFT_DATA = "key_parcel_current_draft_data";
	private static final String KEY_PARCEL_IMAGE_URL = "key_parcel_image_url";
	private static final String KEY_PARCEL_ISUSING = "key_parcel_isusing";
	private static final int MAX_SIZE = 20;
	
	/**
	 * The draft currently open in the editor; addDraft removes it so that saving it again replaces
	 * it instead of duplicating it.
	 */
	private Draft curLoadedDraft;
	private SinaAlertDialog mAlertDialog;
	private FragmentManager mFragmentManager;
	private SinaListOptionsDialog mOptionsDialog;
	
	/**
	 * The context must be the activity implementing IAmountChangedListener, or the cast throws.
	 * With a saved state the file is not read, since restoreState supplies the list.
	 */
	public DraftManager(Context context,Bundle savedInstanceState){
		weibo = (Weibo)context.getApplicationContext();
		listener = (IAmountChangedListener)context;
		mDraftFile = context.getCacheDir();
		initContentView(context);
		if(savedInstanceState == null){
			restoreDraftsData();
		}
	}
	
	private void initContentView(Context context) {		
		View view = LayoutInflater.from(context).inflate(R.layout.view_draftbox, null);
		mPopupWindow = new PopupWindow(context);
		mPopupWindow.setWidth(WeiboUtils.dipToPx(weibo, 354));
		mPopupWindow.setHeight(WeiboUtils.dipToPx(weibo, 354));
		// A fully transparent, non-null background lets the popup dismiss on outside touches.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setContentView(view);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				saveDraftsData();
			}
		});
		mListView = (ListView) view.findViewById(R.id.draft_listview);
		mDraftsAdapter = new DraftsAdapter(context);
		mListView.setOnItemClickListener(mDraftsAdapter);
		mListView.setOnItemLongClickListener(mDraftsAdapter);
		mListView.setItemsCanFocus(false);
	}

	/**
	 * Copies drafts into the adapter and flags only the row equal to curLoadedDraft. The flag is
	 * transient, so it is recomputed on every show. The -130dp offset shifts the popup left of the
	 * anchor.
	 */
	public void show(View anchor){
		if(drafts != null){
			mDraftsAdapter.addAll(drafts);
			if(curLoadedDraft != null){
				for(Draft draft:mDraftsAdapter.getList()){
					draft.setLoaded(curLoadedDraft.equals(draft));
				}
			}else{
				for(Draft draft:mDraftsAdapter.getList()){
					draft.setLoaded(false);
				}
			}
		}
		mListView.setAdapter(mDraftsAdapter);
		mPopupWindow.update();
		int xOffset = WeiboUtils.dipToPx(weibo, -130);
		mPopupWindow.showAsDropDown(anchor,xOffset,0);
		update();
	}
	
	/**
	 * Returns false while drafts is unloaded or the box is full. The loaded draft is removed
	 * first, so re-saving it in a full box still fits: 20 drafts with one loaded become 19, then
	 * 20 again with the new draft at the front. Neither saves nor notifies the listener.
	 */
	public boolean addDraft(Draft draft){
		if(drafts != null){
			if(curLoadedDraft != null){
				drafts.remove(curLoadedDraft);
				curLoadedDraft = null;
			}
			if(drafts.size() >= MAX_SIZE){
				return false;
			}
			List<Draft> newDrafts = new ArrayList<DraftManager.Draft>();
			newDrafts.add(draft);
			for(Draft oldDraft : drafts){
				newDrafts.add(oldDraft);
			}
			drafts = newDrafts;
		}
		return drafts != null;
	}
	
	/**
	 * Drops the loaded draft and its image file; does nothing when no draft is loaded.
	 */
	public void removeDraft(){
		if(curLoadedDraft != null){
			drafts.remove(curLoadedDraft);
			if(curLoadedDraft.getImage() != null){
				File imageFile = new File(curLoadedDraft.getImage());
				if(imageFile.exists()){
					imageFile.delete();
				}
			}
			curLoadedDraft = null;
			update();
		}
	}
	
	private class DraftsAdapter extends SetAdapter<Draft> implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

		public DraftsAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a DraftBoxItemView can be reused, because the view is then cast to ViewBinder.
			if(!(convertView instanceof DraftBoxItemView)) convertView = new DraftBoxItemView(getContext());
			ViewBinder<Draft> binder = (ViewBinder<Draft>) convertView;
			binder.onAdapterGetView(this, position, parent);
			return convertView;
		}
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is kept for delDraft, which runs only after the confirmation dialog.
			curPosition = position;
			openContextMenuDialog(curPosition);
			return true;
		}
		
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
			// The adapter holds drafts in the same order, so this position indexes the same draft.
			loadDraft(mDraftsAdapter.getList().get(position));
			
			mPopupWindow.dismiss();			
		}
	
		private void loadDraft(Draft draft){
			if(listener != null){
				isUsing = true;
				curLoadedDraft = draft;
				listener.onLoadDraft(draft);
			}
		}
	}
	
	public void loadDraft(Draft draft){
		if(listener != null){
			isUsing = true;
			curLoadedDraft = draft;
			listener.onLoadDraft(draft);
		}
	}
	
	private void openContextMenuDialog(int position){
		// Created once and reused. Option index 0 deletes a single draft and index 1 clears the
		// box, as onOptionClick maps them.
		if(mOptionsDialog == null){
			mOptionsDialog = new SinaListOptionsDialog(weibo.getString(R.string.item_menu_title), new String[]{"删除草稿","清空草稿箱"}, this);
		}
		// setmFragmentManager must have been called before the first long press.
		mOptionsDialog.show(mFragmentManager, "context");
	}

	@Override
	public void onOptionClick(int which) {
		if(which == 0){
			isDeleteAll = false;
		}else{
			isDeleteAll = true;
		}
		openDoubleCheckMenu(); 
	}

	private void openDoubleCheckMenu() {
		// The dialog is built once; later calls only swap its message to match isDeleteAll.
		if(mAlertDialog == null){
			String msg = null;
			if(!isDeleteAll){
				msg = weibo.getString(R.string.draftbox_delete_doublecheck);
			}else{
				msg = weibo.getString(R.string.draftbox_clear_doublecheck);
			}
			mAlertDialog = new SinaAlertDialog(weibo.getString(R.string.attention_all), msg , new SinaAlertDialog.SinaAlertDialogListener() {
				@Override
				public void onPositiveButtonClick() {
					positiveClicked();
				}
				
				@Override
				public void onNegativeButtonClick() {
				}
			});
		}else{
			if(!isDeleteAll){
				mAlertDialog.setAlertMsg(weibo.getString(R.string.draftbox_delete_doublecheck));
			}else{
				mAlertDialog.setAlertMsg(weibo.getString(R.string.draftbox_clear_doublecheck));
			}
		}
		mAlertDialog.show(mFragmentManager, "doublecheck");
	}
	
	private void positiveClicked() {
		if(!isDeleteAll){
			delDraft(curPosition);
		}else{
			delDraftAll();
		}
	}
	
	/**
	 * Image files are deleted before the list is cleared. The dismissal then triggers
	 * saveDraftsData, which writes the empty list.
	 */
	private void delDraftAll() {
		mDraftsAdapter.clear();
		for(Draft draft : drafts){
			deleteDraftImage(draft);
		}
		drafts.clear();
		curLoadedDraft = null;
		mPopupWindow.dismiss();
		update();
	}

	/**
	 * The same index is removed from both the adapter and drafts, so both must hold the same
	 * order. Clearing curLoadedDraft stops a later addDraft from searching for a deleted object.
	 */
	private void delDraft(int position) {
		mDraftsAdapter.remove(position);
		Draft removed = drafts.remove(position);
		deleteDraftImage(removed);
		if(removed.equals(curLoadedDraft)){
			curLoadedDraft = null;
		}
		if(mDraftsAdapter.getCount() == 0){
			mPopupWindow.dismiss();
		}
		update();
	}

	private void deleteDraftImage(Draft draft) {
		if(draft.getImage() != null){
			File imageFile = new File(draft.getImage());
			if(imageFile.exists()){
				imageFile.delete();
			}
		}
	}

	private class DraftBoxItemView extends LinearLayout implements ViewBinder<Draft>{
		private TextView mContent;
		private ImageView mImgIndicator;
		private ImageView mGeoIndicator;
		private ImageView mLoadedIndicator;
		
		/**
		 * defStyle is ignored; this behaves like the two-argument constructor.
		 */
		public DraftBoxItemView(Context context, AttributeSet attrs,int defStyle) {
			super(context, attrs);
			initViews();
		}

		public DraftBoxItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initViews();
		}

		public DraftBoxItemView(Context context) {
			super(context);
			initViews();
		}

		private void initViews() {
			// Inflates the row layout directly into this LinearLayout.
			this.inflate(getContext(), R.layout.view_draftbox_item, this);
			mContent = (TextView) findViewById(R.id.tvContent);
			mImgIndicator = (ImageView)findViewById(R.id.ivImgIndicator);
			mGeoIndicator = (ImageView)findViewById(R.id.ivGeoIndicator);
			mLoadedIndicator = (ImageView)findViewById(R.id.ivLoadedIndicator);
		}
		
		@Override
		public void onAdapterGetView(SetAdapter<Draft> adapter, int position,ViewGroup parent) {
			Draft draft = adapter.getItem(position);
			mContent.setText(draft.getContent());
			mContent.setEllipsize(TextUtils.TruncateAt.END);
			mImgIndicator.setVisibility(draft.getImage()!=null?View.VISIBLE:View.GONE);
			mGeoIndicator.setVisibility(draft.getLocation()!=null?View.VISIBLE:View.GONE);
			// INVISIBLE keeps the indicator's space so row text stays aligned; the other
			// indicators use GONE.
			mLoadedIndicator.setVisibility(draft.isLoaded()?View.VISIBLE:View.INVISIBLE);
			requestLayout();
		}
	}
	
	private void update(){
		if(listener!= null){
			int size = 0;
			if(drafts != null){
				size = drafts.size();
			}
			listener.onUpdate(size);		
		}
	}
	
	/**
	 * Returns immediately; the list arrives later in onResult or onError with
	 * OPT_RESTORE_DRAFT_DATA.
	 */
	private void restoreDraftsData() {
		weibo.loadListFromFile(OPT_RESTORE_DRAFT_DATA, this, generateDraftPath());
	}
	
	public void saveDraftsData(){
		// The file is written asynchronously; the count is reported right away.
		weibo.saveListToFile(OPT_SAVE_DRAFT_DATA, this, drafts, generateDraftPath());		
		update();
	}
	
	@Override
	public void destoryState(){
		mPopupWindow.dismiss();
		saveDraftsData();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(int optId, Object obj) {
		switch (optId) {
		case OPT_RESTORE_DRAFT_DATA:
			// A null result becomes an empty list, so addDraft can work once loading finishes.
			drafts = (List<Draft>) obj;
			if(drafts == null) drafts = new ArrayList<Draft>();
			update();
			break;
		case OPT_SAVE_DRAFT_DATA:
			break;
		default:
			break;
		}		
	}

	@Override
	public void onError(int optId, Throwable exception) {
		switch (optId) {
		case OPT_RESTORE_DRAFT_DATA:
			// A failed read is treated as an empty box, and the next save overwrites the file with
			// it.
			drafts = new ArrayList<DraftManager.Draft>();
			update();
			break;
		case OPT_SAVE_DRAFT_DATA:
			break;
		default:
			break;
		}					
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void saveState(Bundle outState) {
		// Both the list and the current draft go in as Serializable; isLoaded is transient and is
		// not carried over.
		outState.putSerializable(KEY_PARCEL_DRAFT_DATA, (ArrayList<Draft>)drafts);
		outState.putSerializable(KEY_PARCEL_CURRENT_DRAFT_DATA, curLoadedDraft);
		outState.putBoolean(KEY_PARCEL_ISUSING, isUsing);
		outState.putParcelable(KEY_PARCEL_IMAGE_URL, mCurrentImageUri);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void restoreState(Bundle savedState) {
		// The restored curLoadedDraft is a separate object, but equals compares fields, so show
		// and addDraft still match it inside the restored list.
		drafts = (ArrayList<Draft>)savedState.getSerializable(KEY_PARCEL_DRAFT_DATA);
		curLoadedDraft = (Draft)savedState.getSerializable(KEY_PARCEL_CURRENT_DRAFT_DATA);
		isUsing = savedState.getBoolean(KEY_PARCEL_ISUSING);
		mCurrentImageUri = savedState.getParcelable(KEY_PARCEL_IMAGE_URL);
		update();
	}

	/**
	 * Two drafts are equal when content, image, location and creation time all match.
	 */
	public static class Draft implements Cloneable,Serializable,Comparable<Draft>{

		private static final long serialVersionUID = -2456262169879201710L;
		private String content;
		private String image;
		private LocationManager.Location location;
		private Date createDate;
		/**
		 * Transient: marks the row for the draft open in the editor and is rebuilt by show.
		 */
		private transient boolean isLoaded = false;
		
		public Draft(String content, String image, LocationManager.Location location) {
			super();
			this.content = content;
			this.image = image;
			this.location = location;
			// The creation time is part of equality, so two drafts with identical text stay
			// distinct.
			createDate = new Date();
		}

		public String getContent() {
			return content;
		}
		public String getImage() {
			return image;
		}
		public LocationManager.Location getLocation() {
			return location;
		}
		
		public Date getCreateDate() {
			return createDate;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Draft other = (Draft) obj;
			if (content == null) {
				if (other.content != null)
					return false;
			} else if (!content.equals(other.content))
				return false;
			if (image == null) {
				if (other.image != null)
					return false;
			} else if (!image.equals(other.image))
				return false;
			if (location == null) {
				if (other.location != null)
					return false;
			} else if (!location.equals(other.location))
				return false;
			if (createDate == null) {
				if(other.createDate != null)
					return false;
			}else if(!createDate.equals(other.createDate))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			// Sums the same fields that equals compares, so equal drafts hash alike; each null
			// field adds its own constant.
			int result = 0;
			result += (content == null ? 0 : content.hashCode());
			result += (image == null ? 1 : image.hashCode());
			result += (location == null ? 2 : location.hashCode());
			result += (createDate == null ? 4 : createDate.hashCode());
			return result;
		}

		@Override
		public int compareTo(Draft another) {
			// Orders newer drafts first: with createDate 2000 ms against 1000 ms, the newer one
			// returns -1 and sorts ahead.
			if(this.equals(another)){
				return 0;
			}else{
				if(createDate.compareTo(another.createDate) > 0){
					return -1;
				}else{
					return 1;
				}
			}
		}

		@Override
		public String toString() {
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("Draft[").append("content = ").append(content)
				.append("]").append(" image = ").append(image).append(" location = ")
				.append(location);
			
			return sBuilder.toString();
		}

		public boolean isLoaded() {
			return isLoaded;
		}

		public void setLoaded(boolean isLoaded) {
			this.isLoaded = isLoaded;
		}
	}
	
	public void setmFragmentManager(FragmentManager mFragmentManager) {
		this.mFragmentManager = mFragmentManager;
	}
	
	public boolean isUseing() {
		return isUsing;
	}

	public void setUseing(boolean isUseing) {
		this.isUsing = isUseing;
	}
	
	public void setmCurrentImageUri(Uri mCurrentImageUri){
		this.mCurrentImageUri = mCurrentImageUri;
	}
	
	public Uri getmCurrentImageUri(){
		return mCurrentImageUri;
	}
	
	/**
	 * Uses the same 20-draft cap that addDraft checks.
	 */
	public boolean isDraftFull(){
		return drafts.size() >= MAX_SIZE;
	}
	
	public boolean isActive(){
		return mPopupWindow.isShowing();
	}
	
	public void clearCurLoadedDraft(){
		curLoadedDraft = null;
	}
	
	/**
	 * The path has the form cacheDir/account/<uid>/draft/draft.dat, with "default" as the uid when
	 * no user is signed in. Each account therefore reads and writes its own file.
	 */
	private String generateDraftPath() {
		StringBuilder sBuilder = new StringBuilder();
		String userId = "default";
		if(weibo.getCurrentUser() != null){
			userId = weibo.getCurrentUser().getUid();
		}
		sBuilder.append(mDraftFile).append("/account/").append(userId).append("/").append(DRAFTDIRPATH).append("/").append(DRAFTFILEPATH);
		return sBuilder.toString();
	}	
	
	/**
	 * The current time in milliseconds becomes a directory, so calls made at different
	 * milliseconds give different image paths, such as .../draft/<millis>/img_draft.jpg.
	 */
	public String generateDraftImagePath(){
		String userId = "default";
		if(weibo.getCurrentUser() != null){
			userId = weibo.getCurrentUser().getUid();
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(mDraftFile).append("/account/").append(userId).append("/").append(DRAFTDIRPATH).
			append("/"+System.currentTimeMillis()).append("/img_draft.jpg");
		return sBuilder.toString();
	}
}
