/*
 * Receives the draft the user opens from the box and each new draft count.
 */
package com.sina.weibotab.component;

public interface DraftBoxListener {
    public void onDraftSelected(Draft selectedDraft);
    public void onCountChanged(int count);
}
