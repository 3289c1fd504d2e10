/*
 * Forwards each position update to the view's progress bar as its progress value, and does nothing
 * when the view has no bar.
 */
package com.sina.weibotab.ui;

class ImageProgressListener implements PositionListener2 {
    final SinaImageView view;

    ImageProgressListener(SinaImageView view) {
        this.view = view;
    }

    @Override
    public void onPositionChanged(int position) {
        if (view.progressBar != null) {
            view.progressBar.setProgress(position);
        }
    }
}
