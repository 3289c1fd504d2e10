package com.sina.weibotab.component;

public interface EmotionPanelListener {

    public abstract void onEmotionSelected(String value);

    public abstract void onBackspace();

    public abstract void onPanelOpen();

    public abstract void onPanelClose();
}
