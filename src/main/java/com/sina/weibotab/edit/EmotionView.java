/*
 * Shows a grid of emotion icons with space, delete and keyboard buttons, and passes every tap on
 * to one listener. A static map, kept in insertion order, links each emotion's text key to a
 * drawable resource. init copies the map's keys into a list so that a grid position can be turned
 * into a key by index. Item taps arrive at onItemClick and button taps at onClick, and both call
 * the listener given to setListener. refresh clears the view and rebuilds it from the map.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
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

/**
 * This view is the click listener for both the grid items and the three buttons, so all user input
 * passes through this one object.
 */
public class EmotionView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Stays null until setListener is called, and every handler calls it without a null check, so
     * it must be set before the user can tap anything.
     */
    private EmotionListener listener;
    private ImageView spaceButton;
    private ImageView deleteButton;
    private ImageView keyboardButton;
    private GridView grid;
    /**
     * Shared by all instances. LinkedHashMap keeps keys in the order they were first put, and that
     * order becomes the left-to-right, top-to-bottom order of the grid through emotionKeys.
     */
    public static LinkedHashMap<String, Integer> emotionResources = new LinkedHashMap<String, Integer>();
    /**
     * A copy of the map's keys taken in init, where index i is the key for grid position i.
     * Because it is a copy, later changes to the map only appear after init runs again.
     */
    LinkedList<String> emotionKeys;
    static {
        // Each put adds one grid cell in this order. Putting an existing key again only replaces
        // its drawable, and the key keeps its first position.
        emotionResources.put("good", R.drawable.emotion_good);
        emotionResources.put("不要", R.drawable.emotion_buyao);
        emotionResources.put("互粉", R.drawable.emotion_hufen);
        emotionResources.put("ok", R.drawable.emotion_ok);
        emotionResources.put("亲亲", R.drawable.emotion_qinqin);
        emotionResources.put("伤心", R.drawable.emotion_shangxin);
        emotionResources.put("书呆子", R.drawable.emotion_shudaizi);
        emotionResources.put("v5", R.drawable.emotion_v5);
        emotionResources.put("下雨", R.drawable.emotion_xiayu);
        emotionResources.put("爱你", R.drawable.emotion_ai_ni);
        emotionResources.put("爱心传递", R.drawable.emotion_ai_xin_chuan_di);
        emotionResources.put("奥特曼", R.drawable.emotion_aoteman);
        emotionResources.put("拜拜", R.drawable.emotion_baibai);
        emotionResources.put("悲伤", R.drawable.emotion_beishang);
        emotionResources.put("鄙视", R.drawable.emotion_bishi);
        emotionResources.put("闭嘴", R.drawable.emotion_bizui);
        emotionResources.put("冰棍", R.drawable.emotion_binggun);
        emotionResources.put("馋嘴", R.drawable.emotion_chanzui);
        emotionResources.put("吃惊", R.drawable.emotion_chijing);
        emotionResources.put("打哈欠", R.drawable.emotion_dahaqian);
        emotionResources.put("蛋糕", R.drawable.emotion_dangao);
        emotionResources.put("电影", R.drawable.emotion_dianying);
        emotionResources.put("顶", R.drawable.emotion_ding);
        emotionResources.put("飞机", R.drawable.emotion_feiji);
        emotionResources.put("风扇", R.drawable.emotion_fengshan);
        emotionResources.put("浮云", R.drawable.emotion_fuyun);
        emotionResources.put("干杯", R.drawable.emotion_ganbei);
        emotionResources.put("感冒", R.drawable.emotion_ganmao);
        emotionResources.put("给力", R.drawable.emotion_geili);
        emotionResources.put("鼓掌", R.drawable.emotion_guzhang);
        emotionResources.put("哈哈", R.drawable.emotion_haha);
        emotionResources.put("害羞", R.drawable.emotion_haixiu);
        emotionResources.put("汗", R.drawable.emotion_han);
        emotionResources.put("呵呵", R.drawable.emotion_hehe);
        emotionResources.put("黑线", R.drawable.emotion_heixian);
        emotionResources.put("哼", R.drawable.emotion_heng);
        emotionResources.put("囍", R.drawable.emotion_xi);
        emotionResources.put("红丝带", R.drawable.emotion_hong_si_dai);
        emotionResources.put("花心", R.drawable.emotion_hua_xin);
        emotionResources.put("话筒", R.drawable.emotion_hua_tong);
        emotionResources.put("囧", R.drawable.emotion_jiong);
        emotionResources.put("咖啡", R.drawable.emotion_ka_fei);
        emotionResources.put("可爱", R.drawable.emotion_ke_ai);
        emotionResources.put("可怜", R.drawable.emotion_ke_lian);
        emotionResources.put("酷", R.drawable.emotion_ku);
        emotionResources.put("困", R.drawable.emotion_kun);
        emotionResources.put("蜡烛", R.drawable.emotion_la_zhu);
        emotionResources.put("来", R.drawable.emotion_lai);
        emotionResources.put("懒得理你", R.drawable.emotion_lan_de_li_ni);
        emotionResources.put("泪", R.drawable.emotion_lei);
        emotionResources.put("礼物", R.drawable.emotion_li_wu);
        emotionResources.put("绿丝带", R.drawable.emotion_lv_si_dai);
        emotionResources.put("落叶", R.drawable.emotion_luo_ye);
        emotionResources.put("帽子", R.drawable.emotion_mao_zi);
        emotionResources.put("玫瑰花", R.drawable.emotion_mei_gui_hua);
        emotionResources.put("萌", R.drawable.emotion_meng);
        emotionResources.put("怒", R.drawable.emotion_nu);
        emotionResources.put("怒骂", R.drawable.emotion_nu_ma);
        emotionResources.put("汽车", R.drawable.emotion_qi_che);
        emotionResources.put("钱", R.drawable.emotion_qian);
        emotionResources.put("拳头", R.drawable.emotion_quan_tou);
        emotionResources.put("弱", R.drawable.emotion_ruo);
        emotionResources.put("神马", R.drawable.emotion_shen_ma);
        emotionResources.put("生病", R.drawable.emotion_sheng_bing);
        emotionResources.put("失望", R.drawable.emotion_shi_wang);
        emotionResources.put("实习", R.drawable.emotion_shi_xi);
        emotionResources.put("手机", R.drawable.emotion_shou_ji);
        emotionResources.put("手套", R.drawable.emotion_shou_tao);
        emotionResources.put("衰", R.drawable.emotion_sui);
        emotionResources.put("帅", R.drawable.emotion_shuai);
        emotionResources.put("睡觉", R.drawable.emotion_shui_jiao);
        emotionResources.put("思考", R.drawable.emotion_si_kao);
        emotionResources.put("太开心", R.drawable.emotion_tai_kai_xin);
        emotionResources.put("太阳", R.drawable.emotion_tai_yang);
        emotionResources.put("偷笑", R.drawable.emotion_tou_xiao);
        emotionResources.put("吐", R.drawable.emotion_tu);
        emotionResources.put("兔子", R.drawable.emotion_tu_zi);
        emotionResources.put("挖鼻屎", R.drawable.emotion_wa_bi_shi);
        emotionResources.put("网球", R.drawable.emotion_wang_qiu);
        emotionResources.put("微风", R.drawable.emotion_wei_feng);
        emotionResources.put("围脖", R.drawable.emotion_wei_bo);
        emotionResources.put("围观", R.drawable.emotion_wei_guan);
        emotionResources.put("委屈", R.drawable.emotion_wei_qu);
        emotionResources.put("握手", R.drawable.emotion_wo_shou);
        emotionResources.put("西瓜", R.drawable.emotion_xi_gua);
        emotionResources.put("嘻嘻", R.drawable.emotion_xixi);
        emotionResources.put("心", R.drawable.emotion_xin);
        emotionResources.put("熊猫", R.drawable.emotion_xiong_mao);
        emotionResources.put("嘘", R.drawable.emotion_xu);
        emotionResources.put("雪花", R.drawable.emotion_xue_hua);
        emotionResources.put("雪人", R.drawable.emotion_xue_ren);
        emotionResources.put("耶", R.drawable.emotion_ye);
        emotionResources.put("疑问", R.drawable.emotion_yi_wen);
        emotionResources.put("音乐", R.drawable.emotion_yin_yue);
        emotionResources.put("右哼哼", R.drawable.emotion_you_hengheng);
        emotionResources.put("月亮", R.drawable.emotion_yue_liang);
        emotionResources.put("晕", R.drawable.emotion_yun);
        emotionResources.put("赞", R.drawable.emotion_zan);
        emotionResources.put("照相机", R.drawable.emotion_zhao_xiang_ji);
        emotionResources.put("织", R.drawable.emotion_zhi);
        emotionResources.put("钟", R.drawable.emotion_zhong);
        emotionResources.put("猪头", R.drawable.emotion_zhu_tou);
        emotionResources.put("抓狂", R.drawable.emotion_zhua_kuang);
        emotionResources.put("自行车", R.drawable.emotion_zi_xing_che);
        emotionResources.put("足球", R.drawable.emotion_zu_qiu);
        emotionResources.put("最差", R.drawable.emotion_zui_cha);
        emotionResources.put("左哼哼", R.drawable.emotion_zuo_hengheng);
        emotionResources.put("做鬼脸", R.drawable.emotion_zuo_gui_lian);
    }

    /**
     * All three constructors finish with init, so the children are inflated and wired whether the
     * view comes from XML or from code.
     */
    public EmotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmotionView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the key list first, then inflates the layout and looks up the children by id.
     * findViewById can only find them after the inflate call has added them.
     */
    private void init() {
        emotionKeys = new LinkedList<String>(emotionResources.keySet());
        // Passing this as the parent attaches the layout's children directly to this
        // RelativeLayout. Running init again without removing them would add a second copy, so
        // refresh clears them first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_emotion, this);
        grid = (GridView) findViewById(R.id.emotions);
        grid.setAdapter(new EmotionAdapter(this));
        grid.requestFocus();
        // Grid taps go to onItemClick, which maps the position to a key through emotionKeys.
        grid.setOnItemClickListener(this);
        spaceButton = (ImageView)findViewById(R.id.space);
        spaceButton.setOnClickListener(this);
        deleteButton = (ImageView)findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        keyboardButton = (ImageView)findViewById(R.id.keyboard);
        keyboardButton.setOnClickListener(this);
        // Uses the width of the whole default display in pixels, not this view's measured width,
        // so the column count does not depend on how wide this view is laid out.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        // getDimension returns pixels as a float, and the cast drops the fraction. Example: 20.7
        // becomes 20.
        int reduceWidth = (int)getContext().getResources().getDimension(R.dimen.emotion_reduce);
        // Example: a 480 px screen, a 20 px reduce width and a 46 px face width give (480-20)/46 =
        // 10 columns. With 50 px faces it is 460/50 = 9, and the 10 px left over are dropped by
        // integer division. A screen no wider than the reduce width plus one face gives 0 columns
        // or fewer.
        int emotionWidth = (int)getContext().getResources().getDimension(R.dimen.face_width);
        
        // fit as many emotion columns as the screen width allows
        grid.setNumColumns((screenWidth-reduceWidth)/emotionWidth);

    }

    /**
     * Holds only one listener. A later call replaces the earlier one.
     */
    public void setListener(EmotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes emotionKeys, so position 0 gives the first key put in the static
        // block. LinkedList.get walks the list from one end, so later positions take longer to
        // reach.
        listener.onEmotionSelected((String)emotionKeys.get(position));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Only the three buttons are registered, and any
        // other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.space:
                listener.onSpaceClicked();
            break;
            case R.id.delete:
                listener.onDeleteClicked();
            break;
            case R.id.keyboard:
                listener.onKeyboardClicked();
            break;
        }

    }

    /**
     * removeAllViews must come before init, or the second inflate would stack a duplicate layout.
     * init then re-reads the map's current keys, builds a new adapter, and recomputes the column
     * count from the current display width. The listener field is kept, because init never resets
     * it. invalidate asks for a redraw with the new children.
     */
    public void refresh() {
        removeAllViews();
        init();
        invalidate();
    }
}
