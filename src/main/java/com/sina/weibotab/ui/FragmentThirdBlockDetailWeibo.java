/*
 * Shows one post in detail: a header with author, text, images, the retweeted post, time, source,
 * a favorite toggle and two count tabs, over a pull-to-refresh list that switches between a
 * comment adapter and a repost adapter. Fetches, favorite changes and deletions go out through
 * `weibo` with request codes and come back into onRequestResult or handleError, which branch on
 * the same codes. A Handler runs delayed work: refresh, reopening the report popup, showing its
 * keyboard and resending a favorite removal. Open dialogs, pending actions and loaded lists are
 * saved into a nested Bundle, read back in onCreateView and replayed in onActivityCreated after
 * the views exist.
 */
package com.sina.weibotab.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.CommentList;
import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityCommentCommentEdit;
import com.sina.weibotab.edit.ActivityRepostEdit;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FragmentThirdBlockDetailWeibo extends AbstractThirdBlockFragment
        implements View.OnClickListener, PullStateListener, PositionListener,
        ScrollLoadHandler {
    /**
     * REQUEST_STATUS_LIST is the id for a first-page fetch of either comments or reposts, and
     * REQUEST_COMMENT_LIST is the id for a next-page fetch of either. onRequestResult tells the
     * two lists apart by the payload type.
     */
    private static final int REQUEST_STATUS_LIST = 100;
    private static final int REQUEST_COMMENT_LIST = 101;
    /**
     * Only onRequestResult reacts to this code and to REQUEST_FORWARD_LOAD_MORE (value 202). It
     * refreshes the adapter of whichever tab is checked.
     */
    private static final int REQUEST_COMMENT_LOAD_MORE = 102;
    
    private static final int REQUEST_STATUS_DETAIL = 500;
    /**
     * REQUEST_REFRESH and REQUEST_SHOW_KEYBOARD, along with REQUEST_REPORT_POPUP and the two
     * favorite codes, serve as Handler message `what` values. The favorite codes are also used as
     * network request ids.
     */
    private static final int REQUEST_REFRESH = 800;
    private static final int REQUEST_DELETE_STATUS = 801;
    private static final int REQUEST_DELETE_COMMENT = 802;
    /**
     * These three codes go into SinaListOptionsDialog and come back in onListOptionSelected, where
     * they select the menu being answered.
     */
    private static final int REQUEST_MORE_OPTIONS = 303;
    private static final int REQUEST_FORWARD_OPTIONS = 304;
    private static final int REQUEST_COMMENT_OPTIONS = 305;
    private static final int REQUEST_FORWARD_LOAD_MORE = 102 + 100;
    private static final int REQUEST_ADD_FAVORITE = 400;
    private static final int REQUEST_DEL_FAVORITE = 401;
    private static final int REQUEST_REPORT_POPUP = 900;
    private static final int REQUEST_SHOW_KEYBOARD = 901;
    private static final int REQUEST_PORTRAIT_LOAD = 300;
    /**
     * These two codes go into SinaAlertDialog and come back through onPositiveButtonClick to start
     * the matching deletion.
     */
    private static final int REQUEST_DELETE_STATUS_DIALOG = 301;
    private static final int REQUEST_DELETE_COMMENT_DIALOG = 302;
    private static final int REQUEST_PORTRAIT_REFRESH = 300;
    
    /**
     * These keys label entries inside the nested Bundle that onSaveInstanceState stores under
     * KEY_DETAIL_INFO.
     */
    private static final String KEY_DELETE_FAV = "key_delete_fav";
    private static final String KEY_DELETE_STATUS = "key_delete_status";
    private static final String KEY_DELETE_COMMENT = "key_delete_comment";
    private static final String KEY_DELETE_COMMENT_DATA = "key_delete_comment_data";
    private static final String KEY_REPORT_POP = "key_report_pop";
    private static final String KEY_MORE_DIALOG = "key_more_dialog";
    private static final String KEY_FORWARD_DIALOG = "key_forward_dialog";
    private static final String KEY_COMMENT_DIALOG = "key_comment_dialog";
    
    private static final String KEY_COMMENT_ARRAY = "key_comment_array";
    private static final String KEY_FORWARD_STATUS = "key_forward_status";
    private static final String KEY_REPORT_TEXT_NAME = "KEY_REPORT_TEXT";
    private static final String KEY_KEYBOARD_VISIBLE = "key_keyboard_isvisible";
    private static final String KEY_CHECKED_ID = "checked_id";
    private static final String KEY_COMMENT_LIST = "comment_list";
    private static final String KEY_FORWARD_LIST = "forward_list";
    private static final String KEY_DETAIL_INFO = "key_detail_info";
    
    /**
     * Holds the option labels of the last comment menu, so that onActivityCreated can reopen the
     * same menu after a restore.
     */
    private String[] commentArray;
    
    
    // Metadata
    Status status;
    
    /**
     * Holds the repost whose copy menu is open. onListOptionSelected reads this field when
     * copying, and it is saved and restored with the menu.
     */
    private Status forwardStatus;
    private TextView statusText;
    private RadioButton commentRadio;
    private RadioButton forwardRadio;
    private SinaImageView retweetImage;
    private TextView retweetText;
    private TextView timeView;
    private TextView sourceView;
    private ImageView portraitView;
    private TextView usernameView;
    private RadioGroup radioGroup;
    private RadioButton favButton;
    private SinaImageView statusImage;
    private View retweetContainer;
    
    // Data holders:
    DetailStatusAdapter forwardAdapter;
    /**
     * Both adapters are created in onCreate and reused for the life of the fragment. The radio
     * group decides which one the list shows.
     */
    DetailCommentAdapter commentAdapter;
    
    // Views
    View headerView;
    PullToRefreshListView pullListView;
    ListView listView;
    
    /**
     * Set in bindStatusData from FavoriteCache, with the post's own favorited flag as the
     * fallback.
     */
    private boolean isFavorite;
    /**
     * Created lazily in showReportPopup and set to null in onDetach, so a later popup builds a new
     * one.
     */
    ReportDialog reportHelper;
    private String reportText;
    /**
     * Holds the comment targeted by the comment menu and the delete-comment dialog. It is saved,
     * so that both can act on it after a restore.
     */
    private Comment comment;
    private boolean keyboardVisible;
    
    /**
     * The nested Bundle of view state. onCreateView reads it from the saved instance state,
     * onActivityCreated consumes it, and onSaveInstanceState rebuilds it.
     */
    private Bundle savedState;
    private SinaListOptionsDialog moreDialog;
    private SinaListOptionsDialog forwardDialog;
    private SinaListOptionsDialog commentDialog;
    /**
     * These three flags are captured in onPause from each dialog's visibility and written out by
     * onSaveInstanceState.
     */
    private boolean isMoreDialogShown = false;
    private boolean isForwardDialogShown = false;
    private boolean isCommentDialogShown = false;
    /**
     * Reported by hasOpenDialog. Every show method sets it to true, and only onDialogDismissed
     * sets it back to false.
     */
    boolean dialogShowing = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The adapters are built here, before onActivityCreated, because restoring saved state
        // adds items to them directly.
        commentAdapter = new DetailCommentAdapter(this, getActivity());
        forwardAdapter = new DetailStatusAdapter(this, getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The nested state is kept in a field because onActivityCreated needs it only after
        // initViews has created the views it refers to.
        if (savedInstanceState != null) {
            savedState = savedInstanceState.getBundle(KEY_DETAIL_INFO);
        }
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirdblock_detail_weibo;
    }
    
    /**
     * These flags mark a deletion the user has started but not finished. They are saved so that
     * the confirmation, or the favorite request, can be repeated after a restore.
     */
    private boolean isDeleteFavPending = false;
    private boolean isDeleteStatusPending = false;
    private boolean isDeleteCommentPending = false;
    private SinaAlertDialog deleteCommentDialog;
    SinaAlertDialog deleteFavDialog;
    private SinaAlertDialog deleteStatusDialog;
    
    /**
     * Builds a tab label as the string resource, two tab characters, the count and a unit suffix.
     * For a count of 12 the result is the label, "\t\t12" and the suffix. The comment label gets
     * its own suffix and every other label gets the second one. An empty string resource throws
     * IllegalArgumentException.
     */
    private Spannable buildCountText(int resId, int count) {
        String owner = getString(resId);
        String suffix = resId == R.string.detail_weibo_comment ? "条" : "次";
        if (TextUtils.isEmpty(owner)) {
            throw new IllegalArgumentException();
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(owner);
        sb.append("\t\t").append(String.valueOf(count)).append(suffix);
        return sb;
    }
    
    private void reserved() {
    	
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        
        // Assigns `status` inside the condition. With no arguments or no "status" entry, the
        // fragment pops itself and returns before any view work, but still calls super.
        if (args == null || (status = (Status) args.getSerializable("status")) == null) {
            popBackStackOnUpdate();
            super.onActivityCreated(savedInstanceState);
            return;
        }
        
        // Must run before the restore below, because restoring looks up views and fills adapters
        // that the header and list depend on.
        initViews();
        
        RadioButton radioButton = null;
        if (savedState != null) {
            // comment list
            List<Comment> commentList = (List<Comment>) savedState
                    .getSerializable(KEY_COMMENT_LIST);
            if (commentList != null) {
                commentAdapter.addAll(commentList);
                // Sets the paging cursor to the id of the last restored item, so that the next
                // onPullEnd continues after it rather than starting over.
                int size = commentAdapter.getItemsCopy().size();
                if (size > 0) {
                    lastCommentId = ((Comment) commentAdapter.getItemsCopy().get(size - 1))
                            .getId();
                }
            }
            
            // forward list
            List<Status> forwardList = (List<Status>) savedState
                    .getSerializable(KEY_FORWARD_LIST);
            if (forwardList != null) {
                forwardAdapter.addAll(forwardList);
                int size = forwardAdapter.getItemsCopy().size();
                if (size > 0) {
                    lastForwardId = ((Status) forwardAdapter.getItemsCopy().get(size - 1)).getId();
                }
            }
            
            // others
            radioButton = (RadioButton) getView().findViewById(
                    savedState.getInt(KEY_CHECKED_ID));
            reportText = savedState.getString(KEY_REPORT_TEXT_NAME);
            keyboardVisible = savedState.getBoolean(KEY_KEYBOARD_VISIBLE);
            if (keyboardVisible) {
                // Both actions are delayed so the views are attached first. The keyboard delay of
                // 1000 ms is longer than the popup delay of 500 ms, so that the popup's edit text
                // exists by the time the keyboard is shown.
                handler.sendEmptyMessageDelayed(REQUEST_SHOW_KEYBOARD, 1000);
            }
            if (savedState.getBoolean(KEY_REPORT_POP)) {
                handler.sendEmptyMessageDelayed(REQUEST_REPORT_POPUP, 500);
            }
            // The comment must be restored before showDeleteCommentDialog and showCommentOptions
            // run, because both act on it.
            comment = (Comment) savedState.getSerializable(KEY_DELETE_COMMENT_DATA);
            isDeleteCommentPending = savedState.getBoolean(KEY_DELETE_COMMENT);
            if (isDeleteCommentPending){
                showDeleteCommentDialog();
            }
            isDeleteFavPending = savedState.getBoolean(KEY_DELETE_FAV);
            if (isDeleteFavPending) {
                // Clearing any queued message first ensures that only one removal is sent. The
                // handler then calls deleteFavorite directly, so a pending removal is resent
                // rather than reconfirmed.
                handler.removeMessages(REQUEST_DEL_FAVORITE);
                handler.sendEmptyMessageDelayed(REQUEST_DEL_FAVORITE, 500);
            }
            isDeleteStatusPending = savedState.getBoolean(KEY_DELETE_STATUS);
            if (isDeleteStatusPending) {
                showDeleteStatusDialog();
            }
            isMoreDialogShown  = savedState.getBoolean(KEY_MORE_DIALOG);
            if (isMoreDialogShown){
                showMoreMenu();
            }
            
            // forwardStatus is restored before the repost menu is reopened, because the copy
            // action reads this field.
            forwardStatus = (Status) savedState.getSerializable(KEY_FORWARD_STATUS);
            isForwardDialogShown = savedState.getBoolean(KEY_FORWARD_DIALOG);
            if (isForwardDialogShown){
                showForwardOptions(forwardStatus);
            }
            
            commentArray = savedState.getStringArray(KEY_COMMENT_ARRAY);
            isCommentDialogShown = savedState.getBoolean(KEY_COMMENT_DIALOG);
            if (isCommentDialogShown){
                showCommentOptions(commentArray,comment);
            }
            
        } else {
            // On a fresh start the comment tab is the default. When isReturning is set, the
            // detail, the comments and the reposts are fetched again.
            radioButton = (RadioButton) headerView
                    .findViewById(R.id.btn_comment);
            if (isReturning) {
                requestStatusDetail();
                requestComments();
                requestForwards();
            }
        }
        
        if (radioButton != null) {
            // Checking the button can fire checkedChangeListener, which sets the list adapter and
            // starts a fetch if that adapter is empty.
            radioButton.setChecked(true);
        }
        // Binds the header after any restore, so that it reflects the current `status`.
        bindStatusData();
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initViews() {
        
        ((TextView) getView().findViewById(R.id.titleText))
                .setText(R.string.detail_weibo);
        // View.setLayerType exists only from API 11, so this check keeps the call off older
        // platforms.
        if (Build.VERSION.SDK_INT > 10) {
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        getView().findViewById(R.id.back_top).setOnClickListener(this);
        getView().findViewById(R.id.btn_comment1).setOnClickListener(this);
        getView().findViewById(R.id.btn_forward1).setOnClickListener(this);
        getView().findViewById(R.id.btn_more).setOnClickListener(this);
        
        portraitView = (ImageView) getView().findViewById(
                R.id.detail_portrait);
        favButton = (RadioButton) getView().findViewById(R.id.btn_fav);
        usernameView = (TextView) getView().findViewById(
                R.id.detail_username);
        
        pullListView = (PullToRefreshListView) getView().findViewById(R.id.list);
        // The inner ListView is the one that gets the header and the adapters. The pull wrapper
        // only reports refresh gestures through this fragment's listener methods.
        listView = pullListView.getRefreshableView();
        listView.setOnTouchListener(this);
        pullListView.setOnRefreshListener(this);
        
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_detail_weibo_header, null);
        statusText = (TextView) headerView
                .findViewById(R.id.status_text);
        statusText.setOnTouchListener(this);
        
        commentRadio = (RadioButton) headerView.findViewById(R.id.btn_comment);
        forwardRadio = (RadioButton) headerView
                .findViewById(R.id.btn_forward);
        headerView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        statusImage = (SinaImageView) headerView
                .findViewById(R.id.status_image);
        retweetContainer = headerView
                .findViewById(R.id.retweeted_status_container);
        retweetImage = (SinaImageView) headerView.findViewById(R.id.retweeted_status_image);
        retweetText = (TextView) headerView
                .findViewById(R.id.retweeted_status_text);
        timeView = (TextView) headerView.findViewById(R.id.status_time);
        sourceView = (TextView) headerView.findViewById(R.id.status_from);
        radioGroup = (RadioGroup) headerView.findViewById(R.id.radios);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        
        // The header is added here, before the radio listener sets any adapter. Older ListView
        // versions require headers to be added before setAdapter.
        listView.addHeaderView(headerView, null, false);
        
        if (Build.VERSION.SDK_INT > 10) {
            statusImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            retweetImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
    
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs swaps the list's adapter. An empty adapter triggers onPullStart,
            // which fetches the first page for that tab.
            if (checkedId == R.id.btn_comment) {
                
                listView.setAdapter(commentAdapter);
                if (commentAdapter.isEmpty()) {
                    onPullStart();
                }
            } else {
                listView.setAdapter(forwardAdapter);
                if (forwardAdapter.isEmpty()) {
                    onPullStart();
                }
            }
        }
    };
    
    /**
     * The two item arrays are assumed to share the same positions. onListOptionSelected treats
     * position 2 as delete for the current user's own post and as report for anyone else's. A post
     * without a user shows a toast and opens no menu.
     */
    private void showMoreMenu() {
    	if (status.getUser() != null) {
    		String[] items = null;
    		if (WeiboUtils.isCurrentUser(weibo, status.getUser())) {
    			items = getResources().getStringArray(R.array.detail_more_dialog_self);
    		} else {
    			items = getResources().getStringArray(R.array.detail_more_dialog_normal);
    		}
    		showOptionsDialog(items);
    	} else {
    		weibo.showToast("不可点击更多进行操作!");
    	}
        
    }
    
    private void showOptionsDialog(String[] array) {
        dialogShowing = true;
        // The REQUEST_MORE_OPTIONS code makes onListOptionSelected route the chosen position to
        // share, copy or delete/report.
        moreDialog = new SinaListOptionsDialog(getString(R.string.item_menu_title),array , REQUEST_MORE_OPTIONS);
        moreDialog.show(getFragmentManager(), null);
    }
    
    void showCommentOptions(String[] array,Comment cmt) {
        dialogShowing = true;
        // The labels and the comment are stored before the dialog is shown, so that both
        // onListOptionSelected and onSaveInstanceState can read them. In that handler, position 0
        // copies the comment and position 1 asks to delete it.
        setCommentArray(array);
        setComment(cmt);
        commentDialog = new SinaListOptionsDialog(getString(R.string.detail_title), array, REQUEST_COMMENT_OPTIONS);
        commentDialog.show(getFragmentManager(), "");
    }
    
    void showForwardOptions(Status forwardStatus) {
        dialogShowing = true;
        // The menu has a single copy item. onListOptionSelected copies from the forwardStatus
        // field, so setForwardStatus must be called before this method.
        forwardDialog = new SinaListOptionsDialog(getString(R.string.detail_title), new String[]{getString(R.string.detail_copy_repost)}, REQUEST_FORWARD_OPTIONS);
        forwardDialog.show(getFragmentManager(), "");
    }
    
    private boolean isMoreDialogVisible() {
        // Each visibility helper returns false while its dialog has not been created yet. onPause
        // relies on this.
        return moreDialog == null ? false : moreDialog.isVisible();
    }
    
    private boolean isForwardDialogVisible() {
        return forwardDialog == null ? false : forwardDialog.isVisible();
    }
    
    private boolean isCommentDialogVisible() {
        return commentDialog == null ? false : commentDialog.isVisible();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_refresh:
                // Removing any queued refresh before posting a new one means that taps within 500
                // ms of each other cause only one round of fetches.
                handler.removeMessages(REQUEST_REFRESH);
                handler.sendEmptyMessageDelayed(REQUEST_REFRESH, 500);
                break;
            
            case R.id.btn_comment1:
            	// The comment and repost editors receive the whole post as an extra. A post
            	// without a user shows a toast instead.
            	if (status.getUser() != null) {
            		Intent commentIntent = new Intent();
            		commentIntent.setClass(getActivity(), ActivityCommentCommentEdit.class);
            		commentIntent.putExtra("EXTRA_INIT_STATUS", status);
            		startActivity(commentIntent);
            	} else {
            		weibo.showToast("无法评论");
            	}
            	
                break;
            
            case R.id.btn_forward1:
            	if (status.getUser() != null) {
            		Intent forwardIntent = new Intent();
            		forwardIntent.setClass(getActivity(), ActivityRepostEdit.class);
            		forwardIntent.putExtra("EXTRA_INIT_STATUS", status);
            		startActivity(forwardIntent);
            	} else {
            		weibo.showToast("无法转发");
            	}
            	
                break;
            
            // more...
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.back_top:
                // Selecting position 0 scrolls the list back to the header.
                listView.setSelection(0);
                break;
            default:
                // Views not handled here fall through to the base class handler.
                super.onClick(v);
                break;
        }
    }
    
    private void copyStatusText() {
        ClipboardManager cm = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Produces "@name : text" followed by two newlines. For user "a" and text "hi" it gives
        // "@a : hi\n\n", and for empty text "@a : ". A missing user leaves the name part empty.
        String result = String.format(
                "@%s : %s",
                status.getUser() == null ? "" : status.getUser()
                        .getScreenName(),
                TextUtils.isEmpty(status.getText()) ? "" : status
                        .getText() + "\n\n");
        if (status.getRetweeted_status() != null ) {
            if (status.getRetweeted_status().getUser() != null)  {
                // A retweet with a user adds a fixed prefix, the retweet author's screen name, a
                // space and the trimmed retweet text. Empty retweet text adds nothing, and an
                // empty screen name drops the prefix.
                result += (TextUtils.isEmpty(status.getRetweeted_status()
                        .getText()) ? "" : ((TextUtils.isEmpty(status
                        .getRetweeted_status().getUser().getScreenName()) ? ""
                        : "转自于@"
                                + status.getRetweeted_status().getUser()
                                        .getScreenName() + " ")
                        + status.getRetweeted_status().getText().trim()));
                
            } else {
                result += status.getRetweeted_status().getText();
            }
        }
        // The picture address and the host string are appended last, after the text parts.
        if (!TextUtils.isEmpty(status.getBmiddle_pic())) {
            result += (getString(R.string.weibo_share_pic_address) + status
                    .getBmiddle_pic());
        }
        
        result += getString(R.string.weibo_host);
        
        cm.setText(result);
        // The success toast appears only if the clipboard reads back non-empty.
        if (!TextUtils.isEmpty(cm.getText())) {
            weibo.showToastRes(R.string.text_copy_success);
        }
    }
    
    private void showDeleteStatusDialog() {
        dialogShowing = true;
        // A confirmation with code 301 comes back to onPositiveButtonClick, which calls
        // deleteStatus.
        deleteStatusDialog = new SinaAlertDialog(getString(R.string.delete_weibo_or_not), REQUEST_DELETE_STATUS_DIALOG);
        deleteStatusDialog.show(getFragmentManager(), "");
    }
    
    private boolean isDeleteStatusDialogVisible() {
        return deleteStatusDialog == null ? false : deleteStatusDialog.isVisible();
    }
    
    private boolean isDeleteFavDialogVisible() {
        return deleteFavDialog == null ? false : deleteFavDialog.isVisible();
    }
    
    private boolean isDeleteCommentDialogVisible() {
        return deleteCommentDialog == null ? false : deleteCommentDialog.isVisible();
    }
    
    private void showDeleteCommentDialog() {
        dialogShowing = true;
        deleteCommentDialog = new SinaAlertDialog("是否删除该评论", REQUEST_DELETE_COMMENT_DIALOG);
        deleteCommentDialog.show(getFragmentManager(), "");
    }
    
    private void deleteFavorite() {
        // The result arrives under REQUEST_DEL_FAVORITE. On success the button and the cache flip
        // to not favorite, and on failure handleError restores the favorite state.
        weibo.deleteFavorite(REQUEST_DEL_FAVORITE, getListener(), status.getId());
    }
    
    private void deleteStatus() {
        weibo.destroyStatus(REQUEST_DELETE_STATUS, getListener(), status.getId());
    }
    
    private void setComment(Comment comment) {
        this.comment = comment;
    }

    void setForwardStatus(Status forwardStatus) {
        this.forwardStatus = forwardStatus;
    }
    
    private void setCommentArray(String[] commentArray) {
        this.commentArray = commentArray;
    }
    
    private void shareByEmail() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The body starts as "@name: text" and two newlines. A retweet adds its own "@name: text",
        // or only its text if it has no user. Then the picture address follows if one exists, and
        // the whole body is wrapped in the mail_body_text format together with the host string.
        String bodyText =  String.format(
          "@%s%s %s",
          status.getUser() == null ? "" : status.getUser().getScreenName(),": ",status.getText() + "\n\n");
        if (status.getRetweeted_status() != null){
            if (status.getRetweeted_status().getUser() != null) {
                bodyText+=String.format("@%s%s %s",status.getRetweeted_status().getUser().getScreenName(),": ",status.getRetweeted_status().getText());
            } else {
                bodyText+=status.getRetweeted_status().getText();
            }
        }
        if (!TextUtils.isEmpty(status.getBmiddle_pic())) {
            bodyText += getString(R.string.weibo_share_pic_address) + status.getBmiddle_pic();
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_body_text,bodyText + getString(R.string.weibo_host)));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.mail_subject));
        // The message/rfc822 type limits the chooser to apps that handle mail.
        shareIntent.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.choose_email_client)));
        } catch (ActivityNotFoundException ex) {
            weibo.showToastRes(R.string.failed_choose_email_client);
        } catch (Exception ex) {
            weibo.showToastRes(R.string.init_failed);
        }
    }
    
    private final View.OnClickListener sourceClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            String source = status.getSource();
            try {
                // Treats the source as an HTML anchor and keeps the text between the first '>' and
                // the last four characters, which are "</a>". For example "<a href=\"x\">Foo</a>"
                // becomes "Foo". A shorter or differently shaped string throws, and the catch
                // below absorbs it.
                source = source.substring(source.indexOf('>') + 1, source.length() - 4);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                uri = Uri.parse("weibo://allinonecontent");
                intent.setData(uri);
                // The "where" extra is added only when the name is non-empty and differs, ignoring
                // case, from one fixed client name.
                if(!TextUtils.isEmpty(source) && !"新浪微博".equalsIgnoreCase(source)){
                    intent.putExtra("where",source);
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    final void showReportPopup() {
        if (reportHelper == null) {
            reportHelper = new ReportDialog(weibo, status.getId());
        }
        // The popup is anchored to the comment tab and reopened with any previously saved report
        // text.
        reportHelper.show(commentRadio, reportText);
    }
    
    @Override
    public void onDetach() {
        // Drops the popup so a reattached fragment builds a new one, and recycles the main image's
        // bitmap.
        reportHelper = null;
        if (statusImage!=null){
            statusImage.recycleBitmap();
        }
        super.onDetach();
    }
    
    @Override
    protected void handleError(int reqId, Throwable t) {
        super.handleError(reqId, t);
        
        // Favorite failures write the opposite state back into FavoriteCache and the button,
        // undoing the change that was attempted. Unknown codes show an error, except for
        // EmptyResultException.
        switch (reqId) {
            case REQUEST_STATUS_LIST:
                break;
            case REQUEST_ADD_FAVORITE:
                FavoriteCache.put(status.getId(), false);
                weibo.showToastRes(R.string.add_favorite_fail);
                updateFavoriteButton(false);
                break;
            case REQUEST_DEL_FAVORITE:
                t.printStackTrace();
                FavoriteCache.put(status.getId(), true);
                weibo.showToastRes(R.string.del_favorite_fail);
                updateFavoriteButton(true);
                break;
            case REQUEST_DELETE_STATUS:
                weibo.showToastRes(R.string.delete_weibo_failed);
                break;
            default:
                if (!(t instanceof EmptyResultException)) {
                    WeiboUtils.showError(getActivity(), t);
                }
                break;
        }
    }
    
    @Override
    public void onPause() {
        // Captures which dialogs are visible at pause time, because onSaveInstanceState may run
        // after they are gone.
        isDeleteFavPending = isDeleteFavDialogVisible();
        isDeleteStatusPending = isDeleteStatusDialogVisible();
        isDeleteCommentPending = isDeleteCommentDialogVisible();
        isMoreDialogShown = isMoreDialogVisible();
        isForwardDialogShown = isForwardDialogVisible();
        isCommentDialogShown = isCommentDialogVisible();
        super.onPause();
    }
    
    /**
     * These ids are passed to the next-page fetch in onPullEnd. They stay empty until a non-empty
     * page or a restore sets them.
     */
    private String lastCommentId = "";
    private String lastForwardId = "";
    
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case here runs on the Handler's thread, later than it was posted. The keyboard
            // and popup cases check getView() because the view may have been destroyed by then.
            switch (msg.what) {
                case REQUEST_REFRESH:
                    requestStatusDetail();
                    requestComments();
                    requestForwards();
                    break;
                case REQUEST_SHOW_KEYBOARD:
                    if (getView() != null && reportHelper != null) {
                        showKeyboard(reportHelper.getEditText());
                    }
                    break;
                case REQUEST_REPORT_POPUP:
                    if (getView() != null) {
                        showReportPopup();
                    }
                    break;
                case REQUEST_ADD_FAVORITE:
                    addFavorite();
                    break;
                case REQUEST_DEL_FAVORITE:
                    deleteFavorite();
                    break;
                default:
                    break;
            }
        }
    };
    
    private void showKeyboard(EditText commentEdit) {
        WeiboUtils.setKeyboardVisible(weibo, commentEdit, true);
    }
    
    final void addFavorite() {
        weibo.createFavorite(REQUEST_ADD_FAVORITE, getListener(), status.getId());
    }
    
    /**
     * Each call replaces the click listener. When the post is a favorite, a click marks a removal
     * pending and sends it. Otherwise a click sends an add. The request results call this method
     * again with the new state.
     */
    private void updateFavoriteButton(boolean isFavorite) {
        favButton.setChecked(isFavorite);
        if (isFavorite) {
            favButton.setText(R.string.detail_weibo_cancel_favorate);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDeleteFavPending = true;
                    deleteFavorite();
                }
            });
        } else {
            favButton.setText(R.string.detail_weibo_favorate);
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFavorite();
                }
            });
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A new Bundle is built on each save. When `status` is null, nothing goes into outState,
        // so a later restore takes the fresh-start path.
        savedState = new Bundle();
        if (status != null) {
            if (forwardAdapter != null && forwardAdapter.getItemsCopy() != null) {
                // The adapters' item copies are cast to Serializable so they can be restored
                // without refetching.
                savedState.putSerializable(KEY_FORWARD_LIST, (Serializable) forwardAdapter.getItemsCopy());
            }
            if (commentAdapter != null && commentAdapter.getItemsCopy() != null) {
                savedState.putSerializable(KEY_COMMENT_LIST, (Serializable) commentAdapter.getItemsCopy());
            }
            if (reportHelper != null) {
            	// Report text is kept only while the popup is showing. Otherwise an empty string
            	// is saved.
            	boolean shown = reportHelper.isShowing();
            	if (shown) {
                	savedState.putString(KEY_REPORT_TEXT_NAME, reportHelper.getReportText());
            	} else {
            		savedState.putString(KEY_REPORT_TEXT_NAME, "");
            	}
            	savedState.putBoolean(KEY_REPORT_POP, shown);
                savedState.putBoolean(KEY_KEYBOARD_VISIBLE, WeiboUtils
                        .isKeyboardVisible(getActivity(), reportHelper.getEditText()));
            }
            
            if (radioGroup != null) {
                savedState.putInt(KEY_CHECKED_ID,
                        radioGroup.getCheckedRadioButtonId());
            }
            savedState.putBoolean(KEY_DELETE_COMMENT,isDeleteCommentPending);
            // The favorite removal counts as pending if it was started or if its confirmation
            // dialog is visible now.
            savedState.putBoolean(KEY_DELETE_FAV,
                    isDeleteFavPending ? true : isDeleteFavDialogVisible());
            savedState.putBoolean(KEY_DELETE_STATUS, isDeleteStatusPending);
            savedState.putSerializable(KEY_DELETE_COMMENT_DATA, comment);
            
            savedState.putBoolean(KEY_MORE_DIALOG, isMoreDialogShown);
            savedState.putBoolean(KEY_FORWARD_DIALOG, isForwardDialogShown);
            if (forwardStatus != null)
                savedState.putSerializable(KEY_FORWARD_STATUS, forwardStatus);
            
            savedState.putBoolean(KEY_COMMENT_DIALOG, isCommentDialogShown);
            if (commentArray != null)
                savedState.putStringArray(KEY_COMMENT_ARRAY, commentArray);
            outState.putBundle(KEY_DETAIL_INFO, savedState);
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRequestResult(int reqId, Object obj) {
        switch (reqId) {
            case REQUEST_COMMENT_LIST:
            case REQUEST_STATUS_LIST: {
                // Ends the pull animation for both first-page and next-page results.
                pullListView.onRefreshComplete();
                // a fresh load replaces the list, a load-more appends to it
                boolean isRefresh = reqId == REQUEST_STATUS_LIST;
                // Only a first-page result clears the adapter that matches the payload type. A
                // next-page result appends to it.
                if (isRefresh) {
                    if (obj instanceof CommentList) {
                        commentAdapter.clear();
                    } else if (obj instanceof StatusList) {
                        forwardAdapter.clear();
                    }
                }
                if (obj instanceof CommentList) {
                    CommentList commentList = (CommentList) obj;
                    
                    // An empty page adds nothing and leaves the paging cursor unchanged.
                    if (commentList.getCommentList().size() != 0) {
                        lastCommentId = commentList.getCommentList()
                                .get(commentList.getCommentList().size() - 1)
                                .getId();
                        commentAdapter.addAll(((CommentList) obj)
                                .getCommentList());
                    }
                } else if (obj instanceof StatusList) {
                    StatusList statusList = (StatusList) obj;
                    if (statusList.getStatusList().size() != 0) {
                        lastForwardId = statusList.getStatusList()
                                .get(statusList.getStatusList().size() - 1)
                                .getId();
                        forwardAdapter.addAll(((StatusList) obj)
                                .getStatusList());
                    }
                }
                break;
            }
            case REQUEST_COMMENT_LOAD_MORE:
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_comment) {
                    commentAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_FORWARD_LOAD_MORE:
                if (radioGroup.getCheckedRadioButtonId() == R.id.btn_forward) {
                    forwardAdapter.notifyDataSetChanged();
                }
                break;
            // Only a Favorite payload counts as success. It updates the cache, shows a toast and
            // flips the button.
            case REQUEST_ADD_FAVORITE:
                if (obj instanceof Favorite) {
                    FavoriteCache.put(status.getId(), true);
                    weibo.showToastRes(R.string.add_favorite_succeed);
                    updateFavoriteButton(true);
                }
                break;
            case REQUEST_DEL_FAVORITE:
                if (obj instanceof Favorite) {
                    FavoriteCache.put(status.getId(), false);
                    weibo.showToastRes(R.string.del_favorite_succeed);
                    updateFavoriteButton(false);
                }
                break;
            case REQUEST_PORTRAIT_LOAD:
                loadPortrait();
                break;
            case REQUEST_STATUS_DETAIL:
                if (obj instanceof Status) {
                    // A fresh copy of the post replaces `status`, and the header is bound again
                    // from it.
                    status = (Status) obj;
                    bindStatusData();
                }
                break;
            case REQUEST_DELETE_STATUS:
                if (obj instanceof Status) {
                    weibo.showToastRes(R.string.delete_weibo_success);
                }
                break;
            case REQUEST_DELETE_COMMENT:
                // After a Comment payload, the comments are fetched again under
                // REQUEST_STATUS_LIST, which clears and reloads the comment list.
                if (null != obj) {
                    if (obj instanceof Comment) {
                        commentAdapter.notifyDataSetChanged();
                        weibo.showToast("删除评论成功");
                        requestComments();
                    }
                }
                break;
        }
    }
    
    private void requestComments() {
        // Fetches the first 25 comments under REQUEST_STATUS_LIST, so the result replaces the
        // comment adapter's contents.
        weibo.fetchStatusComments(REQUEST_STATUS_LIST, getListener(), status.getId(),
                0, 25, "", "", 0, 0);
    }
    
    private void requestForwards() {
        // Fetches the first 25 reposts under the same first-page code. The StatusList payload
        // makes onRequestResult replace the repost list.
        weibo.fetchStatusForwards(REQUEST_STATUS_LIST, getListener(), status.getId(),
                0, 25, "", "", 0, 0);
    }
    
    final void requestStatusDetail() {
        weibo.fetchSingleStatus(REQUEST_STATUS_DETAIL, getListener(), status.getId());
    }
    
    private void loadPortrait() {
        // Returns a bitmap at once if one is available, and otherwise shows the placeholder. A
        // completed image request comes back as REQUEST_PORTRAIT_LOAD, which calls this method
        // again.
        Bitmap ret = weibo.getImage(new ImageRequest(REQUEST_PORTRAIT_LOAD, 75, 65, status.getUser().getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(weibo, status.getUser().getVerifiedType())), null, getListener());
        
        if (ret != null) {
            portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, ret));
        } else {
            portraitView.setImageDrawable(getResources().getDrawable( R.drawable.ic_status_portrait));
        }
    }
    
    /**
     * Requires initViews to have run, because it writes into header views. It is called on first
     * bind and again after each detail refresh.
     */
    private void bindStatusData() {
        
        if (status.getUser() != null) {
            loadPortrait();
            portraitView.setOnClickListener(new DetailUserClickListener(this));
            usernameView.setText(status.getUser().getName());
        }
        
        // The highlighted text is shown with LinkMovementMethod so that its spans can be clicked.
        SpannableStringBuilder sb = new SpannableStringBuilder(status.getText());
        WeiboUtils.highlightText(getActivity(), sb);
        statusText.setText(sb);
        statusText.setMovementMethod(LinkMovementMethod.getInstance());
        
        commentRadio.setText(buildCountText(R.string.detail_weibo_comment,
                status.getComments_count()));
        forwardRadio.setText(buildCountText(R.string.detail_weibo_forward,
                status.getReposts_count()));
        
        if (TextUtils.isEmpty(status.getBmiddle_pic())) {
            statusImage.setVisibility(View.GONE);
        } else {
            loadImage(statusImage, status.getBmiddle_pic());
            statusImage.setVisibility(View.VISIBLE);
        }
        
        if (status.getRetweeted_status() != null) {
            Status retweeted = status.getRetweeted_status();
            retweetContainer.setVisibility(View.VISIBLE);
            
            // The builder is cleared and reused for the retweet, which is prefixed with "@name: "
            // when it has a user.
            sb.clear();
            
            if (retweeted.getUser() != null) {
                sb.append("@").append(retweeted.getUser().getScreenName())
                        .append(": ");
            }
            sb.append(retweeted.getText());
            WeiboUtils.highlightText(getActivity(), sb);
            retweetText.setMovementMethod(LinkMovementMethod.getInstance());
            retweetText.setText(sb);
            retweetText.setOnTouchListener(this);
            
            if (TextUtils.isEmpty(retweeted.getBmiddle_pic())) {
                retweetImage.setVisibility(View.GONE);
            } else {
                loadImage(retweetImage, retweeted.getBmiddle_pic());
                retweetImage.setVisibility(View.VISIBLE);
            }
        } else {
            retweetContainer.setVisibility(View.GONE);
        }
        
        String time = status.getCreated_at();
        if (!TextUtils.isEmpty(time)) {
            // The creation time string is parsed by the Date(String) constructor before
            // formatting. An empty time leaves the previous text in place.
            timeView.setText(WeiboUtils.formatDate(weibo, new Date(time)));
        }
        String source = status.getSource();
        if (!TextUtils.isEmpty(source)) {
            sourceView.setText(getResources().getString(R.string.from_x,
                    WeiboUtils.formatSource(source)));
            sourceView.setOnClickListener(sourceClickListener);
        }
        
        // The cache takes precedence over the post's own flag, so a favorite change made here
        // survives a later rebind.
        isFavorite = FavoriteCache.isFavorite(status.getId(), status.isFavorited());
        
        AppLog.e("isMyFav = " + isFavorite);
        updateFavoriteButton(isFavorite);
        
    }
    
    private void loadImage(SinaImageView view, String imageUrl) {
        // Each image is clickable and forwards touches to this fragment.
        view.loadImage(imageUrl);
        view.setOnTouchListener(this);
        view.setOnClickListener(new DetailOpenClickListener(this));
    }
    
    @Override
    protected void onContentReady() {
        super.onContentReady();
        // Returns early when onActivityCreated found no post, because every fetch below
        // dereferences `status`.
        if (status == null) {
            return;
        }
        requestStatusDetail();
        requestComments();
        requestForwards();
    }
    
    @Override
    public void onPullStart() {
        // Clears the selected tab's adapter and then fetches its first page. The other tab keeps
        // its items.
        if (radioGroup.getCheckedRadioButtonId() == R.id.btn_comment) {
            commentAdapter.clear();
            requestComments();
        } else {
            forwardAdapter.clear();
            requestForwards();
        }
    }
    
    @Override
    public void onPullEnd() {
        if (radioGroup.getCheckedRadioButtonId() == R.id.btn_comment) {
            // Fetches the next 25 items after the last id seen. Both tabs use
            // REQUEST_COMMENT_LIST, so onRequestResult appends rather than clears.
            weibo.fetchStatusComments(REQUEST_COMMENT_LIST, getListener(),
                    status.getId(), 0, 25, "", lastCommentId, 0, 0);
        } else {
            weibo.fetchStatusForwards(REQUEST_COMMENT_LIST, getListener(),
                    status.getId(), 0, 25, "", lastForwardId, 0, 0);
        }
    }
    
    @Override
    public void onPositiveButtonClick(int requestCode) {
        AppLog.e("detail onPositiveButtonClick id = " + requestCode);
        // Maps each confirmation code to its action. The comment deletion uses the `comment` field
        // that was stored when its menu opened.
        if (requestCode == REQUEST_DELETE_STATUS_DIALOG) {
            deleteStatus();
        } else if (requestCode == REQUEST_DELETE_COMMENT_DIALOG) {
            weibo.destroyComment(REQUEST_DELETE_COMMENT, getListener(),comment.getId());
        } else if (requestCode == REQUEST_PORTRAIT_REFRESH) {
            deleteFavorite();
        } 
    }
    
    @Override
    public void onNegativeButtonClick(int requestCode) {
    }
    
    @Override
    public boolean hasOpenDialog() {
        // True from any show method until onDialogDismissed runs.
        return dialogShowing;
    }
    
    @Override
    public void onDialogDismissed() {
        dialogShowing = false;
    }
    
    @Override
    public void onListOptionSelected(int requestCode, int position) {
        if (requestCode == REQUEST_MORE_OPTIONS){
            // Position 0 shares by mail and position 1 copies the text, each with a failure toast.
            // Position 2 deletes the post when the current user wrote it and reports it otherwise.
            // Any other position throws.
            switch (position) {
                case 0: {
                    try {
                        shareByEmail();
                    } catch (Exception ex) {
                        weibo.showToastRes(R.string.failed_share_email);
                    }
                    break;
                }
                
                case 1: {
                    try {
                        copyStatusText();
                    } catch (Exception e) {
                        weibo.showToastRes(R.string.failed_copy_status);
                    }
                    break;
                }
                
                case 2: {
                    if (WeiboUtils.isCurrentUser(weibo, status.getUser())) {
                        showDeleteStatusDialog();
                    } else {
                        showReportPopup();
                    }
                    break;
                }
                
                default: {
                    throw new IllegalArgumentException();
                }
            }
        }else if (requestCode == REQUEST_FORWARD_OPTIONS) {
            ClipboardManager cm = (ClipboardManager) weibo.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the repost as a fixed prefix, "@name", a space and the text. A repost without
            // a user copies an empty string, so no toast appears.
            cm.setText(forwardStatus.getUser() == null ? ""
                    : "转自于@" + forwardStatus.getUser().getScreenName()
                    + " " + forwardStatus
                    .getText());
            if (!TextUtils.isEmpty(cm.getText())) {
                weibo.showToastRes(R.string.detail_copy_success);
            }
        }else if (requestCode == REQUEST_COMMENT_OPTIONS){
            // Position 0 copies the stored comment in the same format as a repost. Position 1
            // opens the delete confirmation, whose positive answer destroys that comment.
            switch (position){
                case 0:
                    //复制评论
                    ClipboardManager cm = (ClipboardManager) weibo.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(comment.getUser() == null ? ""
                            : "转自于@" + comment.getUser().getScreenName()
                            + " " + comment
                            .getText());
                    if (!TextUtils.isEmpty(cm.getText())) {
                        weibo.showToastRes(R.string.detail_copy_success);
                    }
                    break;
                case 1:
                     showDeleteCommentDialog();
                     break;
            }
        }
    }
}
