/*
 * Drives a compose screen for posts, comments, reposts, replies and private messages: one text box
 * plus emotion, topic, @ mention, picture, location and draft tools, with subclasses supplying the
 * title, length limit, hint and the actual submit call. onCreate runs a fixed order: find views,
 * bind listeners, build components (calling initDependencies and setupEditor), lay out panels
 * (initDefaults, initPanels), register the stateful editors, restore saved state, then
 * onInitialized. Sending goes onSendClick → validateContent → submit; the app then answers through
 * onResult or onError, which finish the screen, open verification, or save the text as a draft.
 * The stateful-editor list, the dialogShown flag and the shared handler tie these paths together.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.CameraCapture;
import com.sina.weibotab.component.DraftBoxListener;
import com.sina.weibotab.component.DraftBoxPopup;
import com.sina.weibotab.component.Draft;
import com.sina.weibotab.component.EmotionPanel;
import com.sina.weibotab.component.EmotionPanelListener;
import com.sina.weibotab.component.EmotionView;
import com.sina.weibotab.component.GeoPoint;
import com.sina.weibotab.component.ImagePicker;
import com.sina.weibotab.component.LocationCallback;
import com.sina.weibotab.component.LocationPresenter;
import com.sina.weibotab.component.LocationState;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.ui.AbstractBaseActivity;
import com.sina.weibotab.ui.ActivityMain;
import com.sina.weibotab.ui.PositionListener;
import com.sina.weibotab.ui.ScrollLoadHandler;
import com.sina.weibotab.ui.SinaAlertDialog;
import com.sina.weibotab.ui.SinaListOptionsDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the listener interfaces of its popups, panels, dialogs and network calls so that each
 * of them reports straight back to this one activity.
 */
