/*
 * Wraps a list of CharData points, all belonging to one subject's chart.
 */
package com.garvitor.chart;

import java.util.List;

/**
 * 一门科目的全部成绩点
 */
public class CharDataBig {

    private List<CharData> data;

    public List<CharData> getData() {
        return data;
    }

    public void setData(List<CharData> data) {
        this.data = data;
    }

}
