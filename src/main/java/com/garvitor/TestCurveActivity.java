/*
 * Shows the subjects recorded for Constant.returnRes in a list and draws a line chart of one
 * subject's test scores. onCreate binds the views and calls getTestCurveService. That request
 * fills the parallel arrays textDate, textName and textValue and builds ListViewAdapter from them.
 * Its onFinish then calls getLineService for the first subject found. getLineService stores the
 * score points in info, and initChart turns them into a chart shown in listView1. Tapping a row
 * runs getLineService for that row's account oid and replaces accountOid and km.
 */
package com.garvitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.chart.CharData;
import com.garvitor.chart.CharDataBig;
import com.garvitor.chart.ChartItem;
import com.garvitor.chart.LineChartItem;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norritia.NorriTia;

public class TestCurveActivity extends Activity {
	ListView listView;
	ListView listView1;
	/**
	 * The three arrays are indexed together by list position and are replaced by each subject-list
	 * response. textDate holds account oids, not dates, and these oids are passed to
	 * getLineService on click.
	 */
	String[] textDate = new String[1];
	String[] textName = new String[1];
	String[] textValue = new String[1];
	private GraphicalView mChartView;
	/**
	 * Holds the points of the subject currently charted; getLineService replaces its data before
	 * calling initChart.
	 */
	private CharDataBig info = new CharDataBig();
	
	private List<String> accountOids;
	/**
	 * Used by generateDataLine as the data-set label; it takes the AccountName of the chosen
	 * subject.
	 */
	private String km = "";
	
