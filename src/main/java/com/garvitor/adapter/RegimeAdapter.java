/*
 * Lists Regime entries, inflating item_regime rows for the title, department and upload time; the
 * data arrives through setDataList after construction.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Regime;

import java.util.List;

/**
 * 制度文件列表：每行显示文件名、部门和上传时间。
 */
public class RegimeAdapter extends BaseAdapter {
    private Context context;//上下文对象
    private List<Regime> dataList;//列表数据集合

    public RegimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the new data only once the caller
     * notifies the adapter.
     */
    public void setDataList(List<Regime> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // Before setDataList is called the list is null and the view shows no rows.
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_regime, null);
        }
        // textContent shows the department rather than any body text, since Regime holds no
        // content field.
        Regime regime = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.textTitle)).setText(regime.getTitle());
        ((TextView) convertView.findViewById(R.id.textContent)).setText(regime.getDepartment());
        ((TextView) convertView.findViewById(R.id.textTime)).setText(regime.getTime());
        return convertView;
    }
}
