/*
 * Binds a list of Shenpi entities to item_shenpi rows, writing each entity's title, content and
 * time on every getView call so recycled rows keep no old values. A null list counts as empty,
 * getItem hands back the entity, and the caller must call notifyDataSetChanged after
 * setShenpiList.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Shenpi;

import java.util.List;

public class ShenpiAdapter extends BaseAdapter {
    private Context context;//上下文对象
    private List<Shenpi> shenpiList;//列表数据集合

    public List<Shenpi> getShenpiList() {
        return shenpiList;
    }

    public void setShenpiList(List<Shenpi> shenpiList) {
        this.shenpiList = shenpiList;
    }

    /**
     * 构造函数
     */
    public ShenpiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == shenpiList ? 0 : shenpiList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == shenpiList ? null : shenpiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return null == shenpiList ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list view has none to recycle.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shenpi, null);
        }

        TextView textTitle = convertView.findViewById(R.id.textTitle);
        TextView textContent = convertView.findViewById(R.id.textContent);
        TextView textTime = convertView.findViewById(R.id.textTime);

        convertView.findViewById(R.id.view_tips);

        // Needs no null check, because getView is only called for positions under getCount, which
        // is 0 while the list is null.
        Shenpi shenpi = shenpiList.get(position);

        textTitle.setText(shenpi.getTitle());
        textContent.setText(shenpi.getContent());
        textTime.setText(shenpi.getTime());
        return convertView;
    }
}
