/*
 * Shows a radio group that swaps the timeline container between a received-comments list and a
 * sent-comments list. The id of the checked button is kept in a field, so the container is
 * replaced only when the selection really changes. That id is saved with the instance state and
 * read back when the fragment is recreated. Request errors are shown to the user unless they are
 * EmptyResultException.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

public class FragmentMainBlockComment extends AbstractMainBlockFragment implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    private final static String CHECKED_ID_KEY = "checked_id";

    /**
     * -1 matches no radio button, so the first real check always differs from it and loads a list.
     */
    private int checkedId = -1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mainblock_comment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        radioGroup = (RadioGroup) getView().findViewById(R.id.radios);
        radioGroup.setOnCheckedChangeListener(this);

        // On first creation, checking the received button fires onCheckedChanged, which sees that
        // -1 differs from that id and loads the received list; after recreation only the saved id
        // is read back here.
        if (savedInstanceState == null) {
            ((RadioButton) getView().findViewById(R.id.btn_recieved)).setChecked(true);
        } else {
            checkedId = savedInstanceState.getInt(CHECKED_ID_KEY);
            logger.error("onActivityCreated1 = " + checkedId);
            logger.error("onActivityCreated2 = 2131230849");
            logger.error("onActivityCreated3 = 2131230850");
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Re-selecting the current button does nothing; an id other than the two buttons is still
        // stored but replaces nothing.
        if (this.checkedId != checkedId) {
            switch (checkedId) {
            case R.id.btn_recieved:
                showReceivedComments();
                break;
            case R.id.btn_sent:
                showSentComments();
                break;
            }

            this.checkedId = checkedId;
        }
    }

    @Override
    protected void onRequestResult(int requestCode, Object result) {

    }

    @Override
    protected void handleError(int requestCode, Throwable throwable) {
        super.handleError(requestCode, throwable);

        // The base handler has already run; only empty-result errors stay silent.
        if (!(throwable instanceof EmptyResultException)) {
            WeiboUtils.showError(getActivity(), throwable);
        }
    }

    private void showReceivedComments() {
        replaceFragmentInContainer(FragmentTimelineCommentRecieved.class, R.id.timeline);
    }

    private void showSentComments() {
        replaceFragmentInContainer(FragmentTimelineCommentSent.class, R.id.timeline);
    }

    @Override
    public void onResume() {
        super.onResume();

        onCheckedChanged(null, checkedId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onActivityCreated under the same key.
        outState.putInt(CHECKED_ID_KEY, checkedId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getOverlayId() {
        return R.id.timeline;
    }
}
