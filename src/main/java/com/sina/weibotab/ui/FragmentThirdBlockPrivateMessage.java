/*
 * Shows a private-message conversation with one user and lets the user send, page through and
 * delete messages. The user comes from the "userMessage" argument, and the fragment closes itself
 * when that argument is absent. Each network call on the shared Weibo object carries an action
 * code. Its outcome comes back through onRequestResult or handleError under the same code, and the
 * handler field posts some of those codes as delayed work. Send and delete failures that need a
 * verification code open ActivityVerify, and onActivityResult retries them with the returned pair.
 * Loaded messages, the paging cursor, dialog flags and keyboard state are saved in
 * onSaveInstanceState and restored in onActivityCreated.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.MessageList;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityVerify;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import dornerix.StringUtils;

/**
 * Its onTouch hides the soft keyboard for any touch on the root view, the pull view or the list.
 * List and dialog callbacks arrive through the implemented interfaces.
 */
public class FragmentThirdBlockPrivateMessage extends AbstractThirdBlockFragment implements View.OnTouchListener, MessageListCallbacks, PositionListener, ScrollLoadHandler {
   /**
    * Set by every show*Dialog method and cleared only by onDialogDismissed. hasOpenDialog reports
    * it.
    */
   private boolean dialogShowing;
   private static final int MSG_LOAD_AVATAR = 0;
   private SinaAlertDialog clearTextDialog;
   PullToRefreshListView pullRefreshView;
   Weibo weibo;
   private SinaListOptionsDialog optionsDialog;
   ListView messageListView;
   private boolean itemDialogShown;
   PrivateMessageAdapter adapter;
   /**
    * Text that option 0 of the options dialog copies to the clipboard. It is saved and restored
    * with the instance state.
    */
   String messageResult;
   MessageUserList.UserMessage userMessage;
   String[] messageOptions;
   /**
    * Indexed as position - 1 by onListOptionSelected, so it lines up with every option after the
    * copy entry.
    */
   String[] messageUrls;
   private TextView userNameText;
   private SinaAlertDialog deleteAllDialog;
   private boolean clearTextDialogShown;
   private boolean moreDialogShown;
   EditText inputEditText;
   private TextView countText;
   private Button sendButton;
   private Button clearButton;
   private ImageView portraitView;
   private ImageView moreButton;
   /**
    * Delayed work such as the avatar load, the first refresh and the keyboard display is posted
    * here by code. onDestroyView removes those codes.
    */
   final Handler handler = new PrivateMessageHandler(this);
   /**
    * Limit measured in countChars units. Both the remaining-count label and the send check use it.
    */
   private static final int MAX_CHARS = 300;
   /**
    * Paging cursor for onPullEnd. It starts at "0" and, after each appended page, becomes the id
    * of the first message the server returned.
    */
   private String sinceId;
   /**
    * Used both as the keyboard display delay and as the retry delay after a failed avatar load.
    */
   private static final long DELAY_MS = 300L;
   private static final int MSG_SEND_MESSAGE = 200;
   private static final int MSG_LOAD_OLDER = 101;
   private static final String KEY_MSG_LIST = "KEY_MSG_LIST";
   private static final int MSG_REFRESH_NEW = 100;
   private static final String KEY_SINCE_ID = "KEY_SINCE_ID";
   private static final int MSG_SHOW_KEYBOARD = 299;
   private static final int DIALOG_CLEAR_TEXT = 700;
   private static final int REQUEST_VERIFY_SEND = 400;
   private static final int REQUEST_VERIFY_DELETE = 401;
   private static final int DIALOG_DELETE_ALL = 701;
   private static final String KEY_CLEAR_TEXT_DIALOG = "key_clear_text_dialog";
   private static final String KEY_MORE_DIALOG = "key_more_dialog";
   private static final String KEY_IS_KB_SHOW = "key_is_kb_show";
   private static final int MSG_DELETE_USER = 301;
   /**
    * Dialog id given to the options dialog and checked in onListOptionSelected.
    */
   private static final int REQUEST_OPTIONS = 200;
   private static final String KEY_ITEM_DIALOG = "key_item_dialog";
   private static final String KEY_MESSAGE_URL = "key_message_url";
   private static final String KEY_MESSAGE_OPTS = "key_message_opts";
   private static final String KEY_MESSAGE_RESULT = "key_message_result";
   private final TextWatcher textWatcher = new PrivateMessageTextWatcher(this);
   private final View.OnClickListener avatarClickListener = new OpenProfileClickListener(this);
   final View.OnClickListener sendClickListener = new CopyFullTextClickListener(this);

