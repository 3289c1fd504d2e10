/*
 * Home block that loads a status timeline filtered by type (all, original, image, video, music)
 * and by friend group. Each type button replaces the timeline container with its fragment and
 * passes the current groupId as "group_id". showGroupPopup builds a dropdown list of friend
 * groups, and onRefresh requests those groups for the current account; onRequestResult fills the
 * list with an extra all-groups entry first. The selected group can come from the static
 * ActivityMain.selectedGroup, and isWidget forces a reload even when the type is unchanged.
 * Adding, changing or deleting an account resets the block to all groups.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sina.weibosdk.entity.Group;
import com.sina.weibosdk.entity.GroupList;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.List;

public class FragmentMainBlockHome extends AbstractMainBlockFragment implements RadioGroup.OnCheckedChangeListener, RefreshListener {

    private RadioGroup typeGroup;
    TextView groupNameView;
    View groupLayout;
    View groupArrow;
    PopupWindow groupPopup;
    /**
     * While true, onCheckedChanged reloads even for the same button and skips
     * popBackStackOnUpdate; each reload sets it back to false.
     */
    boolean isWidget = false;
    /**
     * Set by showGroupPopup and saved, so that recreation can reopen the dropdown.
     */
    boolean groupShown = false;

    private final static String KEY_CHECKED_ID = "checked_id";
    private final static String KEY_GROUP_ID = "group_id";
    private final static String KEY_GROUP_SHOW = "group_show";

    private final static int REQUEST_GROUP_LIST = 500;

    private int checkedId = -1;

    /**
     * null means all groups.
     */
    String groupId = null;

    /**
     * Stays null until showGroupPopup runs, so group results that arrive before then are dropped.
     */
    private ListDataAdapter groupAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mainblock_home;
    }

    @Override
    protected int getOverlayId() {
        return R.id.timeline;
    }

    @Override
    protected void onAccountAdd() {
        super.onAccountAdd();
        selectAllGroup();
    }

    @Override
    protected void onAccountChange() {
        super.onAccountChange();
        selectAllGroup();
    }

    @Override
    protected void onAccountDelete() {
        super.onAccountDelete();
        selectAllGroup();
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            isWidget = args.getBoolean("isWidget", false);
        }
        typeGroup = (RadioGroup) getView().findViewById(R.id.type_group);
        typeGroup.setOnCheckedChangeListener(this);

        groupLayout = getView().findViewById(R.id.weibo_all_group_ly);
        groupNameView = (TextView) getView().findViewById(R.id.group_name);
        groupArrow = getView().findViewById(R.id.group_arrow);

        setupGroupClick();

        if (savedInstanceState == null) {
            ((RadioButton) getView().findViewById(R.id.btn_all)).setChecked(true);
        } else {
            checkedId = savedInstanceState.getInt(KEY_CHECKED_ID);
            groupId = savedInstanceState.getString(KEY_GROUP_ID);

            if (savedInstanceState.getBoolean(KEY_GROUP_SHOW)) {
                // Reopens the dropdown 500 ms after recreation if it was showing when the state
                // was saved.
                new Handler().postDelayed(new HomeShowDropdownRunnable(this), 500L);
            }
        }

        // The static selection overrides both the restored groupId and the argument flag; when it
        // is absent, the group resets to null with the all-groups label.
        if (ActivityMain.selectedGroup != null) {
            groupId = ActivityMain.selectedGroup;
            groupNameView.setText(ActivityMain.ALL_GROUP_NAME);
            isWidget = true;
        } else {
            groupId = null;
            groupNameView.setText("全部分组");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: with btn_all already checked and isWidget true, a second btn_all call still
        // replaces the timeline.
        if (this.checkedId != checkedId || isWidget) {
            Bundle args = new Bundle();
            args.putString("group_id", groupId);

            if (!isWidget) {
                // Only a normal user switch pops the back stack before the replacement.
                popBackStackOnUpdate();
            }

            switch (checkedId) {
            case R.id.btn_all:
                replaceFragmentInContainer(FragmentTimelineStatusTypeAll.class, R.id.timeline, args);
                break;
            case R.id.btn_original:
                replaceFragmentInContainer(FragmentTimelineStatusTypeOriginal.class, R.id.timeline, args);
                break;
            case R.id.btn_image:
                replaceFragmentInContainer(FragmentTimelineStatusTypeImage.class, R.id.timeline, args);
                break;
            case R.id.btn_video:
                replaceFragmentInContainer(FragmentTimelineStatusTypeVideo.class, R.id.timeline, args);
                break;
            case R.id.btn_music:
                replaceFragmentInContainer(FragmentTimelineStatusTypeMusic.class, R.id.timeline, args);
                break;
            }

            this.checkedId = checkedId;

            isWidget = false;
        }
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void handleError(int requestCode, Throwable throwable) {
        super.handleError(requestCode, throwable);

        switch (requestCode) {

        // Failures to load the group list stay silent; other failures are shown unless the result
        // was empty.
        case REQUEST_GROUP_LIST:
            break;

        default:
            if (!(throwable instanceof EmptyResultException)) {
                WeiboUtils.showError(getActivity(), throwable);
            }
            break;
        }
    }

    @Override
    public void onRefresh() {
        // The response comes back under REQUEST_GROUP_LIST, to onRequestResult or handleError.
        weibo.fetchFriendGroups(REQUEST_GROUP_LIST, getListener(), weibo.getAccount().getUid(), "", 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field itself is passed, so this reloads only while isWidget is true.
        onCheckedChanged(null, checkedId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CHECKED_ID, checkedId);
        outState.putString(KEY_GROUP_ID, groupId);
        outState.putBoolean(KEY_GROUP_SHOW, groupShown);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onRequestResult(int requestCode, Object result) {
        switch (requestCode) {
        case REQUEST_GROUP_LIST:
            // The adapter is cleared first, so repeated refreshes do not duplicate rows. Example:
            // groups [A, B] become [全部分组 (id null, idStr ""), A, B].
            if (groupAdapter != null && result instanceof GroupList) {
                groupAdapter.clear();
                List<Group> groups = ((GroupList) result).getLists();
                Group group = new Group();
                group.setName("全部分组");
                group.setId(null);
                group.setIdStr("");
                groups.add(0, group);
                groupAdapter.addAll(groups);
            }
            break;
        }
    }

    private void setupGroupClick() {
        groupLayout.setOnClickListener(new HomeDropdownClickListener(this));
    }

    @SuppressWarnings("deprecation")
    final void showGroupPopup() {
        groupPopup = new PopupWindow(getActivity().getApplicationContext());
        // Fixed 197×425 dp, converted to pixels for this screen.
        groupPopup.setWidth(WeiboUtils.dipToPx(getActivity(), 197.0F));
        groupPopup.setHeight(WeiboUtils.dipToPx(getActivity(), 425.0F));

        groupPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home_friend_group_nor));

        groupPopup.setOutsideTouchable(true);

        groupShown = true;

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home_friend_group, null);
        final ListView listView = (ListView) rootView.findViewById(R.id.list);
        // Each call makes a new adapter, and later group results go to that one; the same object
        // also handles row clicks.
        groupAdapter = new HomeGroupAdapter(this, getActivity());
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener) groupAdapter);
        groupPopup.setContentView(rootView);
        groupPopup.setFocusable(true);

        groupPopup.setOnDismissListener(new HomeDropdownDismissListener(this));
    }

    private void selectAllGroup() {
        groupId = null;
        ActivityMain.selectedGroup = null;
        isWidget = true;
        groupNameView.setText("全部分组");
        ActivityMain.ALL_GROUP_NAME = "全部分组";
        // isWidget makes this call reload even when All is already checked; the setChecked that
        // follows then calls the listener with the same id and isWidget false, so it does nothing.
        onCheckedChanged(null, R.id.btn_all);
        ((RadioButton) getView().findViewById(R.id.btn_all)).setChecked(true);
    }
}