public abstract class AbstractBaseEditActivity extends AbstractBaseActivity implements
		View.OnTouchListener, DraftBoxListener, EmotionPanelListener,
		LocationCallback, AtSelectionCallback, LimitCallback, ImageCallback,
		EditActionListener, StateChangeListener, TopicSelectListener,
		Callback, PositionListener, ScrollLoadHandler {

	public static final String EXTRA_INIT_TEXT = "EXTRA_INIT_TEXT";
	public static final String EXTRA_INIT_USER = "EXTRA_INIT_USER";
	public static final String EXTRA_INIT_COMMENT = "EXTRA_INIT_COMMENT";
	public static final String EXTRA_INIT_STATUS = "EXTRA_INIT_STATUS";
	/**
	 * Used as the argument key for the progress dialog's title in showProgress.
	 */
	public static final String EXTRA_DIALOG_TITLE = "EXTRA_DIALOG_TITLE";

	/**
	 * Handler message codes: onTouch sends MSG_HIDE_PANEL after 500 ms and onLocationFailed sends
	 * MSG_ENABLE_DELAYED after 200 ms; codes 0 and 2 are also sent as plain literals elsewhere in
	 * this class.
	 */
	private static final int MSG_HIDE_PANEL = 3;
	private static final int MSG_ENABLE_DELAYED = 4;
	/**
	 * Request code for avatar image loads; onResult reloads the portrait when a result arrives
	 * with this code.
	 */
	protected static final int DEFAULT_CODE = 99;
	/**
	 * Dialog ids are handed to each dialog and passed back to onPositiveButtonClick,
	 * onNegativeButtonClick or onListOptionSelected, which use them to tell which dialog answered.
	 */
	private static final int DIALOG_INSERT_PIC_ITEM = 803;
	private static final int DIALOG_PIC_MENU = 804;
	private static final int DIALOG_EXIT = 802;
	private static final int DIALOG_LOCATION_HINT = 805;
	private static final int DIALOG_PHOTO_HINT = 806;
	/**
	 * Delay before the broadcast and cleanup runnables run after the activity has been told to
	 * finish.
	 */
	private static final int FINISH_DELAY_MS = 2000;
	/**
	 * Preference keys written as false into componentManager when the user accepts the location or
	 * photo hint.
	 */
	private static final String KEY_NOT_HINT_LOCATION = "not_hint_location";
	private static final String KEY_NOT_HINT_PICTURE = "not_hint_picture";
	/**
	 * Bundle key under which onSaveInstanceState stores the BaseEditState parcel that
	 * restoreBaseState reads back.
	 */
	private static final String KEY_BASE_STATE = "key_parcel_base_state";

	private static final int DIALOG_CLEAR_TEXT = 800;
	private static final int DIALOG_SAVE_DRAFT = 801;

	/**
	 * Callback codes passed to the app's send methods and matched again in onResult and onError to
	 * decide what to do with the outcome.
	 */
	protected static final int CODE_SEND = 100;
	protected static final int CODE_COMMENT = 101;
	protected static final int CODE_REPOST = 102;
	protected static final int CODE_103 = 103;
	protected static final int CODE_REPLY_COMMENT = 104;
	protected static final int CODE_PRIVATE_MESSAGE = 105;

	/**
	 * Request codes for ActivityVerify; onError maps callback codes to these, and to the literals
	 * 3 and 4.
	 */
	protected static final int REQUEST_VERIFY_REPOST = 5;
	protected static final int REQUEST_VERIFY_PRIVATE_MESSAGE = 6;
	protected static final int REQUEST_VERIFY_REPLY_COMMENT = 7;

	/** 判断是否在编辑状态中 **/
	public static boolean isEditing = false;

	private static final Pattern AT_PATTERN = Pattern.compile(String.format(
			"@[[^@\\s%s]0-9]{1,20}",
			"`~!@#\\$%\\^&*()=+\\[\\]{}\\|/\\?<>,\\.:\\u00D7\\u00B7\\u2014-\\u2026\\u3001-\\u3011\\uFE30-\\uFFE5"));
	/**
	 * Matches a # then any run of non-# characters then #; group 0 keeps both hashes, so "x #abc#
	 * y #d#" yields "#abc#" and "#d#", and an empty "##" also matches.
	 */
	private static final Pattern TOPIC_PATTERN = Pattern
			.compile("\\#([^\\#]*)\\#");

	protected ProgressBar progressBar;
	protected View attachView;
	/**
	 * Raw list filled by addEditors after initComponents; entries can be null (draftBoxPopup is
	 * only created when drafts are supported), so every loop over it checks for null.
	 */
	protected ArrayList statefulEditors;
	protected LocationPresenter locationPresenter;
	protected ImageEditorImpl imageEditor;
	protected FragmentManager fragmentManager;
	protected DraftBoxPopup draftBoxPopup;
	protected LimitTextWatcher limitWatcher;
	protected EmotionPanel emotionPanel;
	protected TopicPopup topicPopup;
	protected AtUsersPopup atUsersPopup;
	/**
	 * hasDraft and draft are read in initComponents to preselect a draft, so a subclass must set
	 * them no later than initDependencies, which runs before the draft box is built.
	 */
	protected boolean hasDraft;
	protected Draft draft;
	protected EditText editText;
	protected RelativeLayout backgroundLayout;
	protected RelativeLayout containerLayout;
	protected Button insertLocationButton;
	protected Button insertImageButton;
	protected Button insertTopicButton;
	protected Button insertAtButton;
	protected Button draftButton;
	protected CheckBox sametimeCheckBox;
	protected TextView attachTextView;
	protected ImageView attachPortrait;
	protected ImageView locationDoneIcon;
	protected ImageView picImage;
	protected ImageView deletePicButton;
	protected ImageView textClearButton;
	/**
	 * Starts true and is set to false by onSendClick once a submission begins.
	 */
	boolean sending = true;

	/**
	 * Markers used by getContentWithoutLocation to cut the location link out of the text and
	 * append the suffix in its place.
	 */
	private String locationPrefix = "我在这里 http://maps.google.com/";
	private String locationSuffix = " 我在这里:";
	/**
	 * Shared handler that receives the delayed messages and runnables posted throughout this
	 * class; it is created with a reference to this activity.
	 */
	Handler handler = new EditActivityHandler(this);
	/**
	 * A single progress fragment instance is reused for every send; showProgress checks isAdded so
	 * it is never added twice.
	 */
	ProgressFragment progressFragment = new ProgressFragment(this);

	/**
	 * Dialogs are created on first use and then reused, except draftDialog, which showDraftDialog
	 * builds anew each time.
	 */
	protected SinaListOptionsDialog insertPicDialog = null;
	protected SinaListOptionsDialog picMenuDialog = null;
	private SinaAlertDialog draftDialog = null;
	private SinaAlertDialog exitDialog = null;
	private SinaAlertDialog clearDialog = null;
	private SinaAlertDialog locationHintDialog = null;
	private SinaAlertDialog photoHintDialog = null;
	/**
	 * Set by every show*Dialog method, cleared by onDialogDismissed and reported by hasOpenDialog.
	 */
	private boolean dialogShown = false;

	/**
	 * True while the rotate dialog is open; onConfirm and onCancel clear it, and createBaseState
	 * can carry it across a restart.
	 */
	public boolean rotateShowing = false;
	private RotateImageDialog rotateDialog;
	private Button postButton;
	private Button closeButton;
	private TextView titleText;
	private TextView limitText;
	private ImageView portraitView;
	private CheckBox emotionCheckBox;
	private SoftWareScrollView layoutScroll;
	private EmotionView emotionView;
	/**
	 * Fetched in onCreate; showKeyboard checks it for null because onPause can run
	 * showKeyboard-style code paths before or after it is set.
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * Called from initComponents after the @ popup, location presenter, image editor and rotate
	 * dialog exist, but before the emotion panel, topic popup, limit watcher and draft box are
	 * created, so it must not use those.
	 */
	protected abstract void initDependencies();

	/**
	 * Read once in initViews, before any component exists.
	 */
	protected abstract String getEditTitle();

	/**
	 * Read twice: initViews shows it as the starting counter text and initComponents hands it to
	 * the limit watcher.
	 */
	protected abstract int getLimit();

	/**
	 * Expected to give the same answer every time: the draft box is only built when it returns
	 * true during initComponents, and later branches such as canExit and onPositiveButtonClick use
	 * the draft box whenever it returns true.
	 */
	protected abstract boolean supportsDraft();

	/**
	 * The hint replaces the counter text in limitText right after setupEditor runs.
	 */
	protected abstract String getHint();

	/**
	 * Runs after the limit watcher is attached to editText, so any text set here already goes
	 * through the watcher.
	 */
	protected abstract void setupEditor();

	/**
	 * Called from initLayout before initPanels, after all components are built.
	 */
	protected abstract void initDefaults();

	/**
	 * Last step of onCreate, after both the editors' state and the base state have been restored.
	 */
	protected abstract void onInitialized();

	protected abstract void initPanels();

	/**
	 * Called with two empty strings from onSendClick, and with the two verification codes returned
	 * by ActivityVerify from onActivityResult.
	 */
	protected abstract void submit(String cptId, String cptCode);

	/**
	 * Snapshot of the on-screen state stored under KEY_BASE_STATE; restoreBaseState reads it back.
	 */
	public Parcelable createBaseState() {
		return new BaseEditState(this);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard before pausing so it does not stay up over the next screen.
		WeiboUtils.setKeyboardVisible(this.app, this.editText, false);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEditing = true;
		this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.fragmentManager = getSupportFragmentManager();
		// Views come first because initComponents passes view references such as emotionView,
		// limitText and textClearButton into the components it creates.
		initViews();
		bindListeners();
		initComponents(savedInstanceState);
		initLayout();
		// The list is created only after initComponents so that addEditors stores the instances
		// that now exist rather than nulls.
		this.statefulEditors = new ArrayList();
		addEditors();
		// Editors restore their own state first; restoreBaseState then re-shows panels and dialogs
		// on top of that restored state.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		restoreBaseState(savedInstanceState);
		onInitialized();
	}

	/**
	 * With a bundle, rebuilds the visible UI from the BaseEditState parcel, which
	 * onSaveInstanceState always stores; on a fresh start it focuses the editor, posts message 2
	 * after 500 ms and handles the intent action.
	 */
	private void restoreBaseState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			BaseEditState baseEditState = (BaseEditState) savedInstanceState
					.getParcelable(KEY_BASE_STATE);
			// Three location cases: success shows the done icon, none shows the insert button, and
			// any other state counts as still locating, so the spinner shows and locating
			// restarts.
			if (baseEditState.location == LocationState.success) {
				locationDoneIcon.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				insertLocationButton.setVisibility(View.GONE);
			} else if (baseEditState.location == LocationState.none) {
				locationDoneIcon.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				insertLocationButton.setVisibility(View.VISIBLE);
			} else {
				locationDoneIcon.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				insertLocationButton.setVisibility(View.GONE);
				this.locationPresenter.startLocating();
			}
			if (baseEditState.emotionShown) {
				// Clicks the checkbox so its listener performs the normal toggle, instead of
				// setting the panel state directly.
				emotionCheckBox.performClick();
			}
			if (baseEditState.topicShown) {
				// The topic, @ and picture runnables are posted 500 ms later rather than run here,
				// so they execute after onCreate has returned.
				this.handler.postDelayed(new ConditionalClickRunnable(this), 500L);
			}
			if (baseEditState.atShown) {
				this.handler.postDelayed(new PerformClickRunnable(this), 500L);
			}
			if (baseEditState.hasPicture) {
				this.handler.postDelayed(new ClickSecondaryButtonRunnable(this), 500L);
			}
			// A reopened rotate dialog takes precedence over the saved bitmap, since
			// showRotateDialog hides the preview anyway.
			if (baseEditState.rotateShown) {
				showRotateDialog();
			} else if (baseEditState.image != null) {
				setImage(baseEditState.image);
			}
			if (baseEditState.clearDialogShown) {
				showClearDialog();
			}
			if (baseEditState.exitDialogShown) {
				showExitDialog();
			}
			if (baseEditState.draftDialogShown) {
				showDraftDialog();
			}
			boolean insertPicDialogShown = baseEditState.insertPicDialogShown;
			boolean picMenuShown = baseEditState.picMenuShown;
		} else {
			this.editText.requestFocus();
			this.handler.removeMessages(2);
			this.handler.sendEmptyMessageDelayed(2, 500L);
			// No action means an ordinary compose, so any leftover image is deleted; the
			// share-image action shows the image that is already prepared.
			if (TextUtils.isEmpty(getIntent().getAction()))
				this.imageEditor.deleteImage();
			else if ("action_share_iamge".equals(getIntent().getAction())) {
				onImageReady();
			}
		}
	}

	/**
	 * Editors save first, and the base-state parcel is built before the emotion panel and menus
	 * are closed below, so the snapshot still records them as shown.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState(outState);
		outState.putParcelable(KEY_BASE_STATE, createBaseState());
		if (this.emotionPanel.isShown()) {
			this.emotionPanel.setShown(false);
		}
		if (isPicMenuShowing()) {
			this.picMenuDialog.dismiss();
		}
		if (isInsertPicDialogShowing()) {
			this.insertPicDialog.dismiss();
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Order here is the order in which restoreState, saveState and onClear visit the editors.
	 */
	public void addEditors() {
		this.statefulEditors.add(this.atUsersPopup);
		this.statefulEditors.add(this.draftBoxPopup);
		this.statefulEditors.add(this.imageEditor);
		this.statefulEditors.add(this.locationPresenter);
		this.statefulEditors.add(this.rotateDialog);
		this.statefulEditors.add(this.topicPopup);
	}

	/**
	 * Called from onDestroy after onClear has released every editor.
	 */
	public void removeEditors() {
		this.statefulEditors.remove(this.atUsersPopup);
		this.statefulEditors.remove(this.draftBoxPopup);
		this.statefulEditors.remove(this.imageEditor);
		this.statefulEditors.remove(this.locationPresenter);
		this.statefulEditors.remove(this.rotateDialog);
		this.statefulEditors.remove(this.topicPopup);
	}

	/**
	 * Releases each non-null editor; null entries occur when drafts are not supported.
	 */
	public void onClear() {
		Iterator iterator = this.statefulEditors.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			StatefulEditor editor = (StatefulEditor) iterator
					.next();
			if (editor != null)
				editor.release();
		}
	}

	/**
	 * Passes the same saved bundle to every non-null editor in registration order.
	 */
	public void restoreState(Bundle savedInstanceState) {
		Iterator iterator = this.statefulEditors.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			StatefulEditor editor = (StatefulEditor) iterator
					.next();
			if (editor != null)
				editor.restoreState(savedInstanceState);
		}
	}

	/**
	 * Each editor writes its own entries into the shared bundle, so their keys must not collide.
	 */
	public void saveState(Bundle outState) {
		Iterator iterator = this.statefulEditors.iterator();
		while (true) {
			if (!iterator.hasNext())
				return;
			StatefulEditor editor = (StatefulEditor) iterator
					.next();
			if (editor != null)
				editor.saveState(outState);
		}
	}

	protected void initComponents(Bundle savedInstanceState) {
		this.atUsersPopup = new AtUsersPopup(getApplicationContext());
		this.atUsersPopup.setListener(this);
		this.locationPresenter = new LocationPresenter(this, this);
		// The image editor gets the saved bundle directly because the rotate dialog below needs
		// its image file at construction time.
		this.imageEditor = new ImageEditorImpl(this, savedInstanceState);
		this.imageEditor.setCallback(this);
		this.rotateDialog = new RotateImageDialog(this,
				this.imageEditor.getImageFile());
		initDependencies();
		this.emotionPanel = new EmotionPanel(this.emotionView,
				this.emotionCheckBox);
		this.emotionPanel.setListener(this);
		this.topicPopup = new TopicPopup(getApplicationContext());
		this.topicPopup.setListener(this);
		// The watcher updates limitText and the clear button as the text changes, using the limit
		// from getLimit.
		this.limitWatcher = new LimitTextWatcher(this.limitText,
				this.textClearButton);
		this.limitWatcher.setLimit(getLimit());
		this.limitWatcher.setCallback(this);
		this.editText.addTextChangedListener(this.limitWatcher);
		setupEditor();
		this.limitText.setText(getHint());
		// The draft box is created only when drafts are supported; it also receives the saved
		// bundle and the fragment manager it shows its list with.
		if (supportsDraft()) {
			this.draftBoxPopup = new DraftBoxPopup(this, savedInstanceState);
			this.draftBoxPopup.setFragmentManager(getSupportFragmentManager());
			if (this.hasDraft)
				this.draftBoxPopup.selectDraft(this.draft);
		}
	}

	private void initViews() {
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_edit);
		this.postButton = ((Button) findViewById(R.id.edit_post));
		this.titleText = ((TextView) findViewById(R.id.edit_title));
		titleText.setText(getEditTitle());
		this.closeButton = ((Button) findViewById(R.id.edit_close));
		this.draftButton = ((Button) findViewById(R.id.edit_draft));
		// Hidden here when drafts are unsupported; onCountChanged controls its visibility
		// otherwise.
		if (!supportsDraft()) {
			draftButton.setVisibility(View.GONE);
		}
		this.portraitView = ((ImageView) findViewById(R.id.edit_portrait));
		loadPortrait();
		this.editText = ((EditText) findViewById(R.id.edit_blog));
		// Line count comes from getEditLines, which returns 5 unless a subclass in this package
		// overrides it.
		this.editText.setLines(getEditLines());
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from taking over the screen with its
		// full-screen extract editor in landscape.
		this.editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		this.limitText = ((TextView) findViewById(R.id.edit_text_limit));
		this.limitText.setText(String.valueOf(getLimit()));
		this.textClearButton = ((ImageView) findViewById(R.id.edit_text_clear));
		this.sametimeCheckBox = ((CheckBox) findViewById(R.id.edit_opt_sametime));
		this.insertLocationButton = ((Button) findViewById(R.id.edit_insert_location));
		this.locationDoneIcon = ((ImageView) findViewById(R.id.edit_insert_location_done));
		this.progressBar = ((ProgressBar) findViewById(R.id.edit_load_location));
		this.insertImageButton = ((Button) findViewById(R.id.edit_insert_image));
		this.emotionCheckBox = ((CheckBox) findViewById(R.id.edit_insert_emotion));
		this.emotionView = ((EmotionView) findViewById(R.id.emotion_view));
		this.insertTopicButton = ((Button) findViewById(R.id.edit_insert_topic));
		this.insertAtButton = ((Button) findViewById(R.id.edit_insert_at));
		this.attachView = findViewById(R.id.edit_attach);
		this.attachPortrait = ((ImageView) findViewById(R.id.edit_attach_portrait));
		this.attachTextView = ((TextView) findViewById(R.id.edit_attach_text));
		// The scrolling movement method lets the attached text scroll inside its view; the
		// scrollbar is kept visible by disabling fading.
		this.attachTextView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		this.attachTextView.setScrollbarFadingEnabled(false);
		this.picImage = ((ImageView) findViewById(R.id.edit_insert_pic));
		this.deletePicButton = ((ImageView) findViewById(R.id.edit_delete_pic));
		this.deletePicButton
				.setOnClickListener(new ActivityHandlerClickListener(this));
		this.backgroundLayout = ((RelativeLayout) findViewById(R.id.edit_background));
		this.containerLayout = ((RelativeLayout) findViewById(R.id.edit_container));
		this.layoutScroll = ((SoftWareScrollView) findViewById(R.id.edit_layout));
		// The scroll view reports keyboard changes to this activity and also forwards touches to
		// onTouch.
		this.layoutScroll.setSoftKeyBoardListener(this);
		this.layoutScroll.setOnTouchListener(this);
	}

	int getEditLines() {
		return 5;
	}

	protected void initLayout() {
		initDefaults();
		initPanels();
	}

	/**
	 * Runs only when an account with user info exists. getImage returns a bitmap or null; on null
	 * the placeholder shows, and when the image later arrives onResult with DEFAULT_CODE calls
	 * this method again.
	 */
	private void loadPortrait() {
		if ((this.app.getAccount() != null)
				&& (this.app.getAccount().getUserInfo() != null)) {
			Bitmap bitmap = this.app.getImage(
					new ImageRequest(
							DEFAULT_CODE,
							70,
							70,
							this.app.getAccount().getUserInfo().getProfileImageUrl(),
							ImageProcessor.createSmallAvatarProcessor(this.app,
									this.app.getAccount().getUserInfo()
											.getVerifiedType())), null, this);
			if (bitmap == null)
				this.portraitView
						.setImageResource(R.drawable.ic_profile_portrait);
			else
				this.portraitView.setImageDrawable(WeiboUtils
						.createPortraitDrawable(this.app, bitmap));
		}
	}

	/**
	 * Same 70×70 avatar load for any view and URL; onResult reloads only the top portrait, so a
	 * null result here leaves the placeholder on this view.
	 */
	public void loadAvatar(String url, ImageView imageView, int verifiedType) {
		Bitmap bitmap = this.app.getImage(
				new ImageRequest(
						DEFAULT_CODE,
						70,
						70,
						url,
						ImageProcessor.createSmallAvatarProcessor(this.app,
								verifiedType)), null, this);
		if (bitmap == null)
			imageView.setImageResource(R.drawable.ic_profile_portrait);
		else
			imageView.setImageDrawable(WeiboUtils.createPortraitDrawable(this.app, bitmap));
	}

	/**
	 * Each control gets its own listener object holding this activity; the edit box also gets
	 * click, long-click and focus listeners.
	 */
	private void bindListeners() {
		this.postButton.setOnClickListener(new ToolbarClickListener(this));
		this.closeButton.setOnClickListener(new ActivityClickListener(this));
		this.emotionCheckBox.setOnClickListener(new ToggleClickListener(this));
		this.textClearButton.setOnClickListener(new TextClearClickListener(this));
		this.draftButton.setOnClickListener(new ActivityDelayedClickListener(
				this));
		this.insertLocationButton
				.setOnClickListener(new LocationClickListener(this));
		this.insertImageButton
				.setOnClickListener(new PictureClickListener(this));
		this.insertTopicButton
				.setOnClickListener(new DelayedPhotoClickListener(this));
		this.insertAtButton
				.setOnClickListener(new ShowPanelClickListener(this));
		editText.setOnClickListener(new HidePanelClickListener(this));
		editText.setOnLongClickListener(new HidePanelLongClickListener(this));
		editText.setOnFocusChangeListener(new EditFocusChangeListener(this));
	}

	/**
	 * Adds every #…# match, hashes included, to the topic popup's recent list; "x #abc# y #d#"
	 * records "#abc#" then "#d#".
	 */
	final void recordTopics(String text) {
		Matcher matcher = TOPIC_PATTERN.matcher(text);
		while (matcher.find()) {
			String s = matcher.group(0);
			topicPopup.addRecentTopic(s);
		}
	}

	/**
	 * Saves each @ name found by AT_PATTERN, with its @, to the @ popup's history.
	 */
	final void recordAtUsers(String text) {
		Matcher matcher = AT_PATTERN.matcher(text);
		while (matcher.find()) {
			String user = matcher.group(0);
			atUsersPopup.saveHistory(user);
		}
	}

	/**
	 * With an image, shows the three-option menu that includes removing the picture; without one,
	 * only camera or gallery.
	 */
	void showPicMenu() {
		if (this.imageEditor.hasImage())
			showPicMenuDialog();
		else
			showInsertPicDialog();
	}

	/**
	 * Empty text does nothing; otherwise the user confirms before clearing.
	 */
	protected void onClearClick() {
		if (!TextUtils.isEmpty(getContentText()))
			showClearDialog();
	}

	/**
	 * Hides the keyboard, then exits straight away when there is nothing to lose; otherwise asks
	 * to save a draft or, without draft support, asks to confirm the exit.
	 */
	protected void onCloseClick() {
		showKeyboard(false);

		if (canExit()) {
			finish();
		} else if (supportsDraft()) {
			showDraftDialog();
		} else {
			showExitDialog();
		}

	}

	/**
	 * With draft support, exit is free only when text, draft image and location are all empty;
	 * without it only the text counts. Example: drafts supported, empty text, location set →
	 * false, so the draft dialog is shown.
	 */
	private boolean canExit() {
		boolean result = true;
		if (supportsDraft()) {
			if (TextUtils.isEmpty(getContentText())
					&& draftBoxPopup.getImageUri() == null
					&& !locationPresenter.hasLocation()) {
				result = true;
			} else {
				result = false;
			}
		} else {
			if (TextUtils.isEmpty(getContentText())) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * When showKeyboard(false) reports no hide from the edit box, the keyboard is hidden again
	 * through the window token of whatever view currently has focus.
	 */
	protected void toggleEmotion() {
		if (this.emotionPanel.isShown()) {
			emotionPanel.setShown(false);
			showKeyboard(true);
		} else {
			emotionPanel.setShown(true);
			if (!showKeyboard(false)) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Returns true only when the input method reports that it hid or showed the keyboard; returns
	 * false when the manager or editor is null, or when hiding while the editor is not the active
	 * input.
	 */
	public boolean showKeyboard(boolean show) {
		boolean result = false;
		boolean flag = false;
		if (this.inputMethodManager != null && this.editText != null)
			if (!show) {
				if (this.inputMethodManager.isActive(this.editText)
						&& this.inputMethodManager
								.hideSoftInputFromWindow(
										this.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS))
					flag = true;
				result = flag;
			} else {
				result = this.inputMethodManager.showSoftInput(this.editText, 0);
			}
		return result;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Touches outside the edit box restart one pending hide-panel message 500 ms ahead;
		// removing first keeps only a single message queued.
		if (view != this.editText) {
			this.handler.removeMessages(MSG_HIDE_PANEL);
			this.handler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, 500L);
		}
		// Returns false so the touch is still dispatched normally.
		return false;
	}

	/**
	 * The progress dialog is shown before submit so it is already up when the request starts.
	 */
	protected void onSendClick() {
		if (validateContent()) {
			this.sending = false;
			showProgress("发送中");
			submit("", "");
		}
	}

	/**
	 * Checks in order: over-limit text shows the overflow message; no image and no text shows the
	 * empty error; otherwise it has side effects before returning true, adding placeholder text
	 * for an image-only post and removing the draft being sent from the draft box.
	 */
	protected boolean validateContent() {
		boolean valid = false;
		if (!isTextValid())
			showMessage(getString(R.string.text_overflow));
		else if ((!this.imageEditor.hasImage())
				&& (TextUtils.isEmpty(getContentText())))
			showEmptyError();
		else {
			if ((this.imageEditor.hasImage()) && ("".equals(getContentText())))
				appendText(getString(R.string.share_picture));

			if ((supportsDraft()) && (this.draftBoxPopup != null)
					&& (this.draftBoxPopup.isUsing())) {
				this.draftBoxPopup.deleteCurrent();
				this.draftBoxPopup.setUsing(false);
			}
			valid = true;
		}
		return valid;
	}

	public void appendText(CharSequence text) {
		editText.append(text);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}

	/**
	 * Focuses the editor before placing the cursor at the given index.
	 */
	public void setCursor(int i) {
		editText.requestFocus();
		editText.setSelection(i);
	}

	public Editable getEditable() {
		return editText.getText();
	}

	public String getContentText() {
		return getEditable().toString();
	}

	/**
	 * Cuts the location link: the kept tail starts 7 characters after the first "." that follows
	 * the first "," after locationPrefix. For a tail ",116.404000 x", the cut skips ".404000" and
	 * keeps " x"; the result is text-before + tail + locationSuffix.
	 */
	public String getContentWithoutLocation() {
		String contentText = editText.getText().toString();
		if (contentText.contains(locationPrefix)) {
			StringBuilder builder = new StringBuilder();
			int prefixIndex = contentText.indexOf(locationPrefix);
			String prefix = contentText.substring(0, prefixIndex);
			int commaOffset = contentText.substring(prefixIndex).indexOf(",");
			int dotOffset = contentText.substring(commaOffset + prefixIndex).indexOf(".");
			String suffix = contentText.substring(prefixIndex + dotOffset + commaOffset + 7);
			builder.append(prefix).append(suffix).append(locationSuffix);
			contentText = builder.toString();
		}
		return contentText;
	}

	/**
	 * Returns the temp path only when the image file exists, otherwise null.
	 */
	public String getImagePath() {
		String path = null;
		if (this.imageEditor.getImageFile().exists()) {
			path = this.imageEditor.getTempPath();
		}
		return path;
	}

	/**
	 * Returns 0 when no location is held; getLongitude below behaves the same way.
	 */
	public double getLatitude() {
		return this.locationPresenter.getLocation() == null ? 0
				: this.locationPresenter.getLocation().getLatitude();
	}

	public double getLongitude() {
		return this.locationPresenter.getLocation() == null ? 0
				: this.locationPresenter.getLocation().getLongitude();
	}

	/**
	 * Replaces the selection with "[name]" and puts the cursor after it. Example: "abcd",
	 * selection 1–3, emotion "smile" → "a[smile]d", cursor 1 + 7 = 8.
	 */
	@Override
	public void onEmotionSelected(String emotionString) {
		int start = this.editText.getSelectionStart();
		int end = this.editText.getSelectionEnd();
		StringBuffer buffer = new StringBuffer();
		String content = getContentText();
		String emotion = "[" + emotionString + "]";
		buffer.append(content.substring(0, start)).append(emotion)
				.append(content.substring(end, content.length()));
		this.editText.setText(buffer.toString(), TextView.BufferType.SPANNABLE);
		this.editText.setSelection(start + emotion.length());
	}

	/**
	 * Replaces the selection with one space; "abcd", selection 1–3 → "a d", cursor at 2.
	 */
	@Override
	public void onSpace() {
		int start = this.editText.getSelectionStart();
		int end = this.editText.getSelectionEnd();

		StringBuffer buffer = new StringBuffer();
		String content = getContentText();
		buffer.append(content.substring(0, start))
				.append(" ")
				.append(content.substring(end,
						content.length()));

		this.editText.setText(buffer.toString());
		this.editText.setSelection(start + 1);

	}

	/**
	 * Does nothing at position 0 with no selection; a bare cursor deletes one character before it,
	 * and a selection deletes that range. Example: "abc", cursor 2 → "ac", cursor 1.
	 */
	@Override
	public void onBackspace() {
		int start = this.editText.getSelectionStart();
		int end = this.editText.getSelectionEnd();

		if (start != 0 || end != 0) {
			StringBuffer buffer = new StringBuffer();
			String content = getContentText();

			if (start == end) {
				--start;
			}

			buffer.append(content.substring(0, start)).append(
					content.substring(end, content.length()));

			this.editText.setText(buffer.toString());
			this.editText.setSelection(start);
		}
	}

	/**
	 * The emotion panel asked for the keyboard, so the panel hides itself.
	 */
	@Override
	public void onKeyboard() {
		this.emotionPanel.setShown(false);
	}

	@Override
	public void onLocationFailed() {
		// Re-arms the enable message to fire 200 ms from now, dropping any earlier pending one.
		this.handler.removeMessages(MSG_ENABLE_DELAYED);
		this.handler.sendEmptyMessageDelayed(MSG_ENABLE_DELAYED, 200L);
	}

	/**
	 * Stores the point and swaps the button for the done icon. Only auto updates append the
	 * formatted coordinates and a space to the text; onDraftSelected passes false, so restoring a
	 * draft restores the point without adding text.
	 */
	@Override
	public void onLocationUpdated(GeoPoint geoPoint, boolean auto) {
		this.locationPresenter.setLocation(geoPoint);
		this.insertLocationButton.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
		this.locationDoneIcon.setVisibility(View.VISIBLE);
		if (auto) {
			appendText(getString(R.string.google_map_format,
					new Object[] { Double.valueOf(geoPoint.getLatitude()),
							Double.valueOf(geoPoint.getLongitude()) }) + " ");
		}
	}

	/**
	 * Forgets the point and puts the insert button back.
	 */
	void hideLocation() {
		this.locationPresenter.clearLocation();
		this.insertLocationButton.setVisibility(View.VISIBLE);
		this.locationDoneIcon.setVisibility(View.GONE);
		this.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLimitReached() {
		// When the text hits its limit, a successful location is removed, so the appended location
		// text is no longer treated as attached.
		if (this.locationPresenter.getLocationState() == LocationState.success) {
			hideLocation();
		}
	}

	/**
	 * Hides the keyboard without checking whether the editor is the active input, unlike
	 * showKeyboard.
	 */
	private void hideKeyboard() {
		if (this.editText != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					this.editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void pickCamera() {
		// The camera writes into the image editor's temp file; a false return shows the message
		// asking for an SD card.
		if (!CameraCapture.getInstance().startCamera(this,
				Uri.fromFile(this.imageEditor.getTempFile()))) {
			this.app.showToastRes(R.string.pls_insert_sdcard);
		}
	}

	protected void pickGallery() {
		ImagePicker.getInstance().pickImage(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Camera results use the temp file only if it was written;
		// gallery results use the returned URI. The image is then checked, given to the draft box
		// and shown in the rotate dialog.
		if (resultCode == RESULT_OK) {
			if (requestCode == CameraCapture.REQUEST_CODE || requestCode == ImagePicker.PICK_REQUEST_CODE) {
				// Picture was selected by either camera or gallery
				Uri uri = null;
				if (requestCode == CameraCapture.REQUEST_CODE) {
					if (this.imageEditor.hasTempFile())
						uri = this.imageEditor.getImageUri();
				} else if (requestCode == ImagePicker.PICK_REQUEST_CODE) {
					uri = data.getData();
				}
				if (uri != null && this.picImage != null) {
					this.imageEditor.setImageUri(uri);
					if (!this.imageEditor.hasImage()) {
						this.app.showToast("图片加载不成功");
					} else {
						if (this.draftBoxPopup != null)
							this.draftBoxPopup.setImageUri(uri);
						showRotateDialog();
					}
				}
			} else {
				// Activity was part of verification
				Bundle bundle = data.getExtras();
				String[] verifyCodes = bundle
						.getStringArray(ActivityVerify.KEY_CODE);
				submit(verifyCodes[0], verifyCodes[1]);
			}
		}
	}

	/**
	 * The pre-verify runnable is queued on the UI thread; the error goes to ActivityVerify as an
	 * extra keyed by ErrorMessage's simple class name, and requestCode comes back through
	 * onActivityResult.
	 */
	void startVerify(ErrorMessage errorMessage, int requestCode) {
		runOnUiThread(new PreVerifyRunnable(this));
		Intent intent = new Intent();
		intent.putExtra(ErrorMessage.class.getSimpleName(), errorMessage);
		intent.setClass(this, ActivityVerify.class);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Adds the progress fragment only if it is not already added; it is retained across
	 * configuration changes, cannot be cancelled, and is added with container 0 so it is not
	 * placed into any view.
	 */
	protected void showProgress(String msg) {
		if (!this.progressFragment.isAdded()) {
			FragmentTransaction fragmentTransaction = this.fragmentManager
					.beginTransaction();
			this.progressFragment.setRetainInstance(true);
			this.progressFragment.setCancelable(false);
			Bundle arguments = new Bundle();
			arguments.putString(EXTRA_DIALOG_TITLE, msg);
			this.progressFragment.setArguments(arguments);
			fragmentTransaction.add(0, this.progressFragment, "show");
			fragmentTransaction.commit();
		}
	}

	/**
	 * Removes the shared progress fragment in a new transaction.
	 */
	protected void dismissProgress() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.remove(this.progressFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Positions 0 and 1 map to camera and gallery in onListOptionSelected.
	 */
	private void showInsertPicDialog() {
		this.dialogShown = true;
		if (this.insertPicDialog == null) {
			this.insertPicDialog = new SinaListOptionsDialog(
					this.app.getString(R.string.menu_insert_pic_settings),
					new String[] {
							this.app.getString(R.string.menu_camera),
							this.app.getString(R.string.menu_gallery) },
					DIALOG_INSERT_PIC_ITEM);
		}
		this.insertPicDialog.show(this.fragmentManager, null);
	}

	public boolean isInsertPicDialogShowing() {
		return this.insertPicDialog == null ? false : (this.insertPicDialog
				.isVisible());
	}

	/**
	 * Same first two positions as the insert dialog, plus position 2, which removes the picture.
	 */
	private void showPicMenuDialog() {
		this.dialogShown = true;
		if (this.picMenuDialog == null) {
			String[] options = { getString(R.string.menu_camera),
					getString(R.string.menu_gallery),
					getString(R.string.remove_pic) };
			this.picMenuDialog = new SinaListOptionsDialog(
					getString(R.string.menu_settings), options,
					DIALOG_PIC_MENU);
		}
		this.picMenuDialog.show(this.fragmentManager, null);
	}

	public boolean isPicMenuShowing() {
		return this.picMenuDialog == null ? false : (this.picMenuDialog
				.isVisible());
	}

	/**
	 * Built anew on each call, unlike the other alert dialogs.
	 */
	protected void showDraftDialog() {
		this.dialogShown = true;
		draftDialog = new SinaAlertDialog(getString(R.string.attention_all),
				getString(R.string.save_draft_or_not), DIALOG_SAVE_DRAFT);
		draftDialog.show(fragmentManager, "draft");
	}

	public boolean isDraftDialogShowing() {
		return draftDialog == null ? false : draftDialog.isVisible();
	}

	protected void showExitDialog() {
		this.dialogShown = true;
		if (this.exitDialog == null) {
			this.exitDialog = new SinaAlertDialog(getString(R.string.attention_all),
					"微博尚未发送，是否退出？", DIALOG_EXIT);
		}
		this.exitDialog.show(this.fragmentManager, "exit");
	}

	/**
	 * The positive answer starts locating when location services are on and stores the hint flag.
	 */
	protected void showLocationHint() {
		this.dialogShown = true;
		if (this.locationHintDialog == null) {
			this.locationHintDialog = new SinaAlertDialog("提示", "微博客户端要使用您当前的位置",
					DIALOG_LOCATION_HINT);
		}
		this.locationHintDialog.show(this.fragmentManager, "locationHint");
	}

	/**
	 * The positive answer hides the keyboard and emotion panel and sends handler message 0 after
	 * 200 ms.
	 */
	protected void showPhotoHint() {
		this.dialogShown = true;
		if (this.photoHintDialog == null) {
			this.photoHintDialog = new SinaAlertDialog("提示", "微博客户端想访问您的相册",
					DIALOG_PHOTO_HINT);
		}
		this.photoHintDialog.show(this.fragmentManager, "photoHint");
	}

	public boolean isExitDialogShowing() {
		return this.exitDialog == null ? false : (this.exitDialog.isVisible());
	}

	protected void showClearDialog() {
		this.dialogShown = true;
		if (this.clearDialog == null) {
			this.clearDialog = new SinaAlertDialog(
					getString(R.string.attention_all),
					getString(R.string.delete_text), DIALOG_CLEAR_TEXT);
		}
		this.clearDialog.show(this.fragmentManager, "clear");
	}

	public boolean isClearDialogShowing() {
		return this.clearDialog == null ? false : (this.clearDialog.isVisible());
	}

	/**
	 * Shows the preview and delete button only when a bitmap loads; the click listener is attached
	 * in either case.
	 */
	@Override
	public void onImageReady() {
		Bitmap bitmap = this.imageEditor.loadBitmap(true, false);
		WeakReference bitmapRef = new WeakReference(bitmap);
		if ((bitmap != null) && (bitmapRef != null)) {
			this.picImage.setImageBitmap((Bitmap) bitmapRef.get());
			this.picImage.setVisibility(View.VISIBLE);
			this.deletePicButton.setVisibility(View.VISIBLE);
		}
		this.picImage
				.setOnClickListener(new ConfirmClickListener(this));
	}

	/**
	 * Used when restoring a saved bitmap; it attaches a different click listener from
	 * onImageReady.
	 */
	public void setImage(Bitmap bitmap) {
		WeakReference bitmapRef = new WeakReference(bitmap);
		if (bitmap != null) {
			this.picImage.setImageBitmap((Bitmap) bitmapRef.get());
			this.picImage.setVisibility(View.VISIBLE);
			this.deletePicButton.setVisibility(View.VISIBLE);
		}
		this.picImage.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * Hides the preview while the rotate dialog is open; the dialog answers through onConfirm or
	 * onCancel, and touching outside it does not close it.
	 */
	protected void showRotateDialog() {
		this.rotateShowing = true;
		this.picImage.setImageBitmap(null);
		this.picImage.setVisibility(View.GONE);
		this.deletePicButton.setVisibility(View.GONE);
		this.rotateDialog.setCanceledOnTouchOutside(false);
		this.rotateDialog.show();
	}

	/**
	 * Also used for removing the picture and cancelling rotation: clears the draft box's URI,
	 * deletes the temp file and image, and hides the preview.
	 */
	@Override
	public void onImageFailed() {
		if (this.draftBoxPopup != null) {
			this.draftBoxPopup.setImageUri(null);
		}
		this.pageComponent.deleteFile(this.imageEditor.getTempFile());
		this.imageEditor.deleteImage();
		this.picImage.setImageBitmap(null);
		this.picImage.setVisibility(View.GONE);
		this.deletePicButton.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {
		this.rotateShowing = false;
		onImageFailed();
	}

	@Override
	public void onConfirm() {
		this.rotateShowing = false;
		onImageReady();
	}

	/**
	 * Zero drafts hides the button; any other count shows it with the formatted label, e.g. 3 →
	 * the draftbox string with 3 filled in.
	 */
	@Override
	public void onCountChanged(int count) {
		String countStr = String
				.format(getString(R.string.draftbox), Integer.valueOf(count));
		if (count == 0) {
			this.draftButton.setVisibility(View.GONE);
			this.draftButton.setText("草稿箱");
		} else {
			this.draftButton.setVisibility(View.VISIBLE);
			this.draftButton.setText(countStr);
		}
	}

	/**
	 * Resets text, picture and location first, then loads the draft's content, image and location,
	 * so nothing from the previous text remains.
	 */
	@Override
	public void onDraftSelected(Draft draft) {
		if (this.draftBoxPopup != null) {
			setText("");
			onImageFailed();
			this.locationPresenter.clearLocation();
			if (draft.getContent() != null) {
				appendText(draft.getContent());
			}
			if (draft.getImagePath() != null) {
				String imagePath = draft.getImagePath();
				Uri imageUri = Uri.fromFile(new File(imagePath));
				this.draftBoxPopup.setImageUri(imageUri);
				this.imageEditor.setImageUri(imageUri);
			}
			if (draft.getLocation() != null) {
				onLocationUpdated(draft.getLocation(), false);
			}
			showKeyboard(true);
		}
	}

	/**
	 * Returns false when there is no draft box. An image is copied from its URI into the image
	 * file and then saved to a new draft path; image-only drafts get the share-picture text. A
	 * false return from addDraft leads saveWithAnimation to show the draft-full message.
	 */
	private boolean addCurrentDraft() {
		boolean result;
		if (this.draftBoxPopup == null) {
			result = false;
		} else {
			String contentString = null;
			String imagePath = null;
			GeoPoint location = null;
			if (getEditable() != null) {
				// what if the new blog content is overflow?
				contentString = getContentText();
			}
			if (this.draftBoxPopup.getImageUri() != null) {
				imagePath = this.draftBoxPopup.newImagePath();
				if (imagePath != null) {
					this.pageComponent.copyUriToFile(this.draftBoxPopup.getImageUri(),
							getContentResolver(), this.imageEditor.getImageFile());
					this.imageEditor.saveToPath(imagePath);
					if ("".equalsIgnoreCase(contentString)) {
						contentString = getResources().getString(
								R.string.share_picture);
					}
				}
			}
			if (this.locationPresenter.hasLocation()) {
				location = this.locationPresenter.getLocation();
			}
			Draft draft = new Draft(contentString, imagePath, location);
			result = this.draftBoxPopup.addDraft(draft);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static editing flag; the image is deleted unless the image editor's flag is
		// set, then editors are released and unregistered.
		isEditing = false;
		hideKeyboard();
		if ((this.imageEditor != null) && (!this.imageEditor.isFlagSet())) {
			this.imageEditor.deleteImage();
		}
		onClear();
		removeEditors();
	}

	/**
	 * The first back press only closes the emotion panel.
	 */
	@Override
	public void onBackPressed() {
		if (this.emotionPanel.isShown()) {
			this.emotionPanel.setShown(false);
		} else {
			handleBack();
		}
	}

	protected void showEmptyError() {
		showMessage(getString(R.string.new_empty));
	}

	/**
	 * Worked value: a display height of 1280 and an edit height of 400 give 1280 − (1280 − 400) /
	 * 2 = 840.
	 */
	private int getPopupY() {
		int result = getWindowManager().getDefaultDisplay().getHeight();
		return result - (result - this.editText.getHeight()) / 2;
	}

	/**
	 * Text counts as valid when there is none to check or when the watcher reports zero or more
	 * characters left.
	 */
	protected boolean isTextValid() {
		return (getEditable() == null)
				|| (getContentText() == null)
				|| (this.limitWatcher.remainingFor(getContentText()) >= 0);
	}

	protected void showMessage(String msg) {
		this.app.showToastWithGravity(msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getPopupY());
	}

	/**
	 * Same checks as onCloseClick, but the free-exit path deletes the temp file before finishing,
	 * and the keyboard is hidden on every path.
	 */
	private void handleBack() {
		if ((supportsDraft()) && (!canExit())) {
			showDraftDialog();
		} else if ((!supportsDraft()) && (!canExit())) {
			showExitDialog();
		} else {
			this.pageComponent.deleteFile(this.imageEditor.getTempFile());
			finish();
		}
		hideKeyboard();
	}

	/**
	 * Forwards to app.updateStatus; the result returns to callback under the given code.
	 */
	public void sendWithLocation(int code, Callback callback, String content,
			String picPath, double latitude, double longitude, int type,
			String cptId, String cptCode) {
		this.app.updateStatus(code, callback, content, picPath, latitude,
				longitude, cptId, cptCode, 0);
	}

	/**
	 * Forwards to app.repost.
	 */
	public void sendReply(int code, Callback callback, String status,
			String statusId, int isComment, String reason, int withoutMention,
			String cptId, String cptCode) {
		this.app.repost(code, callback, status, statusId, isComment, reason,
				withoutMention, cptId, cptCode);
	}

	/**
	 * Forwards to app.sendPrivateMessage.
	 */
	public void sendWithPicture(int code, Callback callback, String uid,
			String reminder, String skey, String gsid, String text,
			int state, String cptId, String cptCode) {
		this.app.sendPrivateMessage(code, callback, uid, reminder, skey,
				gsid, text, state, cptId, cptCode);
	}

	/**
	 * Forwards to app.createComment.
	 */
	public void sendWithFlags(int code, Callback callback, String statusId,
			String content, boolean isComment, boolean commentOri, String cptId,
			String cptCode) {
		this.app.createComment(code, callback, statusId, content, isComment, commentOri,
				cptId, cptCode);
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	/**
	 * API errors pick a verify request code: CODE_SEND → 3, CODE_COMMENT → 4, CODE_REPLY_COMMENT
	 * or CODE_103 → 7, CODE_REPOST → 5, CODE_PRIVATE_MESSAGE → 6, anything else → 3. Verification
	 * opens only if a code is present, and the broadcast is sent either way; other API errors
	 * finish, and new posts are saved as drafts.
	 */
	@Override
	public void onError(int code, Throwable error) {
		super.onError(code, error);
		if (error instanceof WeiboApiException) {
			int verifyPage;
			if (code != CODE_SEND) {
				if (code == CODE_COMMENT) {
					verifyPage = 4;
				} else if ((code != CODE_REPLY_COMMENT) && (code != CODE_103)) {
					if (code == CODE_REPOST) {
						verifyPage = REQUEST_VERIFY_REPOST;
					} else if (code == CODE_PRIVATE_MESSAGE) {
						verifyPage = REQUEST_VERIFY_PRIVATE_MESSAGE;
					} else {
						verifyPage = 3;
					}
				} else
					verifyPage = REQUEST_VERIFY_REPLY_COMMENT;
			} else {
				verifyPage = 3;
			}
			if (((WeiboApiException) error).isNeedVerifiyCode()) {
				if (((WeiboApiException) error).getVerifiyCode() != null) {
					startVerify(((WeiboApiException) error).getErrMessage(),
							verifyPage);
				}
				sendBroadcast(new Intent(ActivityMain.KEY_BROADCAST).putExtra("visible", View.GONE));
			} else {
				finishAfterError();
				if (code == CODE_SEND) {
					saveWithAnimation();
				}
			}
		} else if ((error instanceof WeiboIOException)) {
			// Network errors on a new post keep the text as a draft; every network error finishes
			// the screen and sends the visibility broadcast after FINISH_DELAY_MS.
			if (code == CODE_SEND) {
				this.app.showToastRes(R.string.draft_alertnetwork);
				saveWithAnimation();
			} else {
				this.app.showToast("哎呀，你的网络好像有点问题，请重试！ ");
			}
			finish();
			this.handler.postDelayed(new VisibilityBroadcastRunnable(this), FINISH_DELAY_MS);
		} else {
			error.printStackTrace();
		}
	}

	/**
	 * A new post saves the draft list even when result is null, which persists the draft removed
	 * in validateContent; other send codes finish only on a non-null result.
	 */
	@Override
	public void onResult(int code, Object result) {
		if (code == CODE_SEND) {
			this.draftBoxPopup.saveDrafts();
			if (result != null)
				finishAfterSuccess();
		} else if (code == CODE_COMMENT) {
			if (result != null)
				finishAfterSuccess();
		} else if (code == CODE_REPOST) {
			if (result != null)
				finishAfterSuccess();
		} else if (code == CODE_REPLY_COMMENT) {
			if (result != null)
				finishAfterSuccess();
		} else if (code == CODE_PRIVATE_MESSAGE) {
			if (result != null)
				finishAfterSuccess();
		} else if (code == DEFAULT_CODE) {
			loadPortrait();
		}
	}

	/**
	 * The runnable is posted after finish(), which closes the screen asynchronously, and runs
	 * FINISH_DELAY_MS later.
	 */
	private void finishAfterSuccess() {
		finish();
		this.handler.postDelayed(new HideAndEnableRunnable(this), FINISH_DELAY_MS);
	}

	private void finishAfterError() {
		finish();
		this.handler.postDelayed(new HideAndDisableRunnable(this), FINISH_DELAY_MS);
	}

	@Override
	public void onAtSelected(String name) {
		int start = this.editText.getSelectionStart();
		int end = this.editText.getSelectionEnd();
		StringBuffer buffer = new StringBuffer();
		String content = getContentText();
		int length = content.length();

		buffer.append(content.substring(0, start)).append(name + " ")
				.append(content.substring(end, length));
		this.editText.setText(buffer.toString());
		this.editText.setSelection(start + name.length() + 1);

		showKeyboard(true);
	}

	/**
	 * A null topic inserts the hint text. The selection covers everything except the first and
	 * last character: "#abc#" inserted at 2 selects 3–6, i.e. "abc".
	 */
	@Override
	public void onTopicSelected(String topic) {
		if (topic == null)
			topic = TopicPopup.HINT_INSERT_TOPIC;
		int start = this.editText.getSelectionStart();
		int end = this.editText.getSelectionEnd();
		StringBuffer buffer = new StringBuffer();
		String content = this.editText.getText().toString();
		int length = content.length();

		buffer.append(content.substring(0, start)).append(topic)
				.append(content.substring(end, length));
		this.editText.setText(buffer.toString());
		this.editText.setSelection(start + 1, start + topic.length() - 1);

		showKeyboard(true);
	}

	/**
	 * Picks one of four @ popup positions from whether the keyboard is shown and the enabled flag;
	 * the emotion panel is also closed when the keyboard shows.
	 */
	@Override
	public void onToggle(boolean showKeyboard, boolean enabled) {
		if (showKeyboard) {
			if (this.emotionPanel.isShown()) {
				this.emotionPanel.setShown(false);
			}
			if (enabled) {
				if (this.atUsersPopup.isShowing())
					this.atUsersPopup.updateLayoutHigh(this.insertAtButton);
			} else if (this.atUsersPopup.isShowing()) {
				this.atUsersPopup.updateLayoutUp(this.insertAtButton);
			}
		} else if (enabled) {
			if (this.atUsersPopup.isShowing())
				this.atUsersPopup.updateLayoutMid(this.insertAtButton);
		} else {
			if (this.atUsersPopup.isShowing())
				this.atUsersPopup.updateLayoutLow(this.insertAtButton);
		}
	}

	/**
	 * Declining to clear does nothing; declining to save a draft finishes after 100 ms.
	 */
	@Override
	public void onNegativeButtonClick(int dismissedFlag) {
		if (dismissedFlag == DIALOG_CLEAR_TEXT) {
		} else if (dismissedFlag == DIALOG_SAVE_DRAFT) {
			finishAfterDelay();
		}
	}

	@Override
	public void onPositiveButtonClick(int dismissedFlag) {
		// Clearing empties the text and, with drafts, the draft box's current entry.
		if (dismissedFlag == DIALOG_CLEAR_TEXT) {
			setText("");
			if (supportsDraft()) {
				this.draftBoxPopup.clearCurrent();
			}
		} else if (dismissedFlag == DIALOG_SAVE_DRAFT) {
			saveWithAnimation();
		} else if (dismissedFlag == DIALOG_EXIT) {
			finish();
		} else if (dismissedFlag == DIALOG_LOCATION_HINT) {
			if (WeiboUtils.isLocationEnabled(getApplicationContext())) {
				this.progressBar.setVisibility(View.VISIBLE);
				this.locationPresenter.startLocating();
				this.insertLocationButton.setVisibility(View.GONE);
			}
			this.componentManager.putBoolean(KEY_NOT_HINT_LOCATION, false);
		} else if (dismissedFlag == DIALOG_PHOTO_HINT) {
			showKeyboard(false);
			if (this.emotionPanel.isShown()) {
				this.emotionPanel.setShown(false);
			}
			this.handler.removeMessages(0);
			this.handler.sendEmptyMessageDelayed(0, 200L);
			this.componentManager.putBoolean(KEY_NOT_HINT_PICTURE, false);
		}
	}

	@Override
	public boolean hasOpenDialog() {
		return this.dialogShown;
	}

	@Override
	public void onDialogDismissed() {
		this.dialogShown = false;
	}

	/**
	 * Both menus share camera at 0 and gallery at 1; only the picture menu has remove at 2.
	 */
	@Override
	public void onListOptionSelected(int dialogId, int position) {
		if (dialogId == DIALOG_INSERT_PIC_ITEM) {
			switch (position) {
			case 0:
				pickCamera();
				break;
			case 1:
				pickGallery();
				break;
			}
		} else if (dialogId == DIALOG_PIC_MENU) {
			switch (position) {
			case 0:
				pickCamera();
				break;
			case 1:
				pickGallery();
				break;
			case 2:
				onImageFailed();
				break;
			}
		}
	}

	/**
	 * Saves the draft list, then shrinks the text toward its top-left and shrinks the picture
	 * section while moving it 150 px right and 250 px up, both fading to 0.3 over 1 s; the finish
	 * runnable is posted after the same 1000 ms.
	 */
	public void saveWithAnimation() {
		if (addCurrentDraft()) {
			this.draftBoxPopup.saveDrafts();
			draftButton.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnim = new AlphaAnimation(1F, 0.3F);
			ScaleAnimation scaleAnim1 = new ScaleAnimation(1F, 0.0F, 1F, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.1F,
					Animation.RELATIVE_TO_SELF, 0.0F);
			ScaleAnimation scaleAnim2 = new ScaleAnimation(1F, 0.0F, 1F, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			TranslateAnimation transAnim = new TranslateAnimation(0.0F, 150.0F,
					0.0F, -250.0F);
			alphaAnim.setDuration(1000L);
			scaleAnim1.setDuration(1000L);
			scaleAnim2.setDuration(1000L);
			transAnim.setDuration(1000L);
			AnimationSet animationSet1 = new AnimationSet(true);
			animationSet1.addAnimation(scaleAnim1);
			animationSet1.addAnimation(alphaAnim);
			editText.setAnimation(animationSet1);
			animationSet1.start();
			AnimationSet animationSet2 = new AnimationSet(true);
			animationSet2.addAnimation(alphaAnim);
			animationSet2.addAnimation(scaleAnim2);
			animationSet2.addAnimation(transAnim);
			findViewById(R.id.edit_pic_section).setAnimation(animationSet2);
			animationSet2.start();
			this.handler.postDelayed(new ClearAndFinishRunnable(this), 1000L);
		} else {
			this.app.showToastRes(R.string.draft_overrange);
		}
	}

	/**
	 * Finishes through the handler after 100 ms instead of calling finish() directly.
	 */
	private void finishAfterDelay() {
		this.handler.postDelayed(new FinishActivityRunnable(this), 100L);
	}
}
