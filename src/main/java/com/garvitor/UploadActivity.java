/*
 * Collects a monthly document upload: three list-chosen fields, two free-text fields and a picture
 * grid, all written straight into the static UploadConfig and Bimp state so they survive this
 * screen being finished and restarted by the album picker. onCreate first decides, from
 * Bimp.act_bool, whether to clear the chosen paths or keep them. It then fills every field from
 * UploadConfig. Last, it wires the grid so that a picture tile removes that picture and the
 * trailing tile starts SelectPictureActivity with flag 2.
 */
package com.garvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.util.Bimp;
import com.garvitor.util.UploadConfig;

import norritia.NorriTia;

/**
 * Uploads monthly documents: pictures of any number, with the stage, grade, month, name and
 * remark of the form (kept in UploadConfig, which NorriTia sends). A tap on a picture takes it
 * back; the add tile hands over to the album picker, which starts this screen again.
 */
public class UploadActivity extends Activity {
	/**
	 * The order of each list matters: choose stores the 1-based position, so reordering entries
	 * changes the meaning of values already held in UploadConfig.
	 */
	private static final String[] STAGES = { "小学", "初中", "高中" };
	private static final String[] GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级",
			"六年级", "初一", "初二", "初三", "高一", "高二", "高三" };
	private static final String[] MONTHS = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };
	private GridView noScrollgridview;
	private EditText edtName, edtRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "上传月度文档", MainActivity.class, "上传", MainActivity.class);
		setContentView(R.layout.activity_upload);
		// Not back from the picker: a new upload.
		if (!Bimp.act_bool) {
			Bimp.paths.clear();
		}
		// Cleared at once so that the next start that does not come from the picker wipes the old
		// paths again.
		Bimp.act_bool = false;
		choose(R.id.txt_edustage, STAGES, UploadConfig.ClassStageOid);
		choose(R.id.txt_gread, GRADES, UploadConfig.ClassGradeOid);
		choose(R.id.txt_yuefen, MONTHS, UploadConfig.DocMonth);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtRemark = (EditText) findViewById(R.id.edt_remark);
		// Restoring the saved text is what keeps the form filled when the picker restarts this
		// screen.
		edtName.setText(UploadConfig.DocName);
		edtRemark.setText(UploadConfig.Remark);
		// One watcher serves both fields and rewrites both trimmed values whichever field changed,
		// so UploadConfig always matches the screen.
		TextWatcher watcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				UploadConfig.DocName = edtName.getText().toString().trim();
				UploadConfig.Remark = edtRemark.getText().toString().trim();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		edtName.addTextChangedListener(watcher);
		edtRemark.addTextChangedListener(watcher);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below the loaded-picture count are pictures; the position after them
				// is the add tile that PublishedGridAdapter appends.
				if (position < Bimp.bmp.size()) {
					Bimp.paths.remove(position);
					// Integer.MAX_VALUE is the limit passed here, so the count of pictures is
					// never capped.
					PublishedActivity.loadImg(UploadActivity.this, noScrollgridview, Integer.MAX_VALUE);
					return;
				}
				// Set before leaving so the restarted screen keeps Bimp.paths instead of clearing
				// them.
				Bimp.act_bool = true;
				Intent intent = new Intent(UploadActivity.this, SelectPictureActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
				// Finished because the picker starts a fresh instance of this screen rather than
				// returning to this one.
				finish();
			}
		});
		PublishedActivity.loadImg(this, noScrollgridview, Integer.MAX_VALUE);
	}

	/** A form line chosen from a list; the value kept is the item's number in the list, from 1. */
	private void choose(int viewId, final String[] items, String value) {
		final TextView view = (TextView) findViewById(viewId);
		// An empty value means nothing has been chosen yet; otherwise the stored number indexes
		// the list, e.g. "3" with STAGES shows items[2], 高中.
		view.setText("".equals(value) ? "" : items[Integer.parseInt(value) - 1]);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(UploadActivity.this).setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is 0-based, so tapping 二年级 (which 1) stores "2".
								String value = "" + (which + 1);
								// The arrays are told apart by identity, which works only because
								// every caller passes one of the three constant arrays itself.
								if (items == STAGES) {
									UploadConfig.ClassStageOid = value;
								} else if (items == GRADES) {
									UploadConfig.ClassGradeOid = value;
								} else {
									UploadConfig.DocMonth = value;
								}
								view.setText(items[which]);
							}
						}).show();
			}
		});
	}
}
