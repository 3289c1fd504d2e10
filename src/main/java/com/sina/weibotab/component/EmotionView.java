/*
 * Builds an emoticon keyboard panel: a grid of emotions sized to the screen width, plus space,
 * delete and keyboard buttons. All of them report to one EmotionPanelListener. The emotion keys
 * are copied, in the map's key order, into a list so a grid position maps straight to its key, and
 * the grid's adapter is given this view.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.weibotab.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class EmotionView extends RelativeLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RelativeLayout rootView;
	private EmotionPanelListener emotionListener;
	private ImageView delete, keyboard, space;
	private GridView emotion;
	LinkedHashMap emotionMap;
	/**
	 * Kept in the same order as emotionMap's keys, so the position passed to onItemClick indexes
	 * the matching key.
	 */
	LinkedList emotionKeys;
	private EmotionPanel emotionSource;


	public EmotionView(Context context) {
		super(context);
		initView(context);
	}

	public EmotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public EmotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		emotionMap = EmotionPanel.getEmotions();
		emotionKeys = new LinkedList(emotionMap.keySet());
		rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_emotion_component, this);
		space = (ImageView) rootView.findViewById(R.id.space);
		space.setOnClickListener(this);
		delete = (ImageView) rootView.findViewById(R.id.delete);
		delete.setOnClickListener(this);
		keyboard = (ImageView) rootView.findViewById(R.id.keyboard);
		keyboard.setOnClickListener(this);
		emotion = (GridView) rootView.findViewById(R.id.emotions);
		emotion.setAdapter(new EmotionGridAdapter(this));
		emotion.setOnItemClickListener(this);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int reduceWidth = (int) getContext().getResources().getDimension(
				R.dimen.emotion_reduce);
		int faceWidth = (int) getContext().getResources().getDimension(
				R.dimen.face_width);
		// Columns are as many whole face widths as fit in the screen width minus the reduce
		// dimension, e.g. (800 - 80) / 48 = 15; integer division drops any remainder.
		emotion.setNumColumns((screenWidth - reduceWidth) / faceWidth);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		emotionListener.onEmotionSelected((String) emotionKeys.get(position));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.space:
				emotionListener.onSpace();
				break;
			case R.id.delete:
				emotionListener.onBackspace();
				break;
			case R.id.keyboard:
				emotionListener.onKeyboard();
				break;
		}
	}

	/**
	 * Must be called before the user taps the panel, because onItemClick and onClick call the
	 * listener without checking for null.
	 */
	public void setIEmotionInterface(EmotionPanelListener listener) {
		this.emotionListener = listener;
	}

}
