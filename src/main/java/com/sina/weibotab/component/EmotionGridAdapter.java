/*
 * Grid adapter for the emotion picker. Position n shows the icon for the n-th name in the owning
 * EmotionView's emotionKeys, looked up as an Integer drawable id in its emotionMap. Every key
 * needs an entry in that map, since the id is unboxed directly.
 */
package com.sina.weibotab.component;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sina.weibotab.R;

class EmotionGridAdapter extends BaseAdapter {
    final EmotionView owner;

    EmotionGridAdapter(EmotionView emotionView) {
        this.owner = emotionView;
    }

    @Override
    public int getCount() {
        return owner.emotionKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmotionName(position);
    }

    public String getEmotionName(int position) {
        return (String) owner.emotionKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DisplayMetrics dm = owner.getResources().getDisplayMetrics();
        // Cells are 70 dip square, converted with the screen density and truncated; at density 1.5
        // that gives 105 by 105 pixels.
        int width = (int) (70 * dm.density);
        int height = (int) (70 * dm.density);
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // The cell is the ImageView itself, and its holder is stored as the tag so recycled
            // views skip the lookup.
            convertView = holder.image = new ImageView(owner.getContext());
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        holder.image.setLayoutParams(params);
        holder.image.setScaleType(ImageView.ScaleType.CENTER);
        holder.image.setImageResource(((Integer) owner.emotionMap.get(getEmotionName(position)))
                .intValue());
        holder.image.setBackgroundResource(R.drawable.bg_face_btn);
        return holder.image;
    }
}
