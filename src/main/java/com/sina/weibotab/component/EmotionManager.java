/*
 * Keeps one static, ordered table from emotion names to drawable resource ids, and pairs an
 * emotion panel view with a CheckBox so both switch together. A caller builds the manager with
 * both views, registers an IEmotionInterface listener, which is passed straight to the panel, and
 * then drives the panel with setVisible and reads it with isVisible. The table is filled once when
 * the class loads and is shared by all instances and by anyone calling getEmotionMap.
 */
package com.sina.weibotab.component;

import android.view.View;
import android.widget.CheckBox;

import com.sina.weibotab.R;

import java.util.LinkedHashMap;

public class EmotionManager{
	
	/**
	 * Panel whose visibility setVisible toggles and which receives the listener; it is
	 * dereferenced without a null check, so it must be non-null.
	 */
	private EmotionView mEmotionView;
	/**
	 * Toggle kept in step with the panel; setVisible writes its checked state, but isVisible never
	 * reads it.
	 */
	private CheckBox check;
	
	/**
	 * Callbacks raised by the panel for taps on an emotion or on its keyboard, space and delete
	 * keys; the caller implements them and hands them in through setIEmotionInterface.
	 */
	public static interface IEmotionInterface {

		/** 一条表情被点击 */
		void onEmotionsClick(String emotions);

		/** 掉出键盘的按钮被点击 */
		void onKeyboardClick();

		/** 空格补位的按钮被点击 */
		void onSpaceClick();

