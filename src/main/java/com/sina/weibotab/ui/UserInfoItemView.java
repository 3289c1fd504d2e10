/*
 * A grid cell that shows one user's portrait, name with remark, gender, location and follower
 * count, filled by onAdapterGetView. The constructor demands a listener with a non-null network
 * callback, inflates the layout once and caches its views. Clicks on both the portrait and the
 * whole cell go to listener.onPortraitClick.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageHandler;
import com.sina.weibotab.image.ImageRequest;

import dornerix.TextUtil;

class UserInfoItemView extends LinearLayout implements ViewBinder<UserInfo>{

    interface onUserInfoItemClickListener {
        void onPortraitClick(UserInfo profile);
        Callback getNetworkCallback();
        int getImageCallBackId();
    }
    
    private onUserInfoItemClickListener listener;
    
    private Weibo weibo;
    
    private ImageView portrait;
    private TextView name;
    private TextView fansCount;
    private TextView address;
    private TextView sex;
    private View container;

    public UserInfoItemView(Context context, onUserInfoItemClickListener listener) {
        super(context);
        // Throws IllegalArgumentException when the listener or its network callback is null,
        // because every bind needs both.
        if(listener == null || listener.getNetworkCallback() == null) {
            throw new IllegalArgumentException();
        }
        this.listener = listener;
        weibo = (Weibo)getContext().getApplicationContext();
        initViews();
    }

    @Override
    public void onAdapterGetView(SetAdapter<UserInfo> adapter, int position,
            ViewGroup parent) {
        final UserInfo userInfo = adapter.getItem(position);
        if (userInfo != null) {
            // A non-empty remark is shown in parentheses after the name, e.g. name "A" with remark
            // "B" gives "A(B)".
            String remark = userInfo.getRemark();
            if(TextUtil.isEmpty(remark)) {
                name.setText(userInfo.getName());
            }else {
                name.setText(new StringBuilder(String.valueOf(userInfo.getName())).append("(").append(remark).append(")").toString());
            }
            // Only "m", in any case, counts as male; any other value, including null, shows the
            // female string, and both get a trailing comma.
            if("m".equalsIgnoreCase(userInfo.getGender())){
                sex.setText(new StringBuilder(getResources().getString(R.string.userinfo_male)).append(",").toString());
            }else {
                sex.setText(new StringBuilder(getResources().getString(R.string.userinfo_female)).append(",").toString());
            }
            address.setText(userInfo.getLocation());
            fansCount.setText(getResources().getString(R.string.userinfo_fans,
                    String.valueOf(userInfo.getFollowersCount())));
            // A "/50/" segment in the profile URL becomes "/180/", so ".../50/x.jpg" is requested
            // as ".../180/x.jpg" with the big-portrait handler for the verified type.
            String url = userInfo.getProfileImageUrl();
            if(url.contains("/50/")) {
                url = url.replace("/50/", "/180/");
            }
            Bitmap bmp = weibo.getImage(new ImageRequest(
                    listener.getImageCallBackId(), 
                    75,
                    65,
                    url,
                    ImageHandler.getBigPortrait(weibo, userInfo.getVerifiedType())), null, listener.getNetworkCallback());
            portrait.setClickable(true);
            if (bmp != null) {
                portrait.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, bmp));
            } else {
                portrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_portrait));
            }
            portrait.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    listener.onPortraitClick(userInfo);
                }
            });
            // The whole cell behaves like a portrait click.
            container.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    listener.onPortraitClick(userInfo);
                }
            });
        }
    }
    
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_userinfo_grid_item, this);
        container = findViewById(R.id.container);
        portrait = (ImageView)findViewById(R.id.userinfo_portrait);
        name = (TextView)findViewById(R.id.userinfo_name);
        fansCount = (TextView)findViewById(R.id.userinfo_follows_count);
        sex = (TextView)findViewById(R.id.userinfo_sex);
        address = (TextView)findViewById(R.id.userinfo_address);
    }

}
