/*
 * Confirmation dialog fragment that reports which of its two buttons was pressed. It can report to
 * a StartStopListener given to the constructor, or to a PositionListener host found on attach,
 * which also gets an integer id. onAttach tries the activity first; for ActivityMain only, it then
 * tries fragments in the second_block, timeline and third_block containers. The first host whose
 * hasOpenDialog returns true is kept. Title, message and id survive recreation through the bundle
 * but the StartStopListener does not. The dialog closes on every button press and on every pause,
 * and onDismiss tells the host.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;

/**
 * sina alert dialog
 *
 */
public class SinaAlertDialog extends AbstractBaseDialogFragment implements
        View.OnClickListener, Refreshable2 {
	
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_ALERT_MSG = "key_alert_msg";

	private static final String KEY_ID = "key_id";

	/**
	 * Set only by attachCallback and cleared in onDetach, so the dialog never calls a detached
	 * host.
	 */
	private PositionListener callback;

	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String message;
	private String title;
	/**
	 * Passed back to the host in the button callbacks. The constructors taking an id reject -1;
	 * the listener constructors leave it at 0.
	 */
	private int id;

	public SinaAlertDialog() {
	}
	
	/**
	 * Not written to the bundle, so after recreation only callback can receive clicks.
	 */
	private StartStopListener listener;
	
	 public SinaAlertDialog(String message, StartStopListener listener) {
		 if (listener == null || TextUtils.isEmpty(message)) {
	            throw new IllegalArgumentException();
	        }
		 this.message = message;
		 this.listener = listener;
	 }

	public SinaAlertDialog(String message, int id) {
		if (id == -1 || TextUtils.isEmpty(message)) {
			throw new IllegalArgumentException(
					"ISinaAlertDialogListener illegal argument");
		}
		this.message = message;
		this.id = id;
	}
	
	 /**
	  * The two-argument constructor validates message and listener first; title is then set
	  * without any check and may be empty.
	  */
	 public SinaAlertDialog(String title, String message, StartStopListener listener) {
		   this(message, listener);
	       this.title = title;
	 }

	public SinaAlertDialog(String title, String message, int id) {
		if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title) || id == -1) {
			throw new IllegalArgumentException(
					"ISinaAlertDialogListener illegal argument");
		}
		this.message = message;
		this.title = title;
		this.id = id;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Restored values replace the constructor's, except the listener, which has no key.
		if (savedInstanceState != null) {
			title = savedInstanceState.getString(KEY_TITLE);
			id = savedInstanceState.getInt(KEY_ID);
			message = savedInstanceState.getString(KEY_ALERT_MSG);
		}

		if (!TextUtils.isEmpty(title)) {
			TextView textView = ((TextView) getView().findViewById(R.id.dialog_title));
			textView.setText(title);
		}
			
		getView().findViewById(R.id.btn_positive).setOnClickListener(this);
		getView().findViewById(R.id.btn_negative).setOnClickListener(this);
		TextView alertText = ((TextView) getView().findViewById(R.id.alert_text));
		alertText.setText(message);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The host hears of every dismissal, including those caused by onPause, after the
		// framework's own handling.
		if (callback != null) {
			callback.onDialogDismissed();
		}
	}

	@Override
	public void notifyChanged() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_positive:
			// When both the listener and the host are set, both receive the click: the listener
			// first, then the host with id.
			if (listener != null) {
                listener.onStart();
            }
			if (callback != null) {
				callback.onPositiveButtonClick(id);
			}
			break;
		case R.id.btn_negative:
			if (listener != null) {
                listener.onStop();
            }
			if (callback != null) {
				callback.onNegativeButtonClick(id);
			}
			break;
		default:
			// Only the two buttons register this listener, so any other id is a wiring error.
			throw new IllegalArgumentException();
		}
		dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity is not a PositionListener no host is searched and callback stays null.
		if (activity instanceof PositionListener) {
			// The activity wins when it reports an open dialog. Fragments are tried only when it
			// declines and it is an ActivityMain.
			if (!attachCallback(activity)
					&& activity instanceof ActivityMain) {
				Fragment fragment = ((FragmentActivity) activity)
						.getSupportFragmentManager().findFragmentById(
								R.id.second_block);
				if (fragment != null) {
					// A second_block fragment that is no PositionListener, or is a
					// FragmentMainBlockComment, is skipped in favour of the timeline fragment. If
					// neither attaches, the search falls through to third_block.
					if (!(fragment instanceof PositionListener)
							|| (fragment instanceof FragmentMainBlockComment)) {
						fragment = ((FragmentActivity) activity)
								.getSupportFragmentManager().findFragmentById(
										R.id.timeline);
						if (fragment != null
								&& fragment instanceof PositionListener
								&& attachCallback(fragment)) {
							return;
						}
					} else if (attachCallback(fragment)) {
						return;
					}
				}
				fragment = ((FragmentActivity) activity)
						.getSupportFragmentManager().findFragmentById(
								R.id.third_block);
				if (fragment != null && fragment instanceof PositionListener) {
					if (attachCallback(fragment)) {
						return;
					}
				}
			}
		}
	}

	private boolean attachCallback(Object host) {
		boolean attached = false;
		// Callers check instanceof before calling, so the cast holds. A host is taken only when
		// hasOpenDialog says it is expecting this dialog.
		if (((PositionListener) host).hasOpenDialog()) {
			attached = true;
			callback = (PositionListener) host;
		}
		return attached;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		// Above API 10 (GINGERBREAD_MR1) the instance is not retained; on API 10 and below it is.
		// onDestroyView depends on this setting.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			setRetainInstance(false);
		} else {
			setRetainInstance(true);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 强制设置背景
		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_sina_alert_dialog);
		return inflater
				.inflate(R.layout.layout_sina_alert_dialog, container);
	}
	
	@Override
    public void onDestroyView() {
        // With retain on (API 10 and below), removing the dismiss listener keeps the dialog's
        // destruction during recreation from dismissing the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onPause() {
		logger.error("SinaAlertDialog onPause!");
		// Any pause closes the dialog, which in turn runs onDismiss and notifies the host.
		dismiss();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the three values that onActivityCreated reads back when savedInstanceState is
		// non-null.
		super.onSaveInstanceState(outState);
		outState.putString(KEY_TITLE, title);
		outState.putInt(KEY_ID, id);
		outState.putString(KEY_ALERT_MSG, message);
	}
}
