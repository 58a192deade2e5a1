/*
 * Row of a chart list that inflates list_item_linechart and gives its LineChart the LineData
 * passed in at construction.
 */
package com.garvitor.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telraro.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

/**
 * 折线图一项：list_item_linechart中的chart显示给定的数据
 */
public class LineChartItem extends ChartItem {

    private LineData data;

    public LineChartItem(LineData data, Context c) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        // Every line-chart row reports type 0, so rows of this type may be recycled for one
        // another.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, Context c) {
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
        }
        LineChart chart = (LineChart) convertView.findViewById(R.id.chart);
        // Set on every bind, because a recycled row may still hold another item's data.
        chart.setData(data);
        return convertView;
    }
}
