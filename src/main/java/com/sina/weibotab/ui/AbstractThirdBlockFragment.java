/*
 * Base for detail-pane (third-block) fragments: it wraps a subclass's content layout in a shared
 * frame with close and back controls. A GestureDetector fed from the root's touch events handles
 * swipe-back. The back button's visibility follows the back-stack depth through a listener.
 * onCreateAnimation uses a slide-in on entry and records in isReturning whether the fragment was
 * shown again with no animation.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.sina.weibotab.R;

public abstract class AbstractThirdBlockFragment extends AbstractBaseFragment 
        implements View.OnClickListener, View.OnTouchListener {
    /**
     * True after an entry with no animation, which is what a back-stack pop produces here; false
     * otherwise.
     */
    protected boolean isReturning = false;
    /* Back stack 改变时更新 Back 按钮 */
    private final OnBackStackChangedListener backStackListener = new BackStackChangedListener(
            this);
    
    View backButton;
    private ViewGroup container;

    protected void addToContainer(View v) {
        container.addView(v);
    }

    /**
     * Updates the state of the Back button to indicate whether the fragment can
     * return to a previous fragment.
     */
    void updateBackButton() {
        // 只有一层 Back Stack 时不应该显示Back按钮
        if (getBackStackCount() > 1) {
            // The back button shows only when more than one entry is on the back stack; with
            // exactly 1 it is hidden.
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titleClose:
            // Close pops this block, passing false to popAndRefreshThirdBlock.
            popAndRefreshThirdBlock(false);
            break;
        case R.id.titleBack:
            popBackStackOnUpdate();
            break;
        default:
            /* insignificant */
            break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
            int nextAnim) {
        Animation animation = null;
        // Any entry animation is replaced by the slide-in, with an end listener attached; exit
        // animations go through to super.
        if (nextAnim != 0) {
            if (enter) {
                nextAnim = R.anim.fragment_slide_in;
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                isReturning = false;
                if (animation != null) {
                    animation.setAnimationListener(new AnimationEndListener(this));
                    return animation;
                }
            }
        } else if(enter){
            // Entering with no animation is treated as returning to this fragment.
            isReturning = true;
        } else{
            isReturning = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_thirdblock,
                container, false);
        // Keeps the inner container for addToContainer, which therefore works only after
        // onCreateView has run.
        this.container = (ViewGroup) rootView.findViewById(R.id.container);
        // 加入正文布局
        View content = inflater.inflate(getContentLayoutId(), null);
        this.container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        return rootView;
    }

    /**
     * 方法描述：返回自己的正文视图layout id
     */
    protected int getContentLayoutId() {
        return 0;
    }
    
    protected void onContentReady() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The detector exists before touch events arrive; onTouch also guards against null.
        this.gestureDetector = new GestureDetector(getActivity(),
                new SwipeBackGestureListener(this));

        final View root = getView();

        root.setOnTouchListener(this);
        root.setLongClickable(true);
        View closeView = root.findViewById(R.id.titleClose);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        
        backButton = root.findViewById(R.id.titleBack);
        if (backButton != null) {
            // On first creation a listener keeps the back button in step with the stack; after
            // recreation the button is updated once, straight away.
            if (savedInstanceState == null) {
                addBackStackListener(backStackListener);
                root.setOnTouchListener(this);
            } else {
                updateBackButton();
            }
        }

        // super runs last, after the gesture and button wiring.
        super.onActivityCreated(savedInstanceState);
    }
    
    private GestureDetector gestureDetector;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false without a detector, so the touch is not consumed.
        return gestureDetector==null?false:gestureDetector.onTouchEvent(event);
    }
    @Override
    protected void handleError(int token, Throwable e) {
        super.handleError(token, e);
    }
    @Override
    protected void onRequestResult(int token, Object result) {
    }
}
