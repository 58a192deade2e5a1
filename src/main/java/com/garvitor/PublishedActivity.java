package com.garvitor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.adapter.PublishedGridAdapter;
import com.garvitor.util.Bimp;

import java.io.IOException;

import norritia.NorriTia;

/**
 * Uploads the class card of one class: one picture, the class time as it was held (Modifyclass)
 * and whether a subsidy is asked for (ApplySubsidy), kept in the prefs UserShPre that NorriTia
 * sends. A tap on a picture takes it back; the add tile hands over to the album picker, which
 * starts this screen again with the picture.
 */
public class PublishedActivity extends Activity {
	private GridView noScrollgridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "上传课时卡", KeShiKaActivity.class, "上传", ClassPlanActivity.class);
		setContentView(R.layout.activity_selectimg);
		final SharedPreferences sp = getSharedPreferences("UserShPre", MODE_PRIVATE);
		// Not back from the picker: a new upload.
		if (!Bimp.act_bool) {
			Bimp.paths.clear();
			sp.edit().putString("Modifyclass", getIntent().getStringExtra("SchoolDate") + " "
					+ getIntent().getStringExtra("SchoolTime")).putString("ApplySubsidy", "0").commit();
		}
		Bimp.act_bool = false;
		TextView modify = (TextView) findViewById(R.id.txt_modify_class);
		modify.setText(sp.getString("Modifyclass", ""));
		modify.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				sp.edit().putString("Modifyclass", s.toString().trim()).commit();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		CheckBox subsidy = (CheckBox) findViewById(R.id.cb_subsidy);
		subsidy.setChecked("1".equals(sp.getString("ApplySubsidy", "")));
		subsidy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				sp.edit().putString("ApplySubsidy", isChecked ? "1" : "0").commit();
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < Bimp.bmp.size()) {
					Bimp.paths.remove(position);
					loadImg(PublishedActivity.this, noScrollgridview, 1);
					return;
				}
				Bimp.act_bool = true;
				Intent intent = new Intent(PublishedActivity.this, SelectPictureActivity.class);
				intent.putExtra("arg", getIntent().getStringExtra("arg"));
				intent.putExtra("flag", 0);
				intent.putExtra("ClassTable", getIntent().getStringExtra("ClassTable"));
				intent.putExtra("SchoolDate", getIntent().getStringExtra("SchoolDate"));
				intent.putExtra("SchoolTime", getIntent().getStringExtra("SchoolTime"));
				startActivity(intent);
				finish();
			}
		});
		loadImg(this, noScrollgridview, 1);
	}

	/**
	 * Puts the chosen pictures in the screen's own intent as NorriTia sends them ("img", "count";
	 * Bimp.max) and shows them, with the add tile while fewer than most are chosen.
	 */
	static void loadImg(Activity activity, GridView grid, int most) {
		try {
			activity.getIntent().putExtra("img", Bimp.loadImg());
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.getIntent().putExtra("count", Bimp.max);
		grid.setAdapter(new PublishedGridAdapter(activity, most));
	}
}