   /**
    * A cursor of "0" makes the first onPullEnd request send "0" as the since id.
    */
   public FragmentThirdBlockPrivateMessage() {
      this.sinceId = "0";
      this.dialogShowing = false;
   }

   /**
    * Builds a new options dialog on each call. Only the options array reaches it, and the
    * selection comes back through onListOptionSelected with REQUEST_OPTIONS.
    */
   void showOptionsDialog(String[] options, String title, String text) {
      this.dialogShowing = true;
      this.optionsDialog = new SinaListOptionsDialog("设置", options, REQUEST_OPTIONS);
      this.optionsDialog.show(this.getFragmentManager(), "");
   }

   /**
    * False until the options dialog has been created once.
    */
   private boolean isOptionsDialogVisible() {
      return this.optionsDialog == null ? false : this.optionsDialog.isVisible();
   }

   /**
    * Shows the units left before MAX_CHARS, in red once negative. For example, ten ASCII
    * characters count as 5 units and leave 295. The clear button is hidden only when nothing is
    * counted, which is when remain equals 300.
    */
   void updateTextCount(Editable s) {
      int remain = MAX_CHARS - this.countChars(s.toString());
      if(remain < 0) {
         this.countText.setTextColor(Color.RED);
      } else {
         this.countText.setTextColor(Color.parseColor("#758392"));
      }

      this.countText.setText(String.valueOf(remain));
      if(remain == MAX_CHARS) {
         this.clearButton.setVisibility(View.INVISIBLE);
      } else {
         this.clearButton.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Null means the first attempt, so two empty strings are sent as the verification pair. After
    * verification the pair from ActivityVerify is passed here instead. The result comes back under
    * MSG_DELETE_USER.
    */
   private void deleteUser(String[] verifyVal) {
      if(verifyVal == null) {
         verifyVal = new String[]{"", ""};
      }

      this.weibo.destroyBatchMessage(MSG_DELETE_USER, this.getListener(), this.userMessage.getUser().getId(), 0, verifyVal[0], verifyVal[1]);
   }

   @Override
   protected int getContentLayoutId() {
      return R.layout.fragment_thirdblock_private_message;
   }

   // Characters above U+00FF count as two half-units; the result is rounded up to whole units.
   private int countChars(String s) {
      int len = s.length();
      int count = 0;

      for(int c = 0; c < len; c++) {
         // The code point is cast to char before the comparison, so only its low 16 bits are
         // tested against 255.
         count += (char)s.codePointAt(c) > 255?2:1;
      }

      // Halved and rounded up. For example, "abc" counts 3 and gives 2, while "ab" plus one CJK
      // character counts 1+1+2=4 and gives 2.
      return (int)Math.ceil((double)count / 2.0D);
   }

   final void loadPortrait() {
      // Requests a 75 by 65 avatar under MSG_LOAD_AVATAR. When that request completes,
      // onRequestResult calls this method again to show the bitmap.
      ImageRequest req = new ImageRequest(MSG_LOAD_AVATAR, 75, 65, this.userMessage.getUser().getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(this.weibo, this.userMessage.getUser().getVerifiedType()));
      // A null bitmap means no image is available yet, so the default portrait drawable is shown
      // for now.
      Bitmap portrait = this.weibo.getImage(req, null, this.getListener());
      if(portrait != null) {
         this.portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(this.weibo, portrait));
      } else {
         this.portraitView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_status_portrait));
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      Bundle data = this.getArguments();
      this.getView().setOnTouchListener(this);
      if(Build.VERSION.SDK_INT > 10) {
         // Views are drawn in software on API levels above 10.
         this.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }

      // Without the serialized user there is nothing to show. The fragment pops itself but still
      // calls super before returning.
      if(data == null || (this.userMessage = (MessageUserList.UserMessage)data.getSerializable("userMessage")) == null) {
         this.popBackStackOnUpdate();
         super.onActivityCreated(savedInstanceState);
         return;
      }

      ((TextView)this.getView().findViewById(R.id.titleText)).setText(this.getString(R.string.private_message_title, new Object[]{this.userMessage.getUser().getScreenName()}));
      this.weibo = (Weibo)this.getActivity().getApplicationContext();
      this.countText = (TextView)this.getView().findViewById(R.id.msg_count);
      this.clearButton = (Button)this.getView().findViewById(R.id.msg_clear);
      this.clearButton.setOnClickListener(new PrivateMessageActionClickListener(this));
      this.moreButton = (ImageView)this.getView().findViewById(R.id.ivMore);
      this.moreButton.setOnClickListener(new PrivateMessageBackClickListener(this));
      this.pullRefreshView = (PullToRefreshListView)this.getView().findViewById(R.id.msg_list);
      this.messageListView = this.pullRefreshView.getRefreshableView();
      this.messageListView.setSelection(this.messageListView.getBottom());
      this.pullRefreshView.setOnRefreshListener(this);
      this.pullRefreshView.setOnTouchListener(this);
      this.adapter = new PrivateMessageAdapter(this, this.getActivity());
      this.messageListView.setAdapter(this.adapter);
      this.messageListView.setOnTouchListener(this);
      (new Handler()).postDelayed(new ScrollToBottomRunnable(this), 800L);
      this.portraitView = (ImageView)this.getView().findViewById(R.id.user_portrait);
      this.portraitView.setOnClickListener(this.avatarClickListener);
      this.userNameText = (TextView)this.getView().findViewById(R.id.user_name);
      String remark = this.userMessage.getUser().getRemark();
      if(StringUtils.isEmpty(remark)) {
         this.userNameText.setText(this.userMessage.getUser().getScreenName());
      } else {
         // A non-empty remark replaces the screen name and is shown in parentheses.
         this.userNameText.setText("(" + remark + ")");
      }

      this.inputEditText = (EditText)this.getView().findViewById(R.id.msg);
      this.inputEditText.setOnClickListener(new ScrollToBottomClickListener(this));
      this.inputEditText.addTextChangedListener(this.textWatcher);
      this.sendButton = (Button)this.getView().findViewById(R.id.msg_send);
      this.sendButton.setOnClickListener(new ScheduleRefreshClickListener(this));
      // The avatar is fetched through the handler rather than directly.
      this.handler.sendEmptyMessage(MSG_LOAD_AVATAR);
      // On a fresh start the first page is requested and the keyboard is shown after DELAY_MS. A
      // restored fragment reuses the saved list and makes no request.
      if(savedInstanceState == null) {
         this.handler.sendEmptyMessage(MSG_REFRESH_NEW);
         this.handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, DELAY_MS);
      } else {
         this.sinceId = savedInstanceState.getString(KEY_SINCE_ID);
         List messages = (List)savedInstanceState.getSerializable(KEY_MSG_LIST);
         if(messages != null && messages.size() > 0) {
            // Restored messages are put back in their saved order, and the list selects one past
            // the last index.
            this.adapter.addAll(messages);
            this.messageListView.setSelection(this.adapter.getCount());
         }

         this.clearTextDialogShown = savedInstanceState.getBoolean(KEY_CLEAR_TEXT_DIALOG);
         if(this.clearTextDialogShown) {
            this.showClearTextDialog();
         }

         this.moreDialogShown = savedInstanceState.getBoolean(KEY_MORE_DIALOG);
         if(this.moreDialogShown) {
            this.showDeleteAllDialog();
         }

         if(savedInstanceState.getBoolean(KEY_IS_KB_SHOW)) {
            // Any keyboard message still pending is removed first, so only one is queued.
            this.handler.removeMessages(MSG_SHOW_KEYBOARD);
            this.handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, DELAY_MS);
         }