		/** 删除一个表情的按钮被点击 */
		void onDeleteClick();
	}
	
	
	/**
	 * LinkedHashMap keeps insertion order, so iterating it yields the entries in the order of the
	 * put calls below, from good to 做鬼脸. Keys must stay distinct: a repeated put would keep the
	 * first entry's position but replace its drawable id.
	 */
	private static LinkedHashMap<String, Integer> emotionMap = new LinkedHashMap<String, Integer>();
	static{
		// Runs once at class load, before any instance or getEmotionMap call can see the map.
		emotionMap.put("good", R.drawable.emotion_good);	
		emotionMap.put("不要", R.drawable.emotion_buyao);
		emotionMap.put("互粉", R.drawable.emotion_hufen);
		emotionMap.put("ok", R.drawable.emotion_ok);
		emotionMap.put("亲亲", R.drawable.emotion_qinqin);
		emotionMap.put("伤心", R.drawable.emotion_shangxin);
		emotionMap.put("书呆子", R.drawable.emotion_shudaizi);
		emotionMap.put("v5", R.drawable.emotion_v5);
		emotionMap.put("下雨", R.drawable.emotion_xiayu);
		emotionMap.put("爱你", R.drawable.emotion_ai_ni);
		emotionMap.put("爱心传递", R.drawable.emotion_ai_xin_chuan_di);
		emotionMap.put("奥特曼", R.drawable.emotion_aoteman);
		emotionMap.put("拜拜", R.drawable.emotion_baibai);
		emotionMap.put("悲伤", R.drawable.emotion_beishang);
		emotionMap.put("鄙视", R.drawable.emotion_bishi);
		emotionMap.put("闭嘴", R.drawable.emotion_bizui);
		emotionMap.put("冰棍", R.drawable.emotion_binggun);
		emotionMap.put("馋嘴", R.drawable.emotion_chanzui);
		emotionMap.put("吃惊", R.drawable.emotion_chijing);
		emotionMap.put("打哈欠", R.drawable.emotion_dahaqian);
		emotionMap.put("蛋糕", R.drawable.emotion_dangao);
		emotionMap.put("电影", R.drawable.emotion_dianying);
		emotionMap.put("顶", R.drawable.emotion_ding);
		emotionMap.put("飞机", R.drawable.emotion_feiji);
		emotionMap.put("风扇", R.drawable.emotion_fengshan);
		emotionMap.put("浮云", R.drawable.emotion_fuyun);
		emotionMap.put("干杯", R.drawable.emotion_ganbei);
		emotionMap.put("感冒", R.drawable.emotion_ganmao);
		emotionMap.put("给力", R.drawable.emotion_geili);
		emotionMap.put("鼓掌", R.drawable.emotion_guzhang);
		emotionMap.put("哈哈", R.drawable.emotion_haha);
		emotionMap.put("害羞", R.drawable.emotion_haixiu);
		emotionMap.put("汗", R.drawable.emotion_han);
		emotionMap.put("呵呵", R.drawable.emotion_hehe);
		emotionMap.put("黑线", R.drawable.emotion_heixian);
		emotionMap.put("哼", R.drawable.emotion_heng);
		emotionMap.put("囍", R.drawable.emotion_xi);
		emotionMap.put("红丝带", R.drawable.emotion_hong_si_dai);
		emotionMap.put("花心", R.drawable.emotion_hua_xin);
		emotionMap.put("话筒", R.drawable.emotion_hua_tong);
		emotionMap.put("囧", R.drawable.emotion_jiong);
		emotionMap.put("咖啡", R.drawable.emotion_ka_fei);
		emotionMap.put("可爱", R.drawable.emotion_ke_ai);
		emotionMap.put("可怜", R.drawable.emotion_ke_lian);
		emotionMap.put("酷", R.drawable.emotion_ku);
		emotionMap.put("困", R.drawable.emotion_kun);
		emotionMap.put("蜡烛", R.drawable.emotion_la_zhu);
		emotionMap.put("来", R.drawable.emotion_lai);
		emotionMap.put("懒得理你", R.drawable.emotion_lan_de_li_ni);
		emotionMap.put("泪", R.drawable.emotion_lei);
		emotionMap.put("礼物", R.drawable.emotion_li_wu);
		emotionMap.put("绿丝带", R.drawable.emotion_lv_si_dai);
		emotionMap.put("落叶", R.drawable.emotion_luo_ye);
		emotionMap.put("帽子", R.drawable.emotion_mao_zi);
		emotionMap.put("玫瑰花", R.drawable.emotion_mei_gui_hua);
		emotionMap.put("萌", R.drawable.emotion_meng);
		emotionMap.put("怒", R.drawable.emotion_nu);
		emotionMap.put("怒骂", R.drawable.emotion_nu_ma);
		emotionMap.put("汽车", R.drawable.emotion_qi_che);
		emotionMap.put("钱", R.drawable.emotion_qian);
		emotionMap.put("拳头", R.drawable.emotion_quan_tou);
		emotionMap.put("弱", R.drawable.emotion_ruo);
		emotionMap.put("神马", R.drawable.emotion_shen_ma);
		emotionMap.put("生病", R.drawable.emotion_sheng_bing);
		emotionMap.put("失望", R.drawable.emotion_shi_wang);
		emotionMap.put("实习", R.drawable.emotion_shi_xi);
		emotionMap.put("手机", R.drawable.emotion_shou_ji);
		emotionMap.put("手套", R.drawable.emotion_shou_tao);
		emotionMap.put("衰", R.drawable.emotion_sui);
		emotionMap.put("帅", R.drawable.emotion_shuai);
		emotionMap.put("睡觉", R.drawable.emotion_shui_jiao);
		emotionMap.put("思考", R.drawable.emotion_si_kao);
		emotionMap.put("太开心", R.drawable.emotion_tai_kai_xin);
		emotionMap.put("太阳", R.drawable.emotion_tai_yang);
		emotionMap.put("偷笑", R.drawable.emotion_tou_xiao);
		emotionMap.put("吐", R.drawable.emotion_tu);
		emotionMap.put("兔子", R.drawable.emotion_tu_zi);
		emotionMap.put("挖鼻屎", R.drawable.emotion_wa_bi_shi);
		emotionMap.put("网球", R.drawable.emotion_wang_qiu);
		emotionMap.put("微风", R.drawable.emotion_wei_feng);
		emotionMap.put("围脖", R.drawable.emotion_wei_bo);
		emotionMap.put("围观", R.drawable.emotion_wei_guan);
		emotionMap.put("委屈", R.drawable.emotion_wei_qu);
		emotionMap.put("握手", R.drawable.emotion_wo_shou);
		emotionMap.put("西瓜", R.drawable.emotion_xi_gua);
		emotionMap.put("嘻嘻", R.drawable.emotion_xixi);
		emotionMap.put("心", R.drawable.emotion_xin);
		emotionMap.put("熊猫", R.drawable.emotion_xiong_mao);
		emotionMap.put("嘘", R.drawable.emotion_xu);
		emotionMap.put("雪花", R.drawable.emotion_xue_hua);
		emotionMap.put("雪人", R.drawable.emotion_xue_ren);
		emotionMap.put("耶", R.drawable.emotion_ye);
		emotionMap.put("疑问", R.drawable.emotion_yi_wen);
		emotionMap.put("音乐", R.drawable.emotion_yin_yue);
		emotionMap.put("右哼哼", R.drawable.emotion_you_hengheng);
		emotionMap.put("月亮", R.drawable.emotion_yue_liang);
		emotionMap.put("晕", R.drawable.emotion_yun);
		emotionMap.put("赞", R.drawable.emotion_zan);
		emotionMap.put("照相机", R.drawable.emotion_zhao_xiang_ji);
		emotionMap.put("织", R.drawable.emotion_zhi);
		emotionMap.put("钟", R.drawable.emotion_zhong);
		emotionMap.put("猪头", R.drawable.emotion_zhu_tou);
		emotionMap.put("抓狂", R.drawable.emotion_zhua_kuang);
		emotionMap.put("自行车", R.drawable.emotion_zi_xing_che);
		emotionMap.put("足球", R.drawable.emotion_zu_qiu);
		emotionMap.put("最差", R.drawable.emotion_zui_cha);
		emotionMap.put("左哼哼", R.drawable.emotion_zuo_hengheng);
		emotionMap.put("做鬼脸", R.drawable.emotion_zuo_gui_lian);
	}
	
	
	/**
	 * Only stores the two references; nothing is shown, hidden or checked until setVisible is
	 * called.
	 */
	public EmotionManager(EmotionView mEmotionView,CheckBox check){
		this.mEmotionView=mEmotionView;
		this.check=check;
	}
	
	/**
	 * Returns the shared map itself, not a copy, so a change made through it is seen by every
	 * caller.
	 */
	public static LinkedHashMap<String, Integer> getEmotionMap() {
		return emotionMap;
	}

	
	/**
	 * The listener is not kept by the manager; the panel alone holds it.
	 */
	public void setIEmotionInterface(IEmotionInterface listener){
		mEmotionView.setIEmotionInterface(listener);
	}
	
	
	/**
	 * 设置CheckBox和其内部View的显示/隐藏
	 * @param visible
	 */
	public void setVisible(boolean visible){
		// The box is set first, so any OnCheckedChangeListener on it runs before the panel's
		// visibility changes.
		check.setChecked(visible);
		// GONE, not INVISIBLE, also frees the panel's layout space while hidden.
		mEmotionView.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	
	public boolean isVisible(){
		// isShown is true only when the panel and each of its ancestors are VISIBLE, so this can
		// be false after setVisible(true) if a parent is hidden; the CheckBox state is not
		// consulted.
		return mEmotionView.isShown();
	}
	
	
	
}
