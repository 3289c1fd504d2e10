/*
 * Callback for the emotion panel: a chosen emotion name, space, backspace or keyboard request.
 */
package com.sina.weibotab.component;

public interface EmotionPanelListener {

    public abstract void onEmotionSelected(String value);

    public abstract void onSpace();

    public abstract void onBackspace();

    public abstract void onKeyboard();
}
