/*
 * Feeds a grid of image cells from a list of string maps, one map per position. Each cell's image
 * is loaded asynchronously by Universal Image Loader from that map's "PhaseMaterialUrl" value.
 * Cells are recycled through a ViewHolder kept in the view's tag, so inflation and view lookups
 * happen once per cell view rather than once per bind.
 */
package com.garvitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class MonthGridViewAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference, not a copy, so entries the owner adds later appear
	 * once the grid is given this adapter or notified.
	 */
	private List<HashMap<String, String>> dateList;

    public MonthGridViewAdapter(Context context, List<HashMap<String, String>> list) {
        this.inflater = LayoutInflater.from(context);
        this.dateList = list;
    }

    @Override  
    public int getCount() {  
        return dateList.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return dateList.get(position);  
    }
    
    @Override  
    public long getItemId(int position) {  
        // Ids are plain positions, so they identify an item only while the list order is
        // unchanged.
        return position;  
     }
    
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell is available. Otherwise the holder stored in
        // its tag is reused, which relies on every recycled view having come from this method.
        if (convertView == null) {
            holder = new ViewHolder();  
            convertView = inflater.inflate(R.layout.meun_item, null);
        	holder.tv = (TextView) convertView.findViewById(R.id.menu);
        	holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        // The URL is looked up on every bind, so a recycled ImageView is pointed at the new
        // position's image. A map without the key passes null as the URI.
        ImageLoader.getInstance().displayImage(dateList.get(position).get("PhaseMaterialUrl"), holder.image, new SimpleImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                // Every failure type falls through with no action, so the cell keeps whatever the
                // loader itself shows on failure.
                switch (failReason.getType()) {
                
                case IO_ERROR:// 加载失败，图片被删除或者未下载到本地
                    break;
                case DECODING_ERROR:// 解码错，图片不完整或者损坏
                    break;
                case NETWORK_DENIED:// 无网络，手机没有允许该应用的网络权限
                    break;
                case OUT_OF_MEMORY:// 在加载网络图片的时候，内存耗尽
                    break;
                case UNKNOWN:// 未知错误
                    break;
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
            }
        });
        
        return convertView;
      }

      private class ViewHolder {  
        TextView tv;
        ImageView image;
      }
}
