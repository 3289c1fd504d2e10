/*
 * Outcome callback used by RotateImageDialog: onConfirm after a successful save, onCancel
 * otherwise.
 */
package com.sina.weibotab.edit;

public interface EditActionListener {
    public void onConfirm();

    public void onCancel();
}
