/*
 * Shows one image from the "urls" string array in the arguments, loading its first two entries
 * into a SinaImageView. A tap on the container is handled by one listener and a tap on the image
 * by another that receives the URL array. When the fragment is recreated it replays an image
 * click, unless an edit activity is active, and then pops itself. The bitmap is recycled when the
 * view is destroyed.
 */
package com.sina.weibotab.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibotab.R;
import com.sina.weibotab.edit.AbstractBaseEditActivity;

public class FragmentThirdBlockImageBrowser extends
        com.sina.weibotab.ui.AbstractThirdBlockFragment {
    private SinaImageView imageView;

    @Override
    public void onActivityCreated(Bundle savedState) {
        Bundle arguments = getArguments();
        // The arguments must not be null; here there is no check before getStringArray.
        String[] urlArray = arguments.getStringArray("urls");

        // API level 11 and up offer setLayerType; the view is drawn in a software layer.
        if (Build.VERSION.SDK_INT > 10) {
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Both of the first two entries must be non-empty; otherwise the block is popped, but
        // setup continues after the call.
        if (urlArray == null || TextUtils.isEmpty(urlArray[0])
                || TextUtils.isEmpty(urlArray[1])) {
            popBackStackOnUpdate();
        }


        ImageBrowserClickListener listener = new ImageBrowserClickListener(this);
        getView().findViewById(R.id.container).setOnClickListener(listener);

        imageView = (SinaImageView) getView().findViewById(R.id.image_view);
        imageView.setOnTouchListener(this);
        imageView.setProgressBarProvider(new ImageBrowserProgressProvider2(
                this));
        imageView.setOnClickListener(new ImageBrowserOpenListener(this,
                urlArray));

        if (urlArray != null) {
            imageView.loadImage(urlArray[0],
                    urlArray[1]);
        }

        // After recreation the image click is replayed only when no edit activity is editing, and
        // the block is popped either way.
        if (savedState != null) {
            if (!AbstractBaseEditActivity.isEditing)
                imageView.performClick();
            popBackStackOnUpdate();
        }

        super.onActivityCreated(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedState) {


        return inflater.inflate(R.layout.fragment_thirdblock_imagebrowser,
                parent, false);
    }

    @Override
    public void onDestroyView() {
        // Recycling the bitmap releases its memory; clearing the field stops later use after the
        // view is gone.
        if (imageView != null) {
            imageView.recycleBitmap();
        }
        imageView = null;
        super.onDestroyView();
    }
}
