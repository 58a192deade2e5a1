/*
 * Serializable pair of string fields, hour and index, with plain getters and setters and no
 * validation.
 */
package com.garvitor.chart;

import java.io.Serializable;

public class CharData implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable while the fields keep their names and types.
     */
    private static final long serialVersionUID = 1L;

    private String hour;
    private String index;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

}
