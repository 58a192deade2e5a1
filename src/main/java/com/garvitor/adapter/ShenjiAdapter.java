/*
 * Binds a list of Shenji entities to rows of the item_shenpi layout, writing each entity's title,
 * content and time into the row's three text views. The caller supplies the list through
 * setshenjiList and must call notifyDataSetChanged for the change to show. A null list reports
 * zero rows.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Shenji;

import java.util.List;

/**
 * 项目名: telraro
 * 文件名: ShenjiAdapter
 */
public class ShenjiAdapter extends BaseAdapter {

    private Context context;//上下文对象
    private List<Shenji> shenjiList;//列表数据集合

    public List<Shenji> getshenjiList() {
        return shenjiList;
    }

    public void setshenjiList(List<Shenji> shenjiList) {
        this.shenjiList = shenjiList;
    }

    /**
     * 构造函数
     */
    public ShenjiAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取列表项的个数
     *
     * @see BaseAdapter.getCount
     */
    @Override
    public int getCount() {
        return null == shenjiList ? 0 : shenjiList.size();
    }

    /**
     * 获取列表项
     *
     * @see BaseAdapter.getItem
     */
    @Override
    public Object getItem(int position) {
        // Returns the entity itself, or null before a list is set. The position must be below
        // getCount, or List.get throws.
        return null == shenjiList ? null : shenjiList.get(position);
    }

    /**
     * 获取列表项id
     *
     * @see BaseAdapter.getItemId
     */
    @Override
    public long getItemId(int position) {
        return null == shenjiList ? 0 : position;
    }

    /**
     * 获取视图
     *
     * @see BaseAdapter.getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only without a recycled row. All three texts are rewritten below, so reused
            // rows show no stale data.
            convertView = View.inflate(context, R.layout.item_shenpi, null);
        }

        TextView textTitle = convertView.findViewById(R.id.textTitle);
        TextView textContent = convertView.findViewById(R.id.textContent);
        TextView textTime = convertView.findViewById(R.id.textTime);

        // No null check is needed, because getView is only reached for positions under getCount,
        // which is 0 while the list is null.
        Shenji shenji = shenjiList.get(position);

        textTitle.setText(shenji.getTitle());
        textContent.setText(shenji.getContent());
        textTime.setText(shenji.getTime());

        return convertView;
    }
}
