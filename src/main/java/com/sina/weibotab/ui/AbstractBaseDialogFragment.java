package com.sina.weibotab.ui;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs (SinaAlertDialog, SinaAlertCommonDialog, SinaListOptionsDialog).
 */
public abstract class AbstractBaseDialogFragment extends DialogFragment {
}
