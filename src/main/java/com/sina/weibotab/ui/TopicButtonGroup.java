/*
 * Vertical layout that shows unique topic strings as buttons flowed into at most two centered
 * rows, each button sized from its text. One button is selected at a time. A click, or the
 * automatic click during layout, records the topic and its index and sends message 100 to the
 * Handler built in setCallback. So setCallback must come before any layout of a non-empty list,
 * and layout needs a measured width. Topics that did not fit are returned by getExtraTopics.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;

import java.util.ArrayList;
import java.util.List;

public class TopicButtonGroup extends LinearLayout implements View.OnClickListener{
	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	
	/**
	 * The maximum number of rows; topics that would need a third row are left out.
	 */
	private static final int MAX_ROWS   =  2; //常量
	private static final int BUTTON_SPACING  =  20; //常量
	private static final int BUTTON_MARGIN = 5; 
	
	private int rowCount = 0;
	/**
	 * Holds Strings; setTopics skips duplicates, while addTopic inserts without checking.
	 */
	private List topics;
	/**
	 * The number of buttons placed by the last layout; the topics from this index on were not
	 * shown.
	 */
	private int buttonCount = 0;
	private int selectedIndex;
	private String selectedTopic;
	private Handler.Callback callback;
	private Handler handler = null;
	private Button firstButton;
	private Button selectedButton;
	
	public TopicButtonGroup(Context context) {
        super(context);
        init();
    }

    public TopicButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
	
	private void init() {
		topics = new ArrayList(0);
		setOrientation(VERTICAL);
	}
	
	public void setCallback(Handler.Callback callback) {
		this.callback = callback;
		// The handler uses the looper of the calling thread, and onClick posts to it.
		handler = new Handler(this.callback);
	}
	
	@SuppressWarnings("unchecked")
	public void setTopics(List topics, String selectedTopic){
		
		// The list is cleared first, so a null or empty argument leaves no topics and no views.
		this.topics.clear();
		
		if(topics == null || topics.size() ==0){
			this.removeAllViews();
			this.requestLayout();
			return;
		}
		// contains keeps only the first occurrence of each topic; any element that is not a String
		// fails the cast.
		for (Object object : topics) {
			if(!this.topics.contains(object))
			this.topics.add((String)object);
		}

		// Without a selected topic the first one is chosen. An unknown topic gets index 0, but
		// selectedTopic keeps the given string.
		if (selectedTopic == null) {
			selectedIndex = 0;
			this.selectedTopic = (String)this.topics.get(selectedIndex);
		} else { 
			this.selectedTopic = selectedTopic;
			this.selectedIndex = indexOfTopic(selectedTopic);
		}
		layoutButtons();
	}
	
	public void addTopic(String topic) {
		// The new topic shows only after the next layoutButtons call.
		topics.add(0, topic);
	}
	
	public void removeTopic(String topic) {
		topics.remove(topic);
	}
	
	@SuppressWarnings("unchecked")
	public void selectTopic(int selectedIndex, String topic) {
		// Moves the topic to selectedIndex and lays out again: for example, [a, b, c] with
		// selectTopic(0, c) becomes [c, a, b] with c selected.
		topics.remove(topic);;
		topics.add(selectedIndex, topic);
		this.selectedIndex = selectedIndex;
		this.selectedTopic = topic;
		layoutButtons();
	}
	
	private void addRow(LinearLayout row){
		addView(row, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		row.setGravity(Gravity.CENTER);
		rowCount++;
	}
	
	private Button createButton(String topic, int maxButtonWidth, int[] buttonWidth) {
		Button btn = new Button(getContext());
		TextPaint paint = btn.getPaint();
		paint.setTextSize(getResources().getDimension(R.dimen.radio_button_text_size_search));
		paint.setTextScaleX(btn.getTextScaleX());
		btn.setTextColor(getResources().getColor(R.color.mainblock_search_topic_text_button_color));
		btn.setText(topic);
		btn.setBackgroundResource(R.drawable.bg_topic_button);
		// Text width rounded, plus 2*5 margin and 2*20 spacing: a text of 100.4 px gives
		// (int)(100.4+0.5+10+40) = 150.
		buttonWidth[0] = (int) (paint.measureText(topic) + 0.5f + BUTTON_MARGIN * 2
				+ BUTTON_SPACING * 2);
		// Too-wide topics take the full row: with a row of 300 the button is set to 250 and
		// ellipsized in the middle, and it counts as 300.
		if (maxButtonWidth <= buttonWidth[0]) {
			btn.setWidth(maxButtonWidth - BUTTON_MARGIN * 2 - BUTTON_SPACING * 2);
			btn.setSingleLine(true);
			btn.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			buttonWidth[0] = maxButtonWidth;
		}
		return btn;
	}
	
	public void layoutButtons() {
		removeAllViews();
		rowCount = 0;
		buttonCount = 0;
		// Row capacity is the measured width minus 30, so a group 480 px wide gives rows of 450.
		int maxButtonWidth = getMeasuredWidth() - (BUTTON_SPACING + BUTTON_MARGIN*2);
		int index = 0;
		Button btn;
		int[] buttonWidth = new int[1];
		LinearLayout row = new LinearLayout(getContext());
		addRow(row);
		int totalLeft = maxButtonWidth;
		for (Object object : topics) {
			String topic = (String) object;
			btn = createButton(topic, maxButtonWidth, buttonWidth);
			// The first button starts as the selection, so the first onClick has a previous button
			// to clear.
			if (index == 0) {
				firstButton = btn;
				selectedButton = btn;
			}
			// If the button does not fit, a new row starts while fewer than MAX_ROWS exist;
			// otherwise this topic and all later ones are dropped. With rows of 450 and buttons of
			// 150, seven topics show six buttons.
			if(totalLeft < buttonWidth[0]){
				if(rowCount < MAX_ROWS){
					row = new LinearLayout(getContext());
					addRow(row);
					totalLeft = maxButtonWidth;
				} else {
					break;
				}
			}
			totalLeft = totalLeft - buttonWidth[0];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth[0], LayoutParams.WRAP_CONTENT);
			params.rightMargin = BUTTON_MARGIN;
			params.leftMargin = BUTTON_MARGIN;
			row.addView(btn, params);
			buttonCount++;
			btn.setOnClickListener(this);
			//选中当前选中项对应的按钮
			if (selectedIndex == buttonCount -1 ) {
				btn.setSelected(true);
				btn.performClick();
				selectedButton = btn;
			}
			index++;
		}
		//选中项未显示出来时选中第一个按钮
		if(selectedIndex > buttonCount - 1) {
			firstButton.setSelected(true);
			firstButton.performClick();
			selectedButton = firstButton;
		}
		this.requestLayout();
	}
	
	/**
	 * Gives the index of the first equal topic, or 0 when none matches.
	 */
	private int indexOfTopic(String topic) {
		for (Object object : topics) {
			if (((String)object).equals(topic)) {
				return topics.indexOf(topic);
			}
		}
		return 0;
	}
	
	public String getSelectedTopic() {
		return selectedTopic;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getTopics() {
		// Returns the live list itself; the cast holds because init creates an ArrayList.
		return (ArrayList) topics;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getExtraTopics() {
		// Copies the topics from buttonCount onward, so seven topics with six buttons return the
		// seventh; buttonCount must not exceed the list size.
		return new ArrayList(topics.subList(buttonCount, topics.size()));
	}
	
	public int getButtonCount() {
		return buttonCount;
	}
	
	@Override
	public void onClick(View v) {
		// getText holds the full topic even when it is ellipsized, so the index lookup matches.
		selectedTopic = ((Button)v).getText().toString();
		selectedIndex = indexOfTopic(selectedTopic);
		
		if (v != selectedButton) {
			selectedButton.setSelected(false);
			selectedButton = (Button) v;
			selectedButton.setSelected(true);
		}
		
		Message msg = Message.obtain();
		msg.what = 100;
		msg.arg1 = selectedIndex;
		msg.obj = selectedTopic;
		handler.sendMessage(msg);
	}
}
