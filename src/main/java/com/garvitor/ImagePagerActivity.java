/*
 * Shows the URLs in "image_urls" as a swipeable Gallery, one picture per item, and keeps an
 * "n/total" counter in step with the selected item. Each item shows a loading view until the image
 * loader reports success or failure.
 */
package com.garvitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.telraro.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片查看：左右滑动浏览image_urls，从image_index那张开始
 */
@SuppressWarnings("deprecation")
public class ImagePagerActivity extends Activity {
	private Gallery pager;
	private TextView indicator;
	/**
	 * Read once from the intent; the item count and the counter both use its length, so the extra
	 * must be present.
	 */
	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		// Zero-based start position, 0 when the extra is absent.
		int index = getIntent().getIntExtra("image_index", 0);
		pager = (Gallery) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				indicator.setText((position + 1) + "/" + urls.length);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		pager.setSelection(index);
		// The counter is set here too, so it is right before any selection callback: index 2 of 5
		// URLs shows 3/5.
		indicator.setText((index + 1) + "/" + urls.length);
	}

	private class ImagePagerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled item view is reused; only a fresh one is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(ImagePagerActivity.this)
						.inflate(R.layout.image_detail_fragment, parent, false);
			}
			final View loading = convertView.findViewById(R.id.loading);
			// Reset to visible on every bind, since a reused view may still have it hidden from an
			// earlier image.
			loading.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(urls[position],
					(ImageView) convertView.findViewById(R.id.image), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// Success and failure both hide the spinner, so a failed URL leaves
							// the item blank rather than loading forever.
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}
					});
			return convertView;
		}
	}
}
