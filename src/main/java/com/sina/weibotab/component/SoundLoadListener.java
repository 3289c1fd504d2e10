/*
 * Marks each of SoundPlayer's two sounds as playable once the SoundPool reports that it has
 * loaded.
 */
package com.sina.weibotab.component;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundPlayer player;

    SoundLoadListener(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded. A failed load leaves its ready flag false, so
        // playSound keeps skipping that sound.
        if (status == 0) {
            if (sampleId == this.player.notificationSoundId) {
                this.player.notificationReady = true;
            } else if (sampleId == this.player.refreshSoundId) {
                this.player.refreshReady = true;
            }
        }
    }
}
