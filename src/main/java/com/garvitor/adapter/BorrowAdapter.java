/*
 * Feeds a list view with rows built from a list of Borrow entities. getCount reports the list
 * size, and getView inflates or reuses an item_borrow row and fills its name, price and time texts
 * plus two status labels. Each status label is green on one background when its flag on the entity
 * is true, and grey on another background when it is false.
 */
package com.garvitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.Borrow;

import java.util.List;

/**
 * 项目名: telraro
 * 文件名: BorrowAdapter
 *
 */
public class BorrowAdapter extends BaseAdapter {

    private Context context;//上下文对象
    private List<Borrow> borrowList;//列表数据集合

    public List<Borrow> getBorrowList() {
        return borrowList;
    }

    /**
     * Stores the reference without notifying observers, so the caller must call
     * notifyDataSetChanged afterwards for the list view to redraw.
     */
    public void setBorrowList(List<Borrow> borrowList) {
        this.borrowList = borrowList;
    }

    /**
     * 构造函数
     */
    public BorrowAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取列表项的个数
     *
     * @see BaseAdapter.getCount
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before data arrives.
        return null == borrowList ? 0 : borrowList.size();
    }

    /**
     * 获取列表项
     *
     * @see BaseAdapter.getItem
     */
    @Override
    public Object getItem(int position) {
        // Returns the boxed position, or 0 for a null list, rather than the Borrow. To reach the
        // entity, use getBorrowList().get(position).
        return null == borrowList ? 0 : position;
    }

    /**
     * 获取列表项id
     *
     * @see BaseAdapter.getItemId
     */
    @Override
    public long getItemId(int position) {
        return null == borrowList ? 0 : position;
    }

    /**
     * 获取视图
     *
     * @see BaseAdapter.getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when the list view offers no recycled row. A reused row still carries
            // the previous item's texts and colours, so every field below is set on each call.
            convertView = View.inflate(context, R.layout.item_borrow, null);
        }

        TextView textName = convertView.findViewById(R.id.textName);
        TextView textPrice = convertView.findViewById(R.id.textPrice);
        TextView textTime = convertView.findViewById(R.id.textTime);
        TextView textShenpi = convertView.findViewById(R.id.textShenpi);
        TextView textShenji = convertView.findViewById(R.id.textShenji);

        // Reads the list directly, because getView is only asked for positions below getCount,
        // which is 0 while the list is null.
        Borrow borrow = borrowList.get(position);

        textName.setText(borrow.getName());
        textPrice.setText(borrow.getPrice());
        textTime.setText(borrow.getTime());

        // Both branches set colour, text and background together, so a recycled row that showed
        // the opposite state is fully overwritten.
        if (borrow.isShenji()) {
            textShenji.setTextColor(Color.GREEN);
            textShenji.setText(borrow.getTextName());
            textShenji.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.shape_borrow));

        } else {
            textShenji.setTextColor(Color.GRAY);
            textShenji.setText(borrow.getTextName());
            textShenji.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.shape_noborrow));
        }

        if (borrow.isShenpi()) {
            textShenpi.setTextColor(Color.GREEN);
            textShenpi.setText(borrow.getSpName());
            textShenpi.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.shape_borrow));

        } else {
            textShenpi.setTextColor(Color.GRAY);
            textShenpi.setText(borrow.getSpName());
            textShenpi.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.shape_noborrow));
        }

        return convertView;
    }
}
