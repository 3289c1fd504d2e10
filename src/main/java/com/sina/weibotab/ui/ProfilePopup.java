/*
 * Shows a user's enlarged avatar in a popup next to an anchor view. The popup is built once in the
 * constructor. showAt records the anchor and calls loadAvatar, which asks the application for the
 * image and shows the popup only when a bitmap comes back. When the image is not yet available,
 * onResult for the same request id runs loadAvatar again.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

public class ProfilePopup implements Callback {
    /**
     * Popup width and height in dp; the same raw values are also passed, unconverted, as the image
     * request size.
     */
    private static final int POPUP_WIDTH = 165;
    private static final int POPUP_HEIGHT = 165;
    private static final int IMAGE_REQUEST_ID = 100;

    private Weibo app;
    private PopupWindow popup;
    private View contentView;
    private ImageView avatarView;

    private Bitmap avatarBitmap;
    private UserInfo user;
    private View anchor;
    /**
     * Starts true, and ProfilePopupDismissListener clears it on dismissal, after which isEnabled
     * returns false.
     */
    boolean shown = true;

    public ProfilePopup(Context ctx, UserInfo user) {
        app = (Weibo) ctx.getApplicationContext();
        this.user = user;
        contentView = LayoutInflater.from(ctx).inflate(R.layout.view_protrait, null, false);
        avatarView = (ImageView) contentView.findViewById(R.id.protrait);

        popup = new PopupWindow(ctx);
        popup.setWidth(WeiboUtils.dipToPx(app, POPUP_WIDTH));
        popup.setHeight(WeiboUtils.dipToPx(app, POPUP_HEIGHT));
        // Outside touches together with focus let a tap outside the popup dismiss it, and
        // dismissal fires the listener below.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(contentView);
        popup.setOnDismissListener(new ProfilePopupDismissListener(this));
    }

    /**
     * The popup appears only once loadAvatar gets a bitmap, so it may appear later than this call.
     */
    public void showAt(View anchor) {
        this.anchor = anchor;
        loadAvatar();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    private void loadAvatar() {
        // Without a user, an avatar view or a URL nothing happens, and the popup stays hidden.
        if (user != null && avatarView != null) {
            String url = user.getProfileImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Use the larger avatar
                if (url.contains("/50/")) {
                    url = url.replace("/50/", "/180/");
                }
                ImageRequest request = new ImageRequest(IMAGE_REQUEST_ID, POPUP_WIDTH, POPUP_HEIGHT, url,
                        ImageProcessor.createLargeAvatarProcessor(app, Color.WHITE));
                // A non-null return shows the popup now, while null leaves it hidden until
                // onResult arrives with this request id.
                avatarBitmap = app.getImage(request, null, this);
                if (avatarBitmap != null) {
                    // Setting the screen density makes the bitmap draw at its pixel size instead
                    // of being scaled from the default density.
                    avatarBitmap.setDensity(app.getResources().getDisplayMetrics().densityDpi);
                    avatarView.setImageDrawable(WeiboUtils.createPortraitDrawable(app, avatarBitmap));

                    // Background and offsets depend on orientation. In landscape the popup sits
                    // 170 dp left of and 130 dp up from the anchor's bottom-left corner; in
                    // portrait it sits 40 dp left and 10 dp down.
                    if (app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popup.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.bg_big_protrait_h));
                        popup.showAsDropDown(anchor, WeiboUtils.dipToPx(app, -170), WeiboUtils.dipToPx(app, -130));
                    } else {
                        popup.setBackgroundDrawable(app.getResources().getDrawable(R.drawable.bg_big_protrait_p));
                        popup.showAsDropDown(anchor, WeiboUtils.dipToPx(app, -40), WeiboUtils.dipToPx(app, 10));
                    }
                }
            }
        }
    }

    @Override
    public void onResult(int id, Object result) {
        // Other ids are ignored, and the result object is not read: loadAvatar fetches the image
        // again through app.getImage.
        if (id == IMAGE_REQUEST_ID) {
            loadAvatar();
        }
    }

    @Override
    public void onError(int id, Throwable error) {
        if (id == IMAGE_REQUEST_ID) {
            WeiboUtils.showError(app, error);
        }
    }

    @Override
    public boolean isEnabled() {
        return shown;
    }
}
