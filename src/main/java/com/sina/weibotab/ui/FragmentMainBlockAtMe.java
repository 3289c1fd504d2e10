package com.sina.weibotab.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.weibotab.R;

public class FragmentMainBlockAtMe extends AbstractMainBlockFragment implements RadioGroup.OnCheckedChangeListener {

    private final static String CHECKED_ID_KEY = "checked_id";

    private int checkedId = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mainblock_atme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((RadioGroup) getView().findViewById(R.id.radios_atme)).setOnCheckedChangeListener(this);

        if (savedInstanceState == null) {
            ((RadioButton) getView().findViewById(R.id.btn_atme_status)).setChecked(true);
        } else {
            checkedId = savedInstanceState.getInt(CHECKED_ID_KEY);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.checkedId != checkedId) {
            switch (checkedId) {
            case R.id.btn_atme_status:
                replaceFragmentInContainer(FragmentTimelineStatusAtMe.class, R.id.timeline);
                break;
            case R.id.btn_atme_comment:
                replaceFragmentInContainer(FragmentTimelineCommentAtMe.class, R.id.timeline);
                break;
            }

            this.checkedId = checkedId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        onCheckedChanged(null, checkedId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CHECKED_ID_KEY, checkedId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getOverlayId() {
        return R.id.timeline;
    }
}
