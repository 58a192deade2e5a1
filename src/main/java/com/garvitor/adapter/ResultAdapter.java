/*
 * Shows a list of Daishou entities, each row giving a name and two amounts whose label prefixes
 * depend on currentIndex. The caller sets the list and the index before asking the view to
 * refresh. getItem returns the entity itself, or null when no list is set.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Daishou;

import java.util.List;

public class ResultAdapter extends BaseAdapter {

    private Context context;//上下文对象
    private List<Daishou> daishouList;//列表数据集合

    /**
     * Selects the label set in getView, where 0 to 3 each have their own prefixes. The value is
     * read on every getView, so changing it needs notifyDataSetChanged to relabel visible rows.
     */
    private int currentIndex;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<Daishou> getDaishouList() {
        return daishouList;
    }

    public void setDaishouList(List<Daishou> daishouList) {
        this.daishouList = daishouList;
    }

    public ResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return null == daishouList ? 0 : daishouList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == daishouList ? null : daishouList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when no recycled row is offered, so the texts below are always
            // rewritten onto whichever row is returned.
            convertView = View.inflate(context, R.layout.item_search_result, null);
        }

        TextView schoolName = convertView.findViewById(R.id.schoolName);
        TextView price = convertView.findViewById(R.id.price);
        TextView getprice = convertView.findViewById(R.id.getprice);
        TextView test = convertView.findViewById(R.id.test);

        Daishou daishou = daishouList.get(position);

        schoolName.setText(daishou.getName());
        //根据currentIndex对学费和代收进行不同的命名。
        switch (currentIndex) {
            // Cases 0 to 2 hide the test view and case 3 shows it. Visibility is set in each case
            // because a recycled row may come from a different case. Example: currentIndex 3 fills
            // all three texts and makes test visible.
            case 0:
                price.setText("学费:" + daishou.getXuefei());
                getprice.setText("代收:" + daishou.getDaishou());
                test.setVisibility(View.GONE);
                break;
            case 1:
                price.setText("新生:" + daishou.getXuefei());
                getprice.setText("续费:" + daishou.getDaishou());
                test.setVisibility(View.GONE);
                break;
            case 2:
                price.setText("回访:" + daishou.getXuefei());
                getprice.setText("资询:" + daishou.getDaishou());
                test.setVisibility(View.GONE);
                break;
            case 3:
                price.setText("预约:" + daishou.getXuefei());
                getprice.setText("新签:" + daishou.getDaishou());
                test.setText("测试:" + daishou.getTest());
                test.setVisibility(View.VISIBLE);
                break;
            // Index 4, like any value outside 0 to 3, sets no amount texts and leaves test's
            // visibility as the row had it.
            case 4:
                break;
        }

        // Applied after the switch so the second amount is red for every index.
        getprice.setTextColor(Color.RED);

        return convertView;
    }
}
