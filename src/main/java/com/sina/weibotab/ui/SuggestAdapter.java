/*
 * Suggests completions for typed text by joining it with each entry of a suffix list from
 * WeiboUtils.getEmailDomains, with the name from WeiboUtils.getCurrentUserName placed first.
 * HintFilter computes the list in performFiltering and publishResults stores it in adapterData,
 * which getCount, getItem and getView read. Each row is one TextView whose left padding comes from
 * the optional constructor argument.
 */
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
    /**
     * When non-null it heads every non-empty result list.
     */
    private final String lastUserNameFlag;
    // 提示用户名联想词组（不包括@前面的字符串）
    private final ArrayList<String> postfixData;
    private HintFilter filter;
    /**
     * Stays 0 unless the two-argument constructor is used.
     */
    private int padding;

    public SuggestAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from(context);
        lastUserNameFlag = WeiboUtils.getCurrentUserName(context);
        postfixData = WeiboUtils.getEmailDomains(context);
    }
    
    public SuggestAdapter(Context context, int padding) {
        this(context);
        this.padding = padding;
    }

    @Override
    public int getCount() {
        // adapterData is null before the first filtering and after an empty result, giving a count
        // of 0.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_auto_username, parent,
                    false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView
                    .findViewById(R.id.value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTextView.setText((String) getItem(position));
        holder.mTextView.setPadding(padding, 0, 0, 0);
        return convertView;
    }

    private static class ViewHolder {
        TextView mTextView;
    }

    private class HintFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (adapterData == null)
                adapterData = new ArrayList<String>();
            if (!TextUtils.isEmpty(prefix)) {
                ArrayList<String> values = adapterData;
                final int count = values.size();

                final ArrayList<String> newValues = new ArrayList<String>(count);
                String prefixData = prefix.toString();
                int atIndex = prefixData.lastIndexOf("@");
                int length = prefixData.length();
                if(atIndex >= 0){
                    String domain = prefixData.substring(atIndex,length);
                    String user = prefixData.substring(0,atIndex);
                    for (String postfix : postfixData) {
                        if (postfix.startsWith(domain)) {
                            newValues.add(user+postfix);
                        }
                    }
                }else {
                    for (String postfix : postfixData) {
                        newValues.add(prefixData + postfix);
                    }
                }
                if (lastUserNameFlag != null)
                    newValues.add(0, lastUserNameFlag);
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of 0 leaves adapterData null and invalidates the list; any other count
            // refreshes it.
            adapterData = (ArrayList<String>) results.values;
            if (results.count > 0) 
                notifyDataSetChanged();
            else {
                notifyDataSetInvalidated();
            }
        }
    }
}
