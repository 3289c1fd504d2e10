package com.sina.weibotab.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.ArrayList;

class SuggestAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater mInflater;
    private ArrayList<String> adapterData;
    private final String lastUserNameFlag;
    // 提示用户名联想词组（不包括@前面的字符串）
    private final ArrayList<String> postfixData;
    private HintFilter filter;
    private int padding;

    public SuggestAdapter(Context mContext) {
        super();
        mInflater = LayoutInflater.from(mContext);
        lastUserNameFlag = WeiboUtils.getCurrentUserName(mContext);
        postfixData = WeiboUtils.getEmailDomains(mContext);
    }
    
    public SuggestAdapter(Context mContext, int padding) {
        this(mContext);
        this.padding = padding;
    }

    @Override
    public int getCount() {
        return adapterData != null ? adapterData.size() : 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new HintFilter();
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return adapterData != null ? adapterData.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_auto_username, parent,
                    false);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.value);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mTextView.setText((String) getItem(position));
        mViewHolder.mTextView.setPadding(padding, 0, 0, 0);
        return convertView;
    }

    private static class ViewHolder {
        TextView mTextView;
    }

    private class HintFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults mFilterResults = new FilterResults();
            if (adapterData == null)
                adapterData = new ArrayList<String>();
            if (!TextUtils.isEmpty(prefix)) {
                ArrayList<String> values = adapterData;
                final int count = values.size();

                final ArrayList<String> newValues = new ArrayList<String>(count);
                String prefixData = prefix.toString();
                int hasAt = prefixData.lastIndexOf("@");
                int length = prefixData.length();
                if(hasAt >= 0){
                    String domain = prefixData.substring(hasAt,length);
                    String user = prefixData.substring(0,hasAt);
                    for (String tempUsername : postfixData) {
                        if (tempUsername.startsWith(domain)) {
                            newValues.add(user+tempUsername);
                        }
                    }
                }else {
                    for (String postfix : postfixData) {
                        newValues.add(prefixData + postfix);
                    }
                }
                if (lastUserNameFlag != null)
                    newValues.add(0, lastUserNameFlag);
                mFilterResults.values = newValues;
                mFilterResults.count = newValues.size();
            }

            return mFilterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapterData = (ArrayList<String>) results.values;
            if (results.count > 0) 
                notifyDataSetChanged();
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
