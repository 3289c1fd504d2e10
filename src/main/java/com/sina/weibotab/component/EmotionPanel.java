/*
 * Couples an EmotionView with the toolbar CheckBox that toggles it, and holds the static table
 * from emotion names to drawable resource ids. setShown keeps the CheckBox's checked state and the
 * view's visibility in step. setListener passes the callback straight to the EmotionView, so the
 * panel itself keeps no selection state. The table is filled once when the class loads and is
 * shared by every instance and caller.
 */
package com.sina.weibotab.component;

import android.view.View;
import android.widget.CheckBox;

import com.sina.weibotab.R;

import java.util.LinkedHashMap;

public class EmotionPanel {

	/**
	 * The view that shows the emotion grid; every visibility and listener call goes to it.
	 */
	private EmotionView emotionView ;
	/**
	 * Its checked state mirrors whether the panel is shown, but only for changes made through
	 * setShown.
	 */
	private CheckBox barCheckBox ;
    /**
     * A LinkedHashMap keeps the order of the put calls below, so iterating it lists the names in
     * exactly that order. Putting a name that already exists would replace its id but keep its
     * first position. The values are autoboxed Integer resource ids.
     */
    private static LinkedHashMap EMOTIONS = new LinkedHashMap();
    static {
        EMOTIONS.put("good", R.drawable.emotion_good);
        EMOTIONS.put("不要", R.drawable.emotion_buyao);
        EMOTIONS.put("互粉", R.drawable.emotion_hufen);
        EMOTIONS.put("ok", R.drawable.emotion_ok);
        EMOTIONS.put("亲亲", R.drawable.emotion_qinqin);
        EMOTIONS.put("伤心", R.drawable.emotion_shangxin);
        EMOTIONS.put("书呆子", R.drawable.emotion_shudaizi);
        EMOTIONS.put("v5", R.drawable.emotion_v5);
        EMOTIONS.put("下雨", R.drawable.emotion_xiayu);
    	
        EMOTIONS.put("爱你", R.drawable.emotion_ai_ni);
        EMOTIONS.put("爱心传递", R.drawable.emotion_ai_xin_chuan_di);
        EMOTIONS.put("奥特曼", R.drawable.emotion_aoteman);
        EMOTIONS.put("拜拜", R.drawable.emotion_baibai);
        EMOTIONS.put("悲伤", R.drawable.emotion_beishang);
        EMOTIONS.put("鄙视", R.drawable.emotion_bishi);
        EMOTIONS.put("闭嘴", R.drawable.emotion_bizui);
        EMOTIONS.put("冰棍", R.drawable.emotion_binggun);
        EMOTIONS.put("馋嘴", R.drawable.emotion_chanzui);
    	
        EMOTIONS.put("吃惊", R.drawable.emotion_chijing);
        EMOTIONS.put("打哈欠", R.drawable.emotion_dahaqian);
        EMOTIONS.put("蛋糕", R.drawable.emotion_dangao);
        EMOTIONS.put("电影", R.drawable.emotion_dianying);
        EMOTIONS.put("顶", R.drawable.emotion_ding);
        EMOTIONS.put("飞机", R.drawable.emotion_feiji);
        EMOTIONS.put("风扇", R.drawable.emotion_fengshan);
        EMOTIONS.put("浮云", R.drawable.emotion_fuyun);
        EMOTIONS.put("干杯", R.drawable.emotion_ganbei);
        EMOTIONS.put("感冒", R.drawable.emotion_ganmao);
        EMOTIONS.put("给力", R.drawable.emotion_geili);
        EMOTIONS.put("鼓掌", R.drawable.emotion_guzhang);
        EMOTIONS.put("哈哈", R.drawable.emotion_haha);
        EMOTIONS.put("害羞", R.drawable.emotion_haixiu);
        EMOTIONS.put("汗", R.drawable.emotion_han);
        EMOTIONS.put("呵呵", R.drawable.emotion_hehe);
        EMOTIONS.put("黑线", R.drawable.emotion_heixian);
        EMOTIONS.put("哼", R.drawable.emotion_heng);
        EMOTIONS.put("囍", R.drawable.emotion_xi);
        EMOTIONS.put("红丝带", R.drawable.emotion_hong_si_dai);
        EMOTIONS.put("花心", R.drawable.emotion_hua_xin);
        EMOTIONS.put("话筒", R.drawable.emotion_hua_tong);
        EMOTIONS.put("囧", R.drawable.emotion_jiong);
        EMOTIONS.put("咖啡", R.drawable.emotion_ka_fei);
        EMOTIONS.put("可爱", R.drawable.emotion_ke_ai);
        EMOTIONS.put("可怜", R.drawable.emotion_ke_lian);
        EMOTIONS.put("酷", R.drawable.emotion_ku);
        EMOTIONS.put("困", R.drawable.emotion_kun);
        EMOTIONS.put("蜡烛", R.drawable.emotion_la_zhu);
        EMOTIONS.put("来", R.drawable.emotion_lai);
        EMOTIONS.put("懒得理你", R.drawable.emotion_lan_de_li_ni);
        EMOTIONS.put("泪", R.drawable.emotion_lei);
        EMOTIONS.put("礼物", R.drawable.emotion_li_wu);
        EMOTIONS.put("绿丝带", R.drawable.emotion_lv_si_dai);
        EMOTIONS.put("落叶", R.drawable.emotion_luo_ye);
        EMOTIONS.put("帽子", R.drawable.emotion_mao_zi);
        EMOTIONS.put("玫瑰花", R.drawable.emotion_mei_gui_hua);
        EMOTIONS.put("萌", R.drawable.emotion_meng);
        EMOTIONS.put("怒", R.drawable.emotion_nu);
        EMOTIONS.put("怒骂", R.drawable.emotion_nu_ma);
        EMOTIONS.put("汽车", R.drawable.emotion_qi_che);
        EMOTIONS.put("钱", R.drawable.emotion_qian);
        EMOTIONS.put("拳头", R.drawable.emotion_quan_tou);
        EMOTIONS.put("弱", R.drawable.emotion_ruo);
        EMOTIONS.put("神马", R.drawable.emotion_shen_ma);
        EMOTIONS.put("生病", R.drawable.emotion_sheng_bing);
        EMOTIONS.put("失望", R.drawable.emotion_shi_wang);
        EMOTIONS.put("实习", R.drawable.emotion_shi_xi);
        EMOTIONS.put("手机", R.drawable.emotion_shou_ji);
        EMOTIONS.put("手套", R.drawable.emotion_shou_tao);
        EMOTIONS.put("衰", R.drawable.emotion_sui);
        EMOTIONS.put("帅", R.drawable.emotion_shuai);
        EMOTIONS.put("睡觉", R.drawable.emotion_shui_jiao);
        EMOTIONS.put("思考", R.drawable.emotion_si_kao);
        EMOTIONS.put("太开心", R.drawable.emotion_tai_kai_xin);
        EMOTIONS.put("太阳", R.drawable.emotion_tai_yang);
        EMOTIONS.put("偷笑", R.drawable.emotion_tou_xiao);
        EMOTIONS.put("吐", R.drawable.emotion_tu);
        EMOTIONS.put("兔子", R.drawable.emotion_tu_zi);
        EMOTIONS.put("挖鼻屎", R.drawable.emotion_wa_bi_shi);
        EMOTIONS.put("微风", R.drawable.emotion_wei_feng);
        EMOTIONS.put("围脖", R.drawable.emotion_wei_bo);
        EMOTIONS.put("围观", R.drawable.emotion_wei_guan);
        EMOTIONS.put("委屈", R.drawable.emotion_wei_qu);
        EMOTIONS.put("握手", R.drawable.emotion_wo_shou);
        EMOTIONS.put("西瓜", R.drawable.emotion_xi_gua);
        EMOTIONS.put("嘻嘻", R.drawable.emotion_xixi);
        EMOTIONS.put("心", R.drawable.emotion_xin);
        EMOTIONS.put("熊猫", R.drawable.emotion_xiong_mao);
        EMOTIONS.put("嘘", R.drawable.emotion_xu);
        EMOTIONS.put("雪花", R.drawable.emotion_xue_hua);
        EMOTIONS.put("雪人", R.drawable.emotion_xue_ren);
        EMOTIONS.put("耶", R.drawable.emotion_ye);
        EMOTIONS.put("疑问", R.drawable.emotion_yi_wen);
        EMOTIONS.put("音乐", R.drawable.emotion_yin_yue);
        EMOTIONS.put("右哼哼", R.drawable.emotion_you_hengheng);
        EMOTIONS.put("月亮", R.drawable.emotion_yue_liang);
        EMOTIONS.put("晕", R.drawable.emotion_yun);
        EMOTIONS.put("赞", R.drawable.emotion_zan);
        EMOTIONS.put("照相机", R.drawable.emotion_zhao_xiang_ji);
        EMOTIONS.put("织", R.drawable.emotion_zhi);
        EMOTIONS.put("钟", R.drawable.emotion_zhong);
        EMOTIONS.put("猪头", R.drawable.emotion_zhu_tou);
        EMOTIONS.put("抓狂", R.drawable.emotion_zhua_kuang);
        EMOTIONS.put("自行车", R.drawable.emotion_zi_xing_che);
        EMOTIONS.put("足球", R.drawable.emotion_zu_qiu);
        EMOTIONS.put("最差", R.drawable.emotion_zui_cha);
        EMOTIONS.put("左哼哼", R.drawable.emotion_zuo_hengheng);
    }
	/**
	 * Both arguments are required, since every other instance method calls into one of them.
	 */
	public EmotionPanel(EmotionView emotionView ,CheckBox barCheckBox ){
		this.emotionView = emotionView ;
		this.barCheckBox = barCheckBox;
	}
	/**
	 * Returns the shared map itself, not a copy, so a change made through it is seen by every
	 * caller.
	 */
	public static LinkedHashMap getEmotions(){
		return EMOTIONS;
	}
	
	/**
	 * The panel stores nothing here; the callback lives on the EmotionView.
	 */
	public void setListener(EmotionPanelListener callback) {
		emotionView.setIEmotionInterface(callback);
	}
	/**
	 * Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space. setChecked also
	 * fires the CheckBox's change listener whenever the state actually changes.
	 */
	public void setShown(boolean show){
		barCheckBox.setChecked(show);
		emotionView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	/**
	 * Uses View.isShown, which is true only when the view and all its ancestors are visible and it
	 * is attached to a window, so it can be false after setShown(true) while a parent is hidden.
	 */
	public boolean isShown(){
		return emotionView.isShown();
	}
	
}
