/*
 * Shows how many units remain under a length limit (140 by default) as the text is edited. The
 * counter turns red once the limit is exceeded, and the warning icon shows for any non-empty text.
 * countChars counts characters above 0xFF twice and halves the total, rounding up.
 */
package com.sina.weibotab.edit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;

class LimitTextWatcher implements TextWatcher {
    private LimitCallback callback;
    private TextView counterView;
    private ImageView warningIcon;
    /**
     * Changed through setLimit; only later counts use the new value.
     */
    private int limit = 140;
    private Logger logger = LogManager.getLogger(2);

    
    public LimitTextWatcher(TextView counterView, ImageView warningIcon) {
        this.counterView = counterView;
        this.warningIcon = warningIcon;        
    }

    @Override
    public void afterTextChanged(Editable s) {
    	logger.error(  "ContentObserver toString() = " +  s.toString());
        int remaining = limit - countChars(s.toString());
        counterView.setText(String.valueOf(remaining));
        // remaining equals limit only when countChars returns 0, which means the text is empty. In
        // that case the icon hides and the callback fires, so setCallback must be called before
        // the first edit.
        if(remaining != limit){
            if(remaining < 0 ) {
                counterView.setTextColor(Color.RED);
            } else {
            	counterView.setTextColor(counterView.getResources().getColor(R.color.limit_text_normal));
            }
            warningIcon.setVisibility(View.VISIBLE);
        } else {
        	counterView.setTextColor(counterView.getResources().getColor(R.color.limit_text_normal));
            warningIcon.setVisibility(View.INVISIBLE);
            callback.onLimitReached();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

	public void setCallback(LimitCallback callback) {
		this.callback = callback;
	}


	// characters above 0xFF count as two halves; result is rounded up to whole units
	private int countChars(String input) {
		int count = 0;
		int ipLength = input.length();
		for (int i = 0; i < ipLength; i++) {
			char c = (char) input.codePointAt(i);
			if (c > 0xFF) {
				count += 2;
			} else {
				count += 1;
			}
		}
		// For "ab" followed by one CJK character the count is 1 + 1 + 2 = 4, which gives 2. "a"
		// alone gives ceil(0.5) = 1.
		return (int) Math.ceil(count / 2.0);
	}

	/**
	 * Uses the same computation as the counter, for any string, without touching views. For
	 * example, with limit 140, 141 ASCII letters give 140 - 71 = 69.
	 */
	public int remainingFor(String value) {
		int remaining = -1;
		try {
			remaining = limit - countChars(value);

		} catch (NumberFormatException e) {
		}
		return remaining;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}}
