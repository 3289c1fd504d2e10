/*
 * Shows a user profile passed in the arguments under userinfo: a portrait, the name, and a row of
 * radio tabs with counts. An indicator image slides under the checked tab. The checked tab id
 * lives in checkedId, is saved across recreation, and is reapplied in onResume. onResume also
 * posts message 100 to GuestProfileHandler after 200 ms; tab changes go to
 * GuestProfileTabListener. The portrait is redrawn from onRequestResult when request
 * TASK_LOAD_PORTRAIT_PROFILE completes.
 */
package com.sina.weibotab.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

public class FragmentThirdBlockGuestProfile extends AbstractThirdBlockFragment {
    private static final String KEY_CHECKED_ID = "checked_id";
    protected static final int TASK_LOAD_PORTRAIT_PROFILE = 400;
    private ImageView indicatorView;
    private ImageView portraitView;
    private TextView nameView;
    private RadioGroup buttonGroup;
    /**
     * Defaults to the intro tab and is replaced by the saved value when state is restored.
     */
    int checkedId = R.id.btn_intro;
    UserInfo userInfo;
    private Handler handler = new GuestProfileHandler(FragmentThirdBlockGuestProfile.this);

    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new GuestProfileTabListener(FragmentThirdBlockGuestProfile.this);

    /**
     * Moves only horizontally. Any running animation is cleared first, setFillAfter keeps the
     * indicator at toX afterwards, and a zero duration moves it at once.
     */
    void slideIndicator(int fromX, int toX, int duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        if (indicatorView != null) {
            indicatorView.clearAnimation();
            indicatorView.startAnimation(animation);
        }
    }

    /**
     * Appends the count, or two spaces for zero, to the button's existing label in 14sp text. The
     * size is converted to pixels and rounded: at a scaled density of 2.0, 14sp gives 28, plus 0.5
     * is 28.5, truncated to 28.
     */
    private void appendCount(RadioButton button, int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (count != 0) {
            sb.append(String.valueOf(count));
        } else {
            sb.append("  ");
        }
        final int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()) + 0.5f);
        sb.setSpan(new AbsoluteSizeSpan(size), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.append(sb);
    }

    /**
     * Sizes the indicator to the intro tab's measured width and moves it under the checked tab.
     * With 120-pixel tabs and the third child checked, i is 2 and the indicator jumps to x 240. If
     * no child matches checkedId, i ends equal to the child count. The indicator is left invisible
     * in every case.
     */
    final void alignIndicator() {

        if (getView() != null) {
            int count = buttonGroup.getChildCount();
            View intro = getView().findViewById(R.id.btn_intro);
            int width = intro.getMeasuredWidth();
            ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
            params.width = width;
            indicatorView.setLayoutParams(params);
            int i;
            for (i = 0; i < count; i++) {
                if (buttonGroup.getChildAt(i).getId() == checkedId) {
                    break;
                }
            }
            slideIndicator(0, width * i, 0);
        }
        indicatorView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirdblock_guest_profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The argument is read and assigned inside the condition; a missing bundle or missing
        // userinfo asks the container to pop this fragment.
        if (args == null || (userInfo = (UserInfo) args.getSerializable("userinfo")) == null) {
            popAndRefreshThirdBlock(false);
        }
        initViews();
        if (savedInstanceState != null) {
            // Restored after initViews and before onResume applies it to the radio group.
            checkedId = savedInstanceState.getInt(KEY_CHECKED_ID);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CHECKED_ID, checkedId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Any pending message 100 is removed first, so repeated resumes leave a single delayed
        // message.
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, 200);
        ((RadioButton) getView().findViewById(checkedId)).setChecked(true);
        super.onResume();
    }

    private void initViews() {
        getView().setOnTouchListener(this);
        ((TextView) getView().findViewById(R.id.titleText)).setText(R.string.thirdblock_titlebar_userinfo);
        Button closeButton = (Button) getView().findViewById(R.id.titleClose);
        closeButton.setOnClickListener(this);
        indicatorView = (ImageView) getView().findViewById(R.id.btn_footer);
        indicatorView.setVisibility(View.INVISIBLE);
        portraitView = (ImageView) getView().findViewById(R.id.profile_portrait);
        nameView = (TextView) getView().findViewById(R.id.profile_name);
        buttonGroup = (RadioGroup) getView().findViewById(R.id.profile_button_group);
        buttonGroup.setOnCheckedChangeListener(checkedChangeListener);
        if (userInfo != null) {
            loadPortrait();
            nameView.setText(userInfo.getName());
        }

        RadioButton statusNum = (RadioButton) getView().findViewById(R.id.btn_status);
        // The statuses tab shows the real count.
        appendCount(statusNum, userInfo.getStatusesCount());


        RadioButton attNum = (RadioButton) getView().findViewById(R.id.btn_att);
        // The following and fans tabs are made unclickable and unchecked, and show a blank line
        // with a blank count.
        attNum.setClickable(false);
        attNum.setChecked(false);
        attNum.setText(" \n");
        appendCount(attNum, 0);

        RadioButton fansNum = (RadioButton) getView().findViewById(R.id.btn_fans);
        fansNum.setClickable(false);
        fansNum.setChecked(false);
        fansNum.setText(" \n");
        appendCount(fansNum, 0);
    }

    private void loadPortrait() {
        String url = userInfo.getProfileImageUrl();
        if (portraitView != null && !TextUtils.isEmpty(url)) {
            // A /50/ path segment becomes /180/, so a/50/b turns into a/180/b; URLs without that
            // segment are used unchanged.
            if (url.contains("/50/")) {
                url = url.replace("/50/", "/180/");
            }
            // Requests the portrait at 100 by 99 with an avatar processor chosen by the verified
            // type; a null return shows the default image until onRequestResult calls this method
            // again.
            ImageRequest request = new ImageRequest(TASK_LOAD_PORTRAIT_PROFILE, 100, 99,
                    url, ImageProcessor.createAvatarProcessor(weibo, userInfo.getVerifiedType()));
            Bitmap portrait = weibo.getImage(request, null, getListener());
            if (portrait == null) {
                portraitView.setImageResource(R.drawable.ic_profile_portrait);
            } else {
                portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, portrait));
            }
        }
    }

    @Override
    protected void onRequestResult(int requestCode, Object data) {
        switch (requestCode) {
            case TASK_LOAD_PORTRAIT_PROFILE:
                loadPortrait();
                break;
        }
    }
}
