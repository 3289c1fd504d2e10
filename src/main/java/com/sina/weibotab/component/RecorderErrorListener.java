/*
 * Error listener that AudioController attaches to each recorder. It holds that controller, and its
 * handler takes no action.
 */
package com.sina.weibotab.component;

import android.media.MediaRecorder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    final AudioController owner;

    RecorderErrorListener(AudioController audioController) {
        owner = audioController;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }
}
