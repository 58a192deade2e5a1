/*
 * Grid adapter that sizes each cell from the screen width and fills it from a list of maps keyed
 * ItemText, ItemImage and ItemJF. The three constructors differ only in which of bk, x and y they
 * set. getView divides by y, so y must be nonzero before the grid draws; integer division by zero
 * throws ArithmeticException. Rows reuse a ViewHolder stored as the view's tag, which avoids
 * repeated findViewById calls.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Constant;

import java.util.List;
import java.util.Map;

public class JfdhGridViewAdapter extends BaseAdapter {
    List menuList;
    private LayoutInflater inflater;
    int bk;
    int x;
    int y;

    private class ViewHolder {
        TextView tv;
        ImageView xv;
        TextView jf;
    }

    public JfdhGridViewAdapter(Context context, List meumList) {
        inflater = LayoutInflater.from(context);
        this.menuList = meumList;
    }

    public JfdhGridViewAdapter(Context context, List meumList, int bk) {
        inflater = LayoutInflater.from(context);
        this.menuList = meumList;
        this.bk = bk;
    }

    public JfdhGridViewAdapter(Context context, List meumList, int bk, int x, int y) {
        inflater = LayoutInflater.from(context);
        this.menuList = meumList;
        this.bk = bk;
        this.x = x;
        this.y = y;
    }

    public int getCount() {
        return menuList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: displayWidth 1080, x 4, bk 10 and y 3 give (1080 - 40) / 3 = 346 by integer
        // division. hi is then (int)(346 / 0.71) = 487.
        int wh = (Constant.displayWidth - x * bk) / y;
        int hi = (int) ((wh) / 0.71);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.account_jfdh_menu_item, null);
            holder.tv = (TextView) convertView.findViewById(R.id.itemText);
            holder.xv = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.jf = (TextView) convertView.findViewById(R.id.xyjftextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, reused cells included, so a new bk set through setBk takes effect
        // when the grid next redraws.
        convertView.setLayoutParams(new AbsListView.LayoutParams(wh,hi));
        // Each element must be a Map. The ItemImage value is unboxed into a drawable resource id,
        // so a missing key throws NullPointerException at setImageResource.
        String text = (String) ((Map) menuList.get(position)).get("ItemText");
        Integer img = (Integer) ((Map) menuList.get(position)).get("ItemImage");
        String jf = (String) ((Map) menuList.get(position)).get("ItemJF");
        holder.tv.setText(text);
        holder.xv.setImageResource(img);
        holder.jf.setText(jf);
        return convertView;
    }

    public int getBk() {
        return bk;
    }

    public void setBk(int bk) {
        this.bk = bk;
    }
}