         this.messageOptions = savedInstanceState.getStringArray(KEY_MESSAGE_OPTS);
         this.messageUrls = savedInstanceState.getStringArray(KEY_MESSAGE_URL);
         this.messageResult = savedInstanceState.getString(KEY_MESSAGE_RESULT);
         this.itemDialogShown = savedInstanceState.getBoolean(KEY_ITEM_DIALOG);
         if(this.itemDialogShown) {
            // Rebuilds the options dialog from the saved option array.
            this.showOptionsDialog(this.messageOptions, this.messageResult, null);
         }
      }

      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      // Pending handler work for these codes is dropped so it does not run against views that are
      // gone.
      this.handler.removeMessages(MSG_REFRESH_NEW);
      this.handler.removeMessages(MSG_LOAD_AVATAR);
      this.handler.removeMessages(MSG_SEND_MESSAGE);
      this.handler.removeMessages(MSG_DELETE_USER);
      this.handler.removeMessages(MSG_SHOW_KEYBOARD);
      super.onDestroyView();
   }

   @Override
   protected void handleError(int action, Throwable e) {
      super.handleError(action, e);
      WeiboUtils.showError(this.getActivity(), e);
      switch(action) {
      case MSG_LOAD_AVATAR:
         this.handler.removeMessages(MSG_LOAD_AVATAR);
         // Each avatar failure removes any queued retry and schedules one more after DELAY_MS, so
         // failures keep retrying.
         this.handler.sendEmptyMessageDelayed(MSG_LOAD_AVATAR, DELAY_MS);
         break;
      case MSG_REFRESH_NEW:
         // Both paging failures only stop the pull-to-refresh indicator.
         this.pullRefreshView.onRefreshComplete();
         break;
      case MSG_LOAD_OLDER:
         this.pullRefreshView.onRefreshComplete();
         break;
      case MSG_SEND_MESSAGE:
      case MSG_DELETE_USER:
         if(e instanceof WeiboApiException) {
            int requestCode;
            if(action == MSG_SEND_MESSAGE) {
               requestCode = REQUEST_VERIFY_SEND;
            } else {
               requestCode = REQUEST_VERIFY_DELETE;
            }

            WeiboApiException apiException = (WeiboApiException)e;
            // Verification starts only when the API asks for a code and supplies one. Any other
            // error stops after the error is shown.
            if(apiException.isNeedVerifiyCode() && apiException.getVerifiyCode() != null) {
               this.startVerify(apiException.getErrMessage(), requestCode);
            }
         }
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The request code chooses which action is retried with the verification pair from
      // ActivityVerify.
      if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_VERIFY_SEND) {
         Bundle extras = data.getExtras();
         String[] verifyVal = extras.getStringArray(ActivityVerify.KEY_CODE);
         this.sendMessage(verifyVal);
      } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_VERIFY_DELETE) {
         String[] verifyVal = data.getExtras().getStringArray(ActivityVerify.KEY_CODE);
         this.deleteUser(verifyVal);
      }

   }

   @Override
   public void onPause() {
      if(this.inputEditText != null) {
         // The keyboard is hidden when the fragment pauses.
         WeiboUtils.setKeyboardVisible(this.weibo, this.inputEditText, false);
      }
      // Dialog visibility is captured here, and onSaveInstanceState ORs these flags with the
      // dialogs' current visibility.
      this.itemDialogShown = this.isOptionsDialogVisible();
      this.clearTextDialogShown = this.isClearTextDialogVisible();
      this.moreDialogShown = this.isDeleteAllDialogVisible();
      super.onPause();
   }

   @Override
   public void onPullStart() {
      String maxId = "0";
      // With an empty adapter maxId stays "0". Otherwise it is the id of the item at position 0,
      // and the page that comes back is inserted above it.
      if(this.adapter.getCount() > 0) {
         Message firstMessage = (Message)this.adapter.getItem(0);
         maxId = firstMessage.getId();
      }

      // Requests a page of 25 messages for this user under MSG_REFRESH_NEW.
      this.weibo.requestMessageList(MSG_REFRESH_NEW, this.getListener(), this.userMessage.getUser().getId(), 25, 0, "0", maxId, 0);
   }

   @Override
   public void onPullEnd() {
      // Requests a page of 25 using the since id, and the page is merged at the end of the list.
      this.weibo.requestMessageList(MSG_LOAD_OLDER, this.getListener(), this.userMessage.getUser().getId(), 25, 0, this.sinceId, "0", 0);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The list is stored as a copy taken from the adapter.
      outState.putSerializable(KEY_MSG_LIST, (Serializable)this.adapter.getItemsCopy());
      outState.putString(KEY_SINCE_ID, this.sinceId);
      outState.putBoolean(KEY_CLEAR_TEXT_DIALOG, this.clearTextDialogShown?true:this.isClearTextDialogVisible());
      outState.putBoolean(KEY_MORE_DIALOG, this.moreDialogShown?true:this.isDeleteAllDialogVisible());
      outState.putStringArray(KEY_MESSAGE_URL, this.messageUrls);
      outState.putStringArray(KEY_MESSAGE_OPTS, this.messageOptions);
      outState.putString(KEY_MESSAGE_RESULT, this.messageResult);
      outState.putBoolean(KEY_ITEM_DIALOG, this.itemDialogShown);
      // Keyboard state is stored so onActivityCreated can show the keyboard again after
      // recreation.
      outState.putBoolean(KEY_IS_KB_SHOW, WeiboUtils.isKeyboardVisible(this.getActivity(), this.inputEditText));
      super.onSaveInstanceState(outState);
   }

   @Override
   protected void onRequestResult(int action, Object data) {
      switch(action) {
      case MSG_LOAD_AVATAR:
         this.loadPortrait();
         return;
      case MSG_REFRESH_NEW:
      case MSG_LOAD_OLDER:
         this.pullRefreshView.onRefreshComplete();
         if(data instanceof MessageList) {
            List messages = ((MessageList)data).getMessageList();
            if(messages.size() > 0) {
               Message topMessage = (Message)messages.get(0);
               // The id is taken before reversal, so it belongs to what becomes the last element
               // of the reversed page.
               String topId = topMessage.getId();
               Arrays.asList(new List[]{messages});
               // Reverses the page in place so the server's first message ends up last.
               // updateShowTimes then runs over the page in that order.
               Collections.reverse(messages);
               this.updateShowTimes(messages);
               if(action == MSG_REFRESH_NEW) {
                  this.adapter.insertAll(0, messages);
                  // Selects the last inserted row, which sits just above the messages that were
                  // already in the list.
                  this.messageListView.setSelection(messages.size() - 1);
               } else {
                  // Keep only the already loaded messages up to the previous since id, then append the fresh ones
                  List loaded = this.adapter.getItemsCopy();
                  // For example, with sinceId "50" and loaded ids 40, 45, 50, 55, only 55 is
                  // removed. A server page of 60, 55 is reversed to 55, 60, giving 40, 45, 50, 55,
                  // 60, and the cursor becomes 60.
                  Iterator iterator = loaded.iterator();

                  while(iterator.hasNext()) {
                     Message message = (Message)iterator.next();
                     // Ids are compared as longs. An id that is not numeric throws
                     // NumberFormatException here.
                     if(Long.parseLong(message.getId()) > Long.parseLong(this.sinceId)) {
                        iterator.remove();
                     }
                  }

                  messages.addAll(0, loaded);
                  this.adapter.clear();
                  this.adapter.addAll(messages);
                  this.sinceId = topId;
                  this.messageListView.setSelection(this.adapter.getItemsCopy().size() - 1);
               }
            }
         }
         break;
      case MSG_SEND_MESSAGE:
         if(data instanceof Message) {
            // A broadcast tells other screens to refresh their message lists.
            this.weibo.sendBroadcast(new Intent(ACTION_UPDATE_MESSAGELIST));
            Message item = (Message)data;
            item.setShowTime(true);
            this.adapter.add(item);
            // The new message is marked shown and then recomputed against the whole list, which
            // may hide its time if the previous shown time was recent.
            this.updateShowTimes(this.adapter.getItemsCopy());
            this.adapter.notifyDataSetChanged();
            this.messageListView.setSelection(this.adapter.getItemsCopy().size() - 1);
         }

         // The input is cleared and the keyboard hidden even when the result is not a Message.
         this.inputEditText.setText("");
         WeiboUtils.setKeyboardVisible(this.weibo, this.inputEditText, false);
         break;
      case MSG_DELETE_USER:
         // On a successful delete a toast is shown, the user list is told to refresh, and this
         // fragment pops itself.
         if(data instanceof Result) {
            this.weibo.showToastRes(R.string.private_message_delete_ok);
            this.weibo.sendBroadcast(new Intent(ACTION_UPDATE_MESSAGE_USER_LIST));
            this.popBackStackOnUpdate();
         }
      }

   }

   // A message shows its time when more than ten minutes passed since the last shown time.
   private void updateShowTimes(List messages) {
      if(messages.size() != 0) {
         if(messages.size() == 1) {
            long time = (new Date(((Message)messages.get(0)).getCreate_at())).getTime();
            ((Message)messages.get(0)).setShowTime(true);
         } else {
            // The first message is always marked shown. Later messages are measured from the last
            // shown one, not from their neighbor. For example, times of 0, 5, 11 and 15 minutes
            // give shown, hidden, shown, hidden.
            long lastShown = (new Date(((Message)messages.get(0)).getCreate_at())).getTime();
            ((Message)messages.get(0)).setShowTime(true);

            for(int i = 1; i < messages.size(); ++i) {
               long time = (new Date(((Message)messages.get(i)).getCreate_at())).getTime();
               if(time - lastShown > 600000L) {
                  ((Message)messages.get(i)).setShowTime(true);
                  lastShown = time;
               } else {
                  ((Message)messages.get(i)).setShowTime(false);
               }
            }
         }
      }

   }

   void sendMessage(String[] verifyVal) {
      if(verifyVal == null) {
         verifyVal = new String[]{"", ""};
      }

      // Checks run in a fixed order: overflow first, then empty input, then a missing user id.
      // Only input that passes all three is sent.
      if(this.countChars(this.inputEditText.getText().toString()) > MAX_CHARS) {
         this.weibo.showToastRes(R.string.text_overflow);
      } else if(this.inputEditText.getText().length() == 0) {
         this.weibo.showToastRes(R.string.new_empty);
      } else if(this.userMessage.getUser().getId() == null) {
         this.weibo.showToastRes(R.string.private_message_getUid_fail);
      } else {
         this.weibo.sendPrivateMessage(MSG_SEND_MESSAGE, this.getListener(), this.userMessage.getUser().getId(), "", "", "", this.inputEditText.getText().toString(), 0, verifyVal[0], verifyVal[1]);
      }
   }

   final void showDeleteAllDialog() {
      this.dialogShowing = true;
      // A new dialog is built on each call, with the user's screen name in its message. Confirming
      // it calls deleteUser(null).
      this.deleteAllDialog = new SinaAlertDialog(this.getString(R.string.item_menu_title), this.getString(R.string.private_message_del_all, new Object[]{this.userMessage.getUser().getScreenName()}), DIALOG_DELETE_ALL);
      this.deleteAllDialog.show(this.getFragmentManager(), "");
   }

   private boolean isDeleteAllDialogVisible() {
      return this.deleteAllDialog == null ? false : this.deleteAllDialog.isVisible();
   }

   final void showClearTextDialog() {
      this.dialogShowing = true;
      // Unlike the other dialogs, this one is created once and shown again on later calls under
      // the tag "clear".
      if(this.clearTextDialog == null) {
         this.clearTextDialog = new SinaAlertDialog(this.getString(R.string.attention_all), this.getString(R.string.delete_text), DIALOG_CLEAR_TEXT);
      }

      this.clearTextDialog.show(this.getFragmentManager(), "clear");
   }

   private boolean isClearTextDialogVisible() {
      return this.clearTextDialog == null ? false : this.clearTextDialog.isVisible();
   }

   private void startVerify(ErrorMessage errorMessage, int req) {
      Intent intent = new Intent();
      // The error is put under the simple class name of ErrorMessage. The request code decides
      // which retry onActivityResult performs.
      intent.putExtra(ErrorMessage.class.getSimpleName(), errorMessage);
      intent.setClass(this.getActivity(), ActivityVerify.class);
      this.startActivityForResult(intent, req);
   }

   @Override
   public void onNegativeButtonClick(int which) {
   }

   @Override
   public void onPositiveButtonClick(int which) {
      // The dialog id decides the action: clearing the input or deleting the whole conversation.
      if(which == DIALOG_CLEAR_TEXT) {
         this.inputEditText.setText("");
      } else if(which == DIALOG_DELETE_ALL) {
         this.deleteUser(null);
      }

   }

   @Override
   public boolean hasOpenDialog() {
      return this.dialogShowing;
   }

   @Override
   public void onDialogDismissed() {
      this.dialogShowing = false;
   }

   @Override
   public void onListOptionSelected(int dialogId, int position) {
      if(dialogId == REQUEST_OPTIONS) {
         Intent intent;
         switch(position) {
         case 0:
            ClipboardManager cmb = (ClipboardManager)this.weibo.getSystemService(Context.CLIPBOARD_SERVICE);
            // The toast appears only when the clipboard holds text after the copy.
            cmb.setText(this.messageResult);
            if(!TextUtils.isEmpty(cmb.getText())) {
               this.weibo.showToast("复制成功");
            }
            break;
         default:
            intent = new Intent(Intent.ACTION_VIEW);
            // Positions after 0 map to messageUrls[position - 1], so position 2 opens
            // messageUrls[1] after WeiboUtils.resolveUrl processes it.
            intent.setData(Uri.parse(WeiboUtils.resolveUrl(this.messageUrls[position - 1])));
            this.startActivity(intent);
         }
      }

   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Any touch on the registered views hides the keyboard before the base class handles the
      // event.
      WeiboUtils.setKeyboardVisible(this.weibo, this.inputEditText, false);
      return super.onTouch(view, event);
   }

}