	LinearLayout layout;
	String flag;
	String account;
	/**
	 * Stays null until a row with Flag "1" is parsed, so the first such row becomes the default
	 * subject charted in onFinish.
	 */
	String accountOid;
	String rowAccountOid;
	String testingNums;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "测试曲线", MainActivity.class);
		// 此处进行设置要用的listview
		setContentView(R.layout.activity_test_curve);
		listView = (ListView) findViewById(R.id.testCurveListView);
		listView1 = (ListView) findViewById(R.id.listView1);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		layout = (LinearLayout) findViewById(R.id.chart);
		
		// Only starts the request chain; the list and chart appear later, when the responses are
		// handled.
		getTestCurveService();
	}
	
	
	// 用当前科目的成绩数据生成折线图
	void initChart() {

		// The single LineChartItem is wrapped in a list so it can be shown through a ListView
		// adapter. Each call sets a new adapter, replacing the previous chart.
		ArrayList<ChartItem> list = new ArrayList<ChartItem>();
		
		list.add(new LineChartItem(generateDataLine(0), getApplicationContext()));
		
      
		ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
		listView1.setAdapter(cda);
	}
	
	
  /**
   * Each CharData becomes an Entry whose y value is getIndex parsed as a float and whose x index
   * is its position. getMonths supplies the x labels in the same order, so label i sits under
   * entry i. For example, scores "85" and "90" give Entry(85, 0) and Entry(90, 1).
   */
  private LineData generateDataLine(int cnt) {
      
      ArrayList<Entry> e1 = new ArrayList<Entry>();

      for (int i = 0; i < info.getData().size(); i++) {
          e1.add(new Entry(Float.parseFloat(info.getData().get(i).getIndex()), i));
      }

      
      LineDataSet d1 = new LineDataSet(e1, km);
      d1.setLineWidth(2.0f);
      d1.setCircleSize(3.5f);
      d1.setHighLightColor(Color.rgb(0, 166, 233));
      d1.setDrawValues(false);

      ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
      sets.add(d1);

      LineData cd = new LineData(getMonths(info.getData()), sets);
      return cd;
  }
  
  /**
   * adapter that supports 3 different item types
   */
  private class ChartDataAdapter extends ArrayAdapter<ChartItem> {
      
      public ChartDataAdapter(Context context, List<ChartItem> objects) {
          super(context, 0, objects);
      }
      
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          // Each ChartItem builds its own view and type. ListView requires every getItemViewType
          // result to be below getViewTypeCount, so item types must stay in 0 to 2.
          return getItem(position).getView(position, convertView, getContext());
      }

      @Override
      public int getItemViewType(int position) {
          return getItem(position).getItemType();
      }

      @Override
      public int getViewTypeCount() {
          return 3;   // we have 3 different item-types
      }
  }
  
  /**
   * Builds every row view up front in the constructor, and getView returns the stored view without
   * reusing convertView. The row count is textDate.length, so textName and textValue must be at
   * least that long.
   */
  public class ListViewAdapter extends BaseAdapter {
	
		View[] itemViews;
	
		
	
		public ListViewAdapter(String[] textDate, String[] textName,
				String[] textValue) {
			itemViews = new View[textDate.length];
			for (int i = 0; i < itemViews.length; i++) {
				itemViews[i] = makeItemView(textDate[i], textName[i], textValue[i]);
			}
		}
	
	
	
		public int getCount() {
			return itemViews.length;
		}
	
		public View getItem(int position) {
			return itemViews[position];
		}
	
	
		public long getItemId(int position) {
			return position;
		}
	
		private View makeItemView(String textDate, String textName,
				String textValue) {
			LayoutInflater inflater = (LayoutInflater) TestCurveActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			// 使用View的对象itemView与自定义的layout/test_curve_item.xml联系起来
			View itemView = inflater.inflate(R.layout.test_curve_item, null);

			//此处设置每条item栏的高度为屏幕高度的1/9
			LinearLayout ll = (LinearLayout)itemView.findViewById(R.id.subject_ll);
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll.getLayoutParams(); 
			// Integer division sets each row to a ninth of Constant.displayHeight; a height of
			// 1920 px gives 213 px rows. The params object is changed in place, before the view is
			// attached.
			linearParams.height = Constant.displayHeight / 9;  
			
			// 通过itemView设置布局文件中具件控件的内容
			TextView title = (TextView) itemView.findViewById(R.id.testDate);
			title.setText(textDate);
	
			TextView name = (TextView) itemView.findViewById(R.id.testName);
			name.setText(textName);
	
			TextView value = (TextView) itemView.findViewById(R.id.testValue);
	        value.setText(textValue);
			return itemView;
	
		}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return itemViews[position];
			}
	}



  
  /**
   * Gives the x-axis labels: each point's hour value as a string, which getLineService fills from
   * TestDate.
   */
  private ArrayList<String> getMonths(List<CharData> data) {
      
      ArrayList<String> m = new ArrayList<String>();
      for (int i = 0; i < data.size(); i++) {
          m.add(data.get(i).getHour() + "");
      }
      return m;
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_curve, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back closes the screen; false is returned for every key, including back.
			this.finish();
		}

		return false;
	}
	
	
	/**
	 * Requests the subject list at GET_TESTCURVE/returnRes and reads its StudentTestingListResult
	 * array.
	 */
	public void getTestCurveService(){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_TESTCURVE+"/"+Constant.returnRes;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {

			public void onSuccess(JSONObject response) {
				{
					try {
						Logger.v(HttpConUtil.TAG, "response====="+response.toString());
						JSONArray result = response.getJSONArray("StudentTestingListResult");
						
						// The arrays take the full result length, so each list position matches
						// its JSON index. Rows whose Flag is not "1" leave null entries at their
						// positions.
						textDate = new String[result.length()];
						textName = new String[result.length()];
						textValue = new String[result.length()];
						
						for(int i=0;i<result.length();i++){
							JSONObject jo = (JSONObject) result.get(i);
							flag = jo.getString("Flag");
							if("0".equals(flag)){
								
							}else if("1".equals(flag)){
								account = jo.getString("AccountName");
								testingNums = jo.getString("TestingNums");
								rowAccountOid = jo.getString("AccountOid");
								
								textDate[i]=rowAccountOid;
								textName[i]=account;
								textValue[i]=testingNums;
								// Only the first Flag "1" row sets the default subject and its
								// label.
								if(accountOid==null){
									accountOid = rowAccountOid;
									km = account;
								}
							}
						}
						listView.setAdapter(new ListViewAdapter(textDate,
								textName, textValue));

						// 处理每项的点击事件
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Logger.v(HttpConUtil.TAG, "position====="+position);
								// The list position indexes straight into the arrays, because the
								// adapter was built with one view per array slot.
								getLineService(textDate[position]);
								accountOid = textDate[position];
								km = textName[position];
							}
						});
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
				// If no Flag "1" row set accountOid, for example on an empty result, no chart
				// request is made.
				if(accountOid!=null){
					getLineService(accountOid);
				}
			}
		});
	}
	
	public void getLineService(String accountOid){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = HttpConUtil.GET_GETTEST+"/"+Constant.returnRes+"/"+accountOid;
		Logger.v(HttpConUtil.TAG, "URL====="+url);
		client.addHeader("Content-Type", "application/json");
		client.get(url, new JsonHttpResponseHandler() {

			public void onSuccess(JSONObject response) {
				{
					try {
						Logger.v(HttpConUtil.TAG, "response====="+response.toString());
						// Each Flag "1" row becomes one point, with TestDate as its label and
						// TestingResults as its value.
						JSONArray result = response.getJSONArray("StudentSingleTestingScoreResult");
						List<CharData> dateList = new ArrayList<CharData>();
						for(int i=0;i<result.length();i++){
							JSONObject jo = (JSONObject) result.get(i);
							flag = jo.getString("Flag");
							if("0".equals(flag)){
								
							}else if("1".equals(flag)){
								// The value is not kept, but getString throws JSONException when
								// "Account" is missing. That aborts the whole parse, so the chart
								// is not redrawn.
								jo.getString("Account");
								String testingResults = jo.getString("TestingResults");
								String testDate = jo.getString("TestDate");
								
								CharData date = new CharData();
								date.setHour(testDate);
								date.setIndex(testingResults);
								
								dateList.add(date);
							}
						}
						// A new list replaces the old data, so the chart shows only this
						// response's points.
						info.setData(dateList);
						
					
						initChart();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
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
