/*
 * Shows one status passed in the arguments under the key status. The display covers the author's
 * portrait and name, the highlighted text, an optional picture, an optional retweeted status with
 * its own text and picture, the time and the source. All content sits in a non-selectable list
 * header over a null adapter. If the portrait is not returned at once, a default drawable is
 * shown. When the request tagged TASK_LOAD_PORTRAIT completes, onRequestResult calls loadPortrait
 * again to pick up the bitmap.
 */
package com.sina.weibotab.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

public class FragmentThirdBlockGuestDetailWeibo extends AbstractThirdBlockFragment {

    private static final int TASK_LOAD_PORTRAIT = 300;
    /**
     * Kept as a field so that onDetach can recycle its bitmap.
     */
    private SinaImageView statusImage;
    private ListView listView;

    private ImageView portraitView;

    Status status;
    private final View.OnClickListener sourceClickListener = new SourceClickListener(this);

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirdblock_guest_detail_weibo;
    }

    /**
     * Starts the image load and makes the picture clickable through a GuestDetailClickListener
     * bound to this fragment.
     */
    private void loadImage(SinaImageView statusImage, String url) {
        statusImage.loadImage(url);
        statusImage.setOnClickListener(new GuestDetailClickListener(FragmentThirdBlockGuestDetailWeibo.this));

    }

    private void loadPortrait() {
        // Requests the avatar at 75 by 65 with a small-avatar processor chosen by the user's
        // verified type. A non-null bitmap is shown right away; a null result shows the default
        // portrait until onRequestResult calls this method again.
        ImageRequest request = new ImageRequest(TASK_LOAD_PORTRAIT, 75, 65,
                status.getUser().getProfileImageUrl(),
                ImageProcessor.createSmallAvatarProcessor(weibo, status.getUser().getVerifiedType()));
        Bitmap portrait = weibo.getImage(request, null, getListener());
        if (portrait != null) {
            portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, portrait));
        } else {
            portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The argument is read and assigned inside the condition; a missing bundle or missing
        // status asks the container to pop this fragment.
        if (args == null || (status = (Status) args.getSerializable("status")) == null) {
            popAndRefreshThirdBlock(false);
        }

        // From API level 11 on, the whole view is drawn with a software layer.
        if (Build.VERSION.SDK_INT > 10) {
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ((TextView) getView().findViewById(R.id.titleText)).setText(R.string.detail_weibo);

        portraitView = (ImageView) getView().findViewById(R.id.detail_portrait);
        TextView usernameView = (TextView) getView().findViewById(R.id.detail_username);
        // The portrait, its click handler and the name are set only when the status has a user.
        if (status.getUser() != null) {
            loadPortrait();
            portraitView.setOnClickListener(new GuestProfileClickListener(FragmentThirdBlockGuestDetailWeibo.this));

            usernameView.setText(status.getUser().getName());
        }

        listView = (ListView) getView().findViewById(R.id.list);
        listView.setOnTouchListener(this);
        // Inflated without a parent, so the header root's layout parameters are not resolved
        // against the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_detail_weibo_header, null);
        {
            TextView textView = (TextView) headerView.findViewById(R.id.status_text);
            // The text is wrapped in a Spannable so that highlightText can add spans in place
            // before the text is shown.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(status.getText());
            WeiboUtils.highlightText(this.getActivity(), spannable);
            textView.setText(spannable);
            statusImage = (SinaImageView) headerView.findViewById(R.id.status_image);
            // A null or empty middle-size picture URL hides the image view entirely.
            if (TextUtils.isEmpty(status.getBmiddle_pic())) {
                statusImage.setVisibility(View.GONE);
            } else {
                statusImage.setVisibility(View.VISIBLE);
                loadImage(statusImage, status.getBmiddle_pic());
            }

            // retweeted status
            View retweeetContainer = headerView.findViewById(R.id.retweeted_status_container);
            if (status.getRetweeted_status() != null) {
                Status retweetedWeibo = status.getRetweeted_status();
                retweeetContainer.setVisibility(View.VISIBLE);
                textView = (TextView) headerView.findViewById(R.id.retweeted_status_text);
                // The retweeted text is set as plain text, without highlighting.
                textView.setText(retweetedWeibo.getText());
                SinaImageView retweetedImage = (SinaImageView) headerView.findViewById(R.id.retweeted_status_image);
                if (TextUtils.isEmpty(retweetedWeibo.getBmiddle_pic())) {
                    retweetedImage.setVisibility(View.GONE);
                } else {
                    retweetedImage.setVisibility(View.VISIBLE);
                    loadImage(retweetedImage, retweetedWeibo.getBmiddle_pic());
                }
            } else {
                retweeetContainer.setVisibility(View.GONE);
            }

            TextView timeText = (TextView) headerView.findViewById(R.id.status_time);
            TextView fromText = (TextView) headerView.findViewById(R.id.status_from);
            String time = status.getCreated_at();
            if (!TextUtils.isEmpty(time)) {
                // The created_at string is parsed with the Date(String) constructor, which throws
                // IllegalArgumentException on text it cannot parse.
                timeText.setText(WeiboUtils.formatDate(weibo, new Date(time)));
            }
            String from = status.getSource();
            if (!TextUtils.isEmpty(from)) {
                // The formatted source fills the from_x string resource, and the label becomes
                // clickable only when a source exists.
                fromText.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(from)));
                fromText.setOnClickListener(sourceClickListener);
            }
            // INVISIBLE hides the radio row and refresh button but keeps their space in the header
            // layout.
            headerView.findViewById(R.id.radios).setVisibility(View.INVISIBLE);
            headerView.findViewById(R.id.btn_refresh).setVisibility(View.INVISIBLE);
        }
        // The header is added before setAdapter, as older ListView versions require, and is marked
        // not selectable.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(null);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        if (statusImage != null) {
            // Frees the main status picture's bitmap when the fragment leaves its activity.
            statusImage.recycleBitmap();
        }
        super.onDetach();
    }

    @Override
    protected void handleError(int requestCode, Throwable throwable) {
        super.handleError(requestCode, throwable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 要求子类实现的抽象接口，当Weibo调用异步结果时，会有接口更新。 由子类实现具体的更新方法
     */
    @Override
    protected void onRequestResult(int requestCode, Object data) {
        switch (requestCode) {
            case TASK_LOAD_PORTRAIT:
                loadPortrait();
                break;
        }
    }

}
