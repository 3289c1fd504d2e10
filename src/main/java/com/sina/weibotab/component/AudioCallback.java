/*
 * Notifies a listener when recording or playback starts or stops.
 */
package com.sina.weibotab.component;

public interface AudioCallback {
    public void onRecordingStarted();

    public void onRecordingStopped();

    public void onPlayingStarted();

    public void onPlayingStopped();
}
