/*
 * Collects a discount-lesson form (name, subject, class hours, date, gift count and gift object)
 * and submits it to the server in one GET request. On create, the subject list is fetched into the
 * shared list, which feeds the subject picker; once that request finishes, the gift-object picker
 * is given the same list. Each picker is an overlay panel with a search box: opening one shows the
 * mask layout and hides the form and button layouts, and confirm or cancel restores them. Submit
 * runs isCheck first and only sends the request when every field is filled.
 */
package com.garvitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.dialog.DialogComplain;
import com.garvitor.pickerscrollview.bean.Pickers;
import com.garvitor.pickerscrollview.views.PickerScrollView;
import com.garvitor.util.ClearEditText;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class LessonPeriodActivity extends Activity {

	private TextView name, subject, time, giveObj;
	private EditText classHour, num;
	private Button bt_subject_yes, bt_giveObj_yes, bt_subject_no, bt_giveObj_no;
	private ClearEditText mClearEditText, mClearEditTextTow;// 搜索框
	private LinearLayout tiao, pickerx_giveobj, buttonLayout, formLayout,
			pickerMaskLayout, pickerx_subject;
	private PickerScrollView pickerx_subjectview, pickerx_giveobjview;
	/**
	 * Single source for both pickers and both search filters; it is only appended to, by
	 * initDataSubject, so the filters always search the full fetched set.
	 */
	private List<Pickers> list = new ArrayList<Pickers>();
	private TextView text_tishi;
	private Button submit;
	private LinearLayout focusable_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "优惠课时", MainActivity.class);
		setContentView(R.layout.activity_lesson_period);
		name = (TextView) findViewById(R.id.name);
		subject = (TextView) findViewById(R.id.subject);
		classHour = (EditText) findViewById(R.id.classHour);
		time = (TextView) findViewById(R.id.time);
		num = (EditText) findViewById(R.id.num);
		giveObj = (TextView) findViewById(R.id.giveObj);

		// Order matters: initView looks up the panels and buttons that initLinstener attaches to,
		// and initDataSubject writes into pickerx_subjectview, which initView assigns.
		initView();
		initLinstener();
		initDataSubject();

		// Uses the window token of focusable_layout, which only exists after initView, to keep the
		// soft keyboard closed when the form opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(focusable_layout.getWindowToken(), 0);

	}

	/**
	 * Opens a date dialog preset to today and writes the chosen date into the time field as
	 * yyyy-MM-dd, the format the submit handler later strips of dashes.
	 */
	public void timeClick(View v) {
		Calendar c = Calendar.getInstance();
		int mYear, mMonth, mDay;
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Calendar months are zero-based, so 1 is added; month and day are
						// zero-padded, e.g. monthOfYear 2 gives "03" and dayOfMonth 7 gives "07".
						String month = String.valueOf(new Integer(
								monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1)
								: (monthOfYear + 1));
						String day = String
								.valueOf(new Integer(dayOfMonth) < 10 ? "0"
										+ dayOfMonth : dayOfMonth);
						time.setText(new StringBuilder().append(year)
								.append("-").append(month).append("-")
								.append(day));
					}
				}, mYear, mMonth, mDay);
		dpd.show();

	}

	/**
	 * Checks the six fields in form order and writes only the first missing field's message into
	 * text_tishi; returns true only when none is empty. Only emptiness is tested, so a field
	 * holding spaces passes.
	 */
	private boolean isCheck() {
		boolean flag = false;
		String namestr = name.getText().toString();
		String subjectstr = subject.getText().toString();
		String classhourstr = classHour.getText().toString();
		String timestr = time.getText().toString();
		String numstr = num.getText().toString();
		String giveobjstr = giveObj.getText().toString();

		if (namestr.isEmpty()) {
			text_tishi.setText("请填写名字!");
		} else if (subjectstr.isEmpty()) {
			text_tishi.setText("请选择缴费科目!");
		} else if (classhourstr.isEmpty()) {
			text_tishi.setText("请选择缴费课时!");
		} else if (timestr.isEmpty()) {
			text_tishi.setText("请选择缴费时间!");
		} else if (numstr.isEmpty()) {
			text_tishi.setText("请选择赠课数量!");
		} else if (giveobjstr.isEmpty()) {
			text_tishi.setText("请选择赠课!");
		} else {
			flag = true;
		}
		return flag;

	}

	private void initView() {
		focusable_layout = (LinearLayout) findViewById(R.id.focusable_layout);
		pickerx_subject = (LinearLayout) findViewById(R.id.pickerx_subject);
		pickerx_giveobj = (LinearLayout) findViewById(R.id.pickerx_giveobj);

		bt_subject_yes = (Button) pickerx_subject.findViewById(R.id.picker_yes);
		bt_giveObj_yes = (Button) pickerx_giveobj.findViewById(R.id.picker_yes);

		bt_subject_no = (Button) pickerx_subject.findViewById(R.id.picker_no);
		bt_giveObj_no = (Button) pickerx_giveobj.findViewById(R.id.picker_no);

		tiao = (LinearLayout) findViewById(R.id.tiao);
		buttonLayout = (LinearLayout) findViewById(R.id.t);
		formLayout = (LinearLayout) findViewById(R.id.k);
		pickerMaskLayout = (LinearLayout) findViewById(R.id.a);

		pickerx_subjectview = (PickerScrollView) pickerx_subject
				.findViewById(R.id.pickerx_subjectview);
		pickerx_giveobjview = (PickerScrollView) pickerx_giveobj
				.findViewById(R.id.pickerx_giveobjview);

		mClearEditTextTow = (ClearEditText) pickerx_giveobj
				.findViewById(R.id.sreach_edit_tow);

		// Refilters the gift-object picker on every keystroke in its panel's search box.
		mClearEditTextTow.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Logger.v("tag", "====" + s.toString());
				filterDataTow(s.toString());
			}
		});
		mClearEditText = (ClearEditText) pickerx_subject
				.findViewById(R.id.sreach_edit);

		// Refilters the subject picker on every keystroke in its panel's search box.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Logger.v("tag", "====" + s.toString());
				filterData(s.toString());

			}
		});

		text_tishi = (TextView) findViewById(R.id.text_tishi);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the previous validation message so a stale hint is not left when the form
				// now passes.
				text_tishi.setText("");
				if (isCheck()) {
					AsyncHttpClient client = new AsyncHttpClient();
					// Seven fields joined by ';' after "DISCOUNTCLASS/": Constant.returnRes, name,
					// subject, class hours, date, count, gift object. Only the free-text fields
					// are Uri-encoded. The date "yyyy-MM-dd" loses its dashes and gets "000000"
					// appended, giving fourteen digits: eight of date, six zeros.
					String url = HttpConUtil.POST_YHKS + "DISCOUNTCLASS/"
							+ Constant.returnRes + ";"
							+ Uri.encode(name.getText().toString()) + ";"
							+ Uri.encode(subject.getText().toString()) + ";"
							+ classHour.getText().toString() + ";"
							+ time.getText().toString().replace("-", "")
							+ "000000" + ";" + num.getText().toString() + ";"
							+ Uri.encode(giveObj.getText().toString());

					Logger.v(HttpConUtil.TAG, "URL=====" + url);
					client.get(url, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {

							try {
								JSONObject result = response
										.getJSONObject("DealDataResult");
								Logger.v(HttpConUtil.TAG,
										"response=====" + response.toString());
								String flag = result.getString("Flag");
								// Flag "0" means success: MainActivity is started with this
								// class's name under ACTIVITY_NAME_KEY, and this form is finished
								// so Back does not return to it. Any other flag shows the server's
								// ReturnRes in a DialogComplain.
								if ("0".equals(flag)) {
									Intent intent = new Intent(
											LessonPeriodActivity.this,
											MainActivity.class);
									intent.putExtra("ACTIVITY_NAME_KEY",
											LessonPeriodActivity.this.getClass()
													.getName());
									startActivity(intent);
									finish();
								} else {
									DialogComplain dialogComplain = new DialogComplain(
											LessonPeriodActivity.this,
											result.getString("ReturnRes") != null ? result
													.getString("ReturnRes")
													: "系统错误!");
									dialogComplain.show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
				}
			}
		});
	}

	@SuppressLint("ShowToast")
	private void filterData(String filterStr) {
		List<Pickers> listStr = new ArrayList<Pickers>();
		if (TextUtils.isEmpty(filterStr)) {
			listStr = list;
		} else {
			listStr.clear();
			for (Pickers info : list) {

				String name = info.getShowConetnt();
				if (name.contains(filterStr.toString())) {
					Logger.v("tag", "select====name======" + name);
					listStr.add(info);
				}

			}

		}
		Logger.v("tag", "select====list======" + listStr.size());

		if (listStr.size() != 0) {
			pickerx_subjectview.setData(listStr);
			pickerx_subjectview.setSelected(1);

		} else {
			Toast.makeText(this, "没有匹配的关键字", Toast.LENGTH_LONG).show();
		}

	}

	@SuppressLint("ShowToast")
	private void filterDataTow(String filterStr) {
		List<Pickers> listStr = new ArrayList<Pickers>();
		if (TextUtils.isEmpty(filterStr)) {
			listStr = list;
		} else {
			listStr.clear();
			for (Pickers info : list) {

				String name = info.getShowConetnt();
				if (name.contains(filterStr.toString())) {
					Logger.v("tag", "select====name======" + name);
					listStr.add(info);
				}

			}

		}
		Logger.v("tag", "select====list======" + listStr.size());

		if (listStr.size() != 0) {
			pickerx_giveobjview.setData(listStr);
			pickerx_giveobjview.setSelected(1);

		} else {
			Toast.makeText(this, "没有匹配的关键字", Toast.LENGTH_LONG).show();
		}

	}

	private void initLinstener() {
		// Tapping the subject field opens its picker panel over the mask and hides the form and
		// button layouts so only the panel is visible.
		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == subject) {
					pickerMaskLayout.setVisibility(View.VISIBLE);
					pickerx_subject.setVisibility(View.VISIBLE);
					formLayout.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.GONE);
				} else if (v == bt_subject_yes) {
					pickerx_subject.setVisibility(View.GONE);
				}

			}
		};

		subject.setOnClickListener(onclick);

		// Tapping the gift-object field opens that panel in the same way.
		View.OnClickListener onclickgive = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == giveObj) {
					pickerMaskLayout.setVisibility(View.VISIBLE);
					formLayout.setVisibility(View.GONE);
					buttonLayout.setVisibility(View.GONE);
					pickerx_giveobj.setVisibility(View.VISIBLE);

				} else if (v == bt_giveObj_yes) {
					pickerx_giveobj.setVisibility(View.GONE);
				}
			}
		};

		giveObj.setOnClickListener(onclickgive);

		// Shared by both cancel buttons: hides both panels and the mask, restores the form and
		// buttons, and also makes tiao visible; the chosen values stay unchanged.
		View.OnClickListener onclickno = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickerx_subject.setVisibility(View.GONE);
				pickerx_giveobj.setVisibility(View.GONE);

				pickerMaskLayout.setVisibility(View.GONE);
				formLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);
				tiao.setVisibility(View.VISIBLE);
			}
		};
		bt_subject_no.setOnClickListener(onclickno);
		bt_giveObj_no.setOnClickListener(onclickno);

		// Shared by both confirm buttons: copies the picker's selected string into the matching
		// field, hides its panel, and restores the form, buttons and mask state. Unlike cancel,
		// tiao is left as it is.
		View.OnClickListener onclicklistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bt_subject_yes == v) {
					pickerx_subject.setVisibility(View.GONE);
					subject.setText("" + pickerx_subjectview.getSelectString());
				}
				if (bt_giveObj_yes == v) {
					pickerx_giveobj.setVisibility(View.GONE);
					giveObj.setText("" + pickerx_giveobjview.getSelectString());
				}
				formLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);

				pickerMaskLayout.setVisibility(View.GONE);
			}
		};

		bt_subject_yes.setOnClickListener(onclicklistener);
		bt_giveObj_yes.setOnClickListener(onclicklistener);
	}

	/**
	 * Fetches subjects for Constant.returnRes. Each array element with Flag "0" adds one picker
	 * entry from AccountName and AccountOid; an element with Flag "1" adds four fixed names with
	 * ids "0" to "3". The picker is refreshed and index 1 selected after each addition.
	 */
	public void initDataSubject() {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_KMXX + Constant.returnRes;

		Logger.v(HttpConUtil.TAG, "URL=====" + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {

				try {
					JSONArray result = response
							.getJSONArray("SchoolAccountDetialResult");
					Logger.v(HttpConUtil.TAG,
							"response=====" + response.toString());
					JSONObject jo;
					String flag;
					for (int i = 0; i < result.length(); i++) {
						jo = (JSONObject) result.get(i);
						flag = jo.getString("Flag");
						if ("0".equals(flag)) {

							list.add(new Pickers(jo.getString("AccountName"),
									jo.getString("AccountOid")));
							pickerx_subjectview.setData(list);
							pickerx_subjectview.setSelected(1);
						} else if ("1".equals(flag)) {
							String[] name = { "科目一", "科目二", "科目三", "科目四" };
							for (int g = 0; g < name.length; g++) {
								list.add(new Pickers(name[g], new Integer(g).toString()));
							}
							pickerx_subjectview.setData(list);
							pickerx_subjectview.setSelected(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			// Runs after the request ends, so the gift-object picker is filled only after the
			// subject entries have been added.
			@Override
			public void onFinish() {
				super.onFinish();
				initDataGiveobjview();
			}
		});

	}

	/**
	 * Hands the gift-object picker the same list instance as the subject picker, so both offer the
	 * same entries.
	 */
	public void initDataGiveobjview() {
		pickerx_giveobjview.setData(list);
		pickerx_giveobjview.setSelected(1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lesson_period, menu);
		return true;
	}

	/**
	 * The settings item is consumed with no action; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
