/*
 * Shows a teacher's class schedule as a month calendar, with a month picker and a list of the
 * selected day's classes, and opens follow-up screens for a chosen class. onCreate requests the
 * current month's calendar through currentMonthScheduleList and today's classes through
 * getDateListService. Tapping a marked day requests that day's classes, and confirming the picker
 * reloads the grid for the chosen month. Day-schedule responses keep the raw array in resultList
 * and the Flag "1" rows as parallel lists for ListViewAdapter. The row button handlers look up the
 * tapped row in resultList and pass its fields to the next activity as an "arg" extra.
 */
package com.garvitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.Calendar.CalendarGridAdapter;
import com.garvitor.Calendar.CalendarGridView;
import com.garvitor.Calendar.MonthChangeListenr;
import com.garvitor.Calendar.OnDateSelectedListener;
import com.garvitor.entity.Day;
import com.garvitor.pickerscrollview.bean.Pickers;
import com.garvitor.pickerscrollview.views.PickerScrollView;
import com.garvitor.pickerscrollview.views.PickerScrollView.onSelectListener;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachClassPlanActivity extends Activity {
	
	/**
	 * Panel holding the month picker and its confirm and cancel buttons; tapping the month title
	 * shows it, and every list or no-class panel change hides it.
	 */
	private LinearLayout picker_rel; 
	ImageButton back;
	 private View mBodyLayout;
	    private boolean mShowLastAndNextButton;

	    private TextView mCrrentMonthTextView;
	    private GridView mDayOfWeekView;
	    private GridView mDayOfMonthGridView;

	    private ImageButton mLastMonthButton;
	    private ImageButton mNextMonthButton;

	    private MonthChangeListenr mMonthChangeListenr;
	    private OnDateSelectedListener mOnDateSelectedListener;

	    private CalendarGridAdapter mDayOfMonthAdapter;
	    
	    private LinearLayout class_list;
	    private LinearLayout class_no_list;
	    private LinearLayout class_old_list;
	    ListView listView;
	    ListView listOldView;
	    /**
	     * Last CurrentDayScheduleListResult array, from either today's request or a day tap;
	     * sqckClick, py, cjaClick and kdpClick search it by the tapped row's texts.
	     */
	    JSONArray resultList;
	    /**
	     * Holds the array from the most recent month-schedule response.
	     */
	    JSONArray resultMon;
	    /**
	     * Parallel lists filled in lockstep from Flag "1" rows: Account, SchoolTime and Student,
	     * so index i in each describes the same class.
	     */
	    List titles = null;
		List texts = null;
		List teach = null;
		/**
		 * Picker selection as strings, for example "2015" and "3"; getDateListService seeds them
		 * with today's values.
		 */
		private String  selectYear;
		private String  selectMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_teach_class_plan);
		
	    // Calendar.MONTH is zero-based, so one is added for the label, giving for example
	    // "2015年3月".
	    Calendar mycal = Calendar.getInstance();  
	    Date dNow = new Date();
		mycal.setTime(dNow);
		int year = mycal.get(Calendar.YEAR);
	    int month = mycal.get(Calendar.MONTH)+1;
	    
	    mCrrentMonthTextView = (TextView) findViewById(R.id.current_month);
	    mCrrentMonthTextView.setText(new StringBuilder().append(year).append("年")
                .append(month).append("月").toString());
	    
	    mDayOfWeekView = (GridView)findViewById(R.id.day_of_week);
        mDayOfWeekView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        DayOfWeekAdapter dayOfWeekAdapter = new DayOfWeekAdapter();
        mDayOfWeekView.setAdapter(dayOfWeekAdapter);

        // The month grid is a CalendarGridView; its adapter is created only when a month-schedule
        // response arrives.
        mDayOfMonthGridView = (CalendarGridView) findViewById(R.id.day_of_month);
        mDayOfMonthGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
		// "yyyyMM" yields six digits such as "201503", which currentMonthScheduleList splits at
		// index 4 into year and month.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
	    String currMon= df.format(dNow);
	    currentMonthScheduleList(currMon);
		// initLinstener later calls setOnClickListener on the same title view, and that call
		// replaces this listener.
		mCrrentMonthTextView.setOnClickListener(new OnClickListener() {
			@Override
			  public void onClick(View v) {  
				if(v == mCrrentMonthTextView) {  
					 picker_rel.setVisibility(View.VISIBLE);
			       } else if(v == bt_yes) {  
			    	   picker_rel.setVisibility(View.GONE);
			       }
			  }
		});
		
		// initView must run first because initLinstener and initData use the picker_rel, bt_yes,
		// bt_no and pickerscrlllview fields it fills.
		initView();
		initLinstener();
		initData();
		
		// These list views are read by the day-schedule response handlers, which fill them with
		// ListViewAdapter rows.
		listView = (ListView) findViewById(R.id.teachclassListView);
		listOldView = (ListView) findViewById(R.id.teachclassOldListView);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new  OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
		
		// Loads today's classes into the list below the calendar and seeds selectYear and
		// selectMonth.
		getDateListService();
	}
	/**
	 * month is zero-based, as in Calendar: setTime(2015, 2, flag) labels the title "2015年3月" and
	 * passes 2 unchanged to the grid adapter.
	 */
	public void setTime(int year, int month ,boolean flag) {
        mCrrentMonthTextView.setText(new StringBuilder().append(year).append("年")
                .append(month + 1).append("月").toString());
        mDayOfMonthAdapter.setTime(year, month, flag);
    }
	private Button bt_yes;
	private Button bt_no;
	private void initView(){

		mCrrentMonthTextView = (TextView) findViewById(R.id.current_month);
		picker_rel = (LinearLayout) findViewById(R.id.picker_rel);
		class_list = (LinearLayout) findViewById(R.id.teach_class_list);
		class_no_list = (LinearLayout) findViewById(R.id.teach_class_no_list);
		class_old_list = (LinearLayout) findViewById(R.id.teach_class_old_list);
		// The picker and its buttons are looked up inside picker_rel, so they must be children of
		// that panel in the layout.
		pickerscrlllview = (PickerScrollView) picker_rel.findViewById(R.id.pickerscrlllview);
		bt_yes = (Button) picker_rel.findViewById(R.id.picker_yes);
		bt_no = (Button) picker_rel.findViewById(R.id.picker_no);
	}
	private void initLinstener(){
		mCrrentMonthTextView.setOnClickListener(new OnClickListener() {   
			@Override  
			  public void onClick(View v) {  
				if(v == mCrrentMonthTextView) {  
					picker_rel.setVisibility(View.VISIBLE);
			       } else if(v == bt_yes) {  
			    	   picker_rel.setVisibility(View.GONE);
			     
			       } 
			  }
		});
		// Records the picker's current entry on each selection; nothing reloads until the confirm
		// button is pressed.
		pickerscrlllview.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(Pickers pickers) {
				
				// Removing whitespace turns "2015    3月" into "20153月", so the first four
				// characters are the year and the rest minus the final 月 is the month, "3";
				// "201512月" gives "12".
				String tText = pickers.getShowConetnt().replaceAll("\\s*", "");
				selectYear=tText.substring(0, 4);
				selectMonth=tText.substring(4,tText.length()-1);
			}
		});
		// Confirm hides the picker and, if a year and month are known, reloads that month's
		// schedule and retitles the header.
		bt_yes.setOnClickListener(new OnClickListener() {
			
			@Override  
			  public void onClick(View v) {  
				if(v == mCrrentMonthTextView) {  
					picker_rel.setVisibility(View.VISIBLE);
			       } else if(v == bt_yes) {  
			    	   picker_rel.setVisibility(View.GONE);
			    	   // Both are non-null once getDateListService has run, so confirming before
			    	   // scrolling the picker reloads the current month.
			    	   if(selectYear!=null&&selectMonth!=null){

			       		   String selMonth=null;
			       		   // The request needs a two-digit month: "3" becomes "03", giving for
			       		   // example CurrentMonth=201503, while "12" is used as is.
			       		   if(selectMonth.length()<2){
			       			selMonth="0"+selectMonth;
			       		   }else{
			       			selMonth=selectMonth;
			       		   }			    		   
			    		   currentMonthScheduleList(selectYear+selMonth+"");
			    		   
			    		   // The picker month is one-based and setTime expects zero-based, so "3"
			    		   // becomes 2.
			    		   setTime(Integer.parseInt(selectYear), Integer.parseInt(selectMonth)-1,false);
			    	   }
			       } 
			  }
		});
		// Cancel only hides the picker; selectYear and selectMonth keep whatever was last scrolled
		// to.
		bt_no.setOnClickListener(new OnClickListener() {
			@Override  
			  public void onClick(View v) {  
				if(v == mCrrentMonthTextView) {  
					picker_rel.setVisibility(View.VISIBLE);
			       } else if(v == bt_no) {  
			    	   picker_rel.setVisibility(View.GONE);
			       } 
			  }
		});
	}
	
	private List<Pickers> list;
	private PickerScrollView pickerscrlllview;
	private String[] id,name;
	/**
	 * Builds the picker entries and preselects the one for the current month.
	 */
	private void initData() {
		list = new ArrayList<Pickers>();
		id = new String[] { "1", "2", "3", "4", "5", "6"};
        Calendar cal = Calendar.getInstance();      
        int year=cal.get(Calendar.YEAR);      
        int month=cal.get(Calendar.MONTH)+1;
        int j=0;
        // One entry per month, from January 2011 to December of this year.
        name = new String[(year - 2010) * 12];
   	 for (int i = 0; i < name.length; i++) {
   		    name[i] = (2011 + i / 12) + "    " + (i % 12 + 1) + "月";
   		    // Each entry's id is its index as a string; with the current year 2015, index 50 is
   		    // "2015    3月".
   		    list.add(new Pickers(name[i], new Integer(i).toString()));
   	
   	 // This must build the label exactly as the picker entries spell it: four spaces and an
   	 // unpadded month.
   	 if((new Integer(year).toString()+"    "+new Integer(month).toString()+"月").equals(name[i])){ 
   		j=i;
   	 }
        }
        
        pickerscrlllview.setData(list);
		// j stays 0, the January 2011 entry, when no label matches the current month.
		pickerscrlllview.setSelected(j);
		
	}
	/**
	 * Closes this activity; the back image button calls it.
	 */
	public void back(View view) {
			finish();

	}
	
	/**
	 * The row is found by comparing its SchoolTime and Student with the itemText and teach of the
	 * row that holds the tapped button, and only the first match is used. If nothing matches, the
	 * activity is still started, just without extras.
	 */
	public void sqckClick(View view){
		// The tapped button and the time and student TextViews share one parent row view, so the
		// row's texts are read through getParent().
		String start =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.itemText)).getText();
		String student =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.teach)).getText();
        Intent intent = new Intent(this,ClassAdjustActivity.class);
        // resultList is null until a day-schedule response arrives.
        if(resultList != null ){
        	for (int i = 0; i < resultList.length(); i++) {
            	
            	try {
            		JSONObject obj = (JSONObject) resultList.get(i);
            		if(obj.getString("SchoolTime").equals(start)&&obj.getString("Student").equals(student)){

            			// A SchoolTime of "08:00-09:30" gives startTime "08点00" and endTime
            			// "09点30".
            			String endTime = obj.getString("SchoolTime").split("-")[1].replace(":",  "点");
            			String startTime = obj.getString("SchoolTime").split("-")[0].replace(":",  "点");
            			String[] schoolDate = obj.getString("SchoolDate").split("-");
            			// Only the month's leading zero is dropped: "2015-03-09" becomes
            			// "2015年3月09日", and the full arg reads "2015年3月09日%2008点00至09点30串课至".
            			String temp = schoolDate[0]+"年"+schoolDate[1].replaceFirst("^0", "")+"月"+schoolDate[2]+"日";
            			temp = temp+ "%20"+startTime+"至"+endTime+"串课至";
        				intent.putExtra("arg",temp);
        				
        				// The schedule id goes in a separate extra so the adjust screen gets both
        				// the readable text and the key.
        				intent.putExtra("schid",obj.getString("ScheduleOid"));
        				break;
            		}
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
			}		
        }
		startActivity(intent);
	}
	
	/**
	 * Matches the row by time and student like sqckClick, then passes a semicolon-separated arg;
	 * with no match the review activity starts without extras.
	 */
	public void py(View view){
		String start =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.itemText)).getText();
		String student =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.teach)).getText();
        Intent intent = new Intent(this,TeachClassTeachReviewActivity.class);
        if(resultList != null ){
        	for (int i = 0; i < resultList.length(); i++) {
            	
            	try {
            		JSONObject obj = (JSONObject) resultList.get(i);
            		if(obj.getString("SchoolTime").equals(start)&&obj.getString("Student").equals(student)){

            			String studentOid = obj.getString("StudentOid");
            			String teacherOid = obj.getString("TeacherOid");
            			String accountOid = obj.getString("AccountOid");
            			String schoolDate = obj.getString("SchoolDate").replace("-", "");
            			String endTime = obj.getString("SchoolTime").split("-")[1].replace(":", "");
            			String startTime = obj.getString("SchoolTime").split("-")[0].replace(":", "");
            			
        				// For SchoolDate "2015-03-09" and SchoolTime "08:00-09:30" the arg ends in
        				// ";201503090800;201503090930", each stamp being yyyyMMddHHmm.
        				intent.putExtra("arg", studentOid+";"+teacherOid+";"+accountOid+";"+schoolDate+startTime+";"+schoolDate+endTime);
        				break;
            		}
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
			}		
        }
		startActivity(intent);
	}
	
	/**
	 * Matches on SchoolTime alone, so when two rows share a time the first one in resultList is
	 * used.
	 */
	public void cjaClick(View view){
		String start =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.itemText)).getText();
        Intent intent = new Intent(this,TeachClassTeachPlanActivity.class);
        if(resultList != null ){
        	for (int i = 0; i < resultList.length(); i++) {
            	
            	try {
            		JSONObject obj = (JSONObject) resultList.get(i);
            		if(obj.getString("SchoolTime").equals(start)){

            			String endTime = obj.getString("SchoolTime").split("-")[1].replace(":", "");
            			String startTime = obj.getString("SchoolTime").split("-")[0].replace(":", "");
            			String schoolDate = obj.getString("SchoolDate").replace("-", "");
        				// The arg is "teacher;account;start;end", for example ending in
        				// ";201503090800;201503090930".
        				intent.putExtra("arg",obj.getString("TeacherOid")+";"+obj.getString("AccountOid")+";"+schoolDate+startTime+";"+schoolDate+endTime);
        				break;
            		}
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
			}		
        }
		startActivity(intent);
	}
	
	/**
	 * Also matches on SchoolTime alone and passes the fields as a query-style string.
	 */
	public void kdpClick(View view){
		String start =(String) ((TextView) ((View) view.getParent()).findViewById(R.id.itemText)).getText();
        Intent intent = new Intent(this,ClassTeachReviewActivity.class);
        if(resultList != null ){
        	for (int i = 0; i < resultList.length(); i++) {
            	
            	try {
            		JSONObject obj = (JSONObject) resultList.get(i);
            		if(obj.getString("SchoolTime").equals(start)){

            			String endTime = obj.getString("SchoolTime").split("-")[1].replace(":", "");
            			String startTime = obj.getString("SchoolTime").split("-")[0].replace(":", "");
            			String schoolDate = obj.getString("SchoolDate").replace("-", "");
            			
        				// Seconds are appended, so "08:00-09:30" on 2015-03-09 gives
        				// SchoolDate=20150309&SchoolTime=080000-093000.
        				intent.putExtra("arg","TeacherOid="+obj.getString("TeacherOid")+"&AccountOid="+obj.getString("AccountOid")+"&SchoolDate="+schoolDate+"&SchoolTime="+startTime+"00-"+endTime+"00");
        				break;
            		}
  				} catch (JSONException e) {
  					e.printStackTrace();
  				}
			}		
        }
		startActivity(intent);
	}

	/**
	 * Back opens MainActivity; the method returns false for every key, reporting the event as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
		}
		return false;
	}
	
	/**
	 * 数据初始化，请求数据
	 */
	  public void currentMonthScheduleList(final String currMon) {
     	 // The month is sent as CurrentMonth with the same Code and UserType parameters that the
     	 // day requests use.
     	 AsyncHttpClient client = new AsyncHttpClient();
     	 String url = HttpConUtil.ADD_LOAN+"Code="+Constant.returnRes+"&CurrentMonth="+currMon+"&UserType="
     			+Constant.userType;
     	 Logger.v(HttpConUtil.TAG,"URL====="+url);
 	 client.get(url, new JsonHttpResponseHandler() {

 	 @Override
   public void onStart() {
       super.onStart();
   }
   //请求完毕执行
   @Override
   public void onSuccess(JSONObject response) {
	   Logger.v(HttpConUtil.TAG,"response====="+response.toString());
       try {
           // Each entry supplies OneDay and IfClass, which become the Day objects that mark the
           // calendar cells.
           JSONArray result = response.getJSONArray("CurrentMonthScheduleListResult");
           resultMon = result;
           Set<String> dateSet = new HashSet<String>();
           List<Day> dayList = new ArrayList<Day>();
           for(int j = 0; j < result.length(); j++) {
           	String SchoolDate = result.getJSONObject(j).getString("OneDay");
               dateSet.add(SchoolDate);
               Day day = new Day();
               day.setOneDay(SchoolDate);
               day.setIfClass(result.getJSONObject(j).getString("IfClass"));
               dayList.add(day);
           }


			    Calendar mycal = Calendar.getInstance();
			    Date dNow = new Date();
			    mycal.setTime(dNow);
			    // currMon "201503" gives year 2015 and zero-based month 2, the form
			    // CalendarGridAdapter.setTime takes.
			    int year = Integer.parseInt(currMon.substring(0, 4));
			    int month = Integer.parseInt(currMon.substring(4)) - 1;

				// The grid shows currMon's year and month.
				mDayOfMonthAdapter = new CalendarGridAdapter(TeachClassPlanActivity.this, dayList);
				mDayOfMonthAdapter.setTime(year, month, false);
				// A new adapter replaces the previous one on every month load, so the grid shows
				// only the latest response's days.
				mDayOfMonthGridView.setAdapter(mDayOfMonthAdapter);

				
				// The listener captures currMon, so a tapped day is always requested within the
				// month that built this grid.
				mDayOfMonthGridView.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,
							int position, long id) {
						 
					    // reset every cell's background, keeping today highlighted
					    for (int i = 0; i < parent.getChildCount(); i++) {
					          View viewch = parent.getChildAt(i);
					          TextView textView = (TextView) viewch.findViewById(R.id.grid_item_text);
					          
					          Calendar mycal = Calendar.getInstance();  
					          int date = mycal.get(Calendar.DAY_OF_MONTH);
					          // The comparison uses only today's day-of-month number, so in any
					          // month shown the cell with that number gets the gray background.
					          if((new Integer(date).toString()).equals(textView.getText())){
						          viewch.setBackgroundResource(R.color.curDaygray);  
					          }else{
						          viewch.setBackgroundResource(R.color.white);  
					          }

					     }
					    // The adapter tags the ke image with a drawable id; a cell without a tag
					    // gets only the selection highlight.
					    ImageView ke = (ImageView)view.findViewById(R.id.ke);
					     TextView tv = (TextView)view.findViewById(R.id.grid_item_text);
					     String day = (String) tv.getText();
					     if(ke.getTag()!=null){
					    	 final int tag = (Integer)ke.getTag();
					    	 
						     if(!"".equals(day)){
						    	 // ke and ke_none both trigger a day request and differ only in
						    	 // which list shows the result; any other tag shows the no-class
						    	 // panel.
						    	 if((tag == R.drawable.ke)||(tag == R.drawable.ke_none)){
								     // Single-digit days are padded so the request date has eight
								     // digits: day "9" in "201503" gives "20150309".
								     if(new Integer(day)<10){
								    	 day="0"+day;
								     }
								     String selDay = currMon+day;
						    		    AsyncHttpClient client = new AsyncHttpClient();
						   
						            String url = HttpConUtil.ADD_LOAN+"Code="+Constant.returnRes+"&CurrentDay="+selDay+"&UserType="+Constant.userType;
						            
						        	  Logger.v(HttpConUtil.TAG,"TEACHCLASS---URL====="+url);
						    	 client.get(url, new JsonHttpResponseHandler() {
						    	 @Override
						      public void onStart() {
						          super.onStart();
						      }
						      //请求完毕执行
						      @Override
						      public void onSuccess(JSONObject response) {
						    	  Logger.v(HttpConUtil.TAG,"response====="+response.toString());
						          try {
						              JSONArray result = response.getJSONArray("CurrentDayScheduleListResult");
						              // Overwrites the shared resultList and lists, so the row
						              // button handlers search the most recently loaded day.
						              resultList = result;
						              titles = new ArrayList<String>();
						        		texts = new ArrayList<String>();
						        		teach = new ArrayList<String>();
						              // Only rows whose Flag is "1" become list rows, while
						              // resultList keeps every row.
						              for(int j = 0; j < result.length(); j++) {
						            	  JSONObject temp = result.getJSONObject(j);
						            	  String flag = temp.getString("Flag");
						            	  if("1".equals(flag)){
						            		  titles.add(temp.getString("Account"));
						            		  texts.add(temp.getString("SchoolTime"));
						            		  teach.add(temp.getString("Student"));
						                      
						            	  }
						              }
						          } catch (JSONException e) {
						              e.printStackTrace();
						          }
							   		 // ke_none days use the old-list panel and layout, through the
							   		 // oldFlag "1" constructor; ke days use the current list.
							   		 if(tag == R.drawable.ke_none){
							   			picker_rel.setVisibility(View.GONE);
						            	 class_list.setVisibility(View.GONE);
						            	 class_old_list.setVisibility(View.VISIBLE);
										listOldView.setAdapter(new ListViewAdapter(titles, texts, teach,"1"));
							   		   class_no_list.setVisibility(View.GONE);
							   		
							   		 }else{
									   class_old_list.setVisibility(View.GONE);
			
							        	picker_rel.setVisibility(View.GONE);
							        	class_no_list.setVisibility(View.GONE);
										listView.setAdapter(new ListViewAdapter(titles, texts, teach));
										class_list.setVisibility(View.VISIBLE);
							   		 }
						      }
							      @Override
							      public void onFinish() {
							          super.onFinish();
							      }
							  });
				    	 }else{
					    	 // Tagged cells whose tag is neither ke nor ke_none show the no-class
					    	 // panel without a request.
					    	 picker_rel.setVisibility(View.GONE);
							  class_list.setVisibility(View.GONE);
								class_old_list.setVisibility(View.GONE);
							  class_no_list.setVisibility(View.VISIBLE);
				    	 }
					     }
					    }
					     // The tapped cell is highlighted after the reset loop, so only it carries
					     // the selectday background.
					     view.setBackgroundResource(R.drawable.selectday); 
					    }

					private Object getPackageName() {
						return null;
					}

					private Object getResources() {
						return null;
					}

				});
           
       } catch (JSONException e) {
           e.printStackTrace();
       }
       
   }

   @Override
   
   public void onFinish() {
       super.onFinish();
   }
});

}
	  
	  @Override
	  public void onWindowFocusChanged(boolean hasFocus) {
		  // A fresh focus listener is installed on every window focus change, and it fires whether
		  // the grid gains or loses focus.
		  mDayOfMonthGridView.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					 Calendar c=Calendar.getInstance();
					 // Uses the real current month, not the month on display, to find where today
					 // sits in the grid.
					 c.set(Calendar.DAY_OF_MONTH, 1);
					 int first=c.get(Calendar.DAY_OF_WEEK);
					 Calendar cal=Calendar.getInstance();  
					 int d=cal.get(Calendar.DATE);
					 // The Sunday-first grid puts day d at child d + first - 2, where first is
					 // Calendar.DAY_OF_WEEK of the 1st (Sunday = 1). For example, first = 4 and
					 // d = 10 select child 12.
					 View view=mDayOfMonthGridView.getChildAt(d+first-2);
					 // Clicking today's cell runs the grid's item click path, which loads today's
					 // classes.
					 view.performClick(); 
				}
			    				    
			});  
	    }

	  
	  @SuppressLint("ResourceAsColor")
	    class DayOfWeekAdapter extends BaseAdapter {

	        /**
	         * Columns start on Sunday, matching the offset used to find today's cell in the month
	         * grid.
	         */
	        private final String[] DAY_IN_WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	        @Override
	        public int getCount() {
	            return 7;
	        }

	        @Override
	        public Object getItem(int position) {
	            return DAY_IN_WEEK[position];
	        }

	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View view = View.inflate(getBaseContext(), R.layout.day_of_week_grid_item, null);
	            // Each header cell is a square one seventh of the screen width, for example 154
	            // pixels on a 1080-pixel display.
	            int wh = Constant.displayWidth / 7;
	            view.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
	            TextView t = (TextView) view.findViewById(R.id.grid_item_text);
	            // Positions 0 and 6 are Sunday and Saturday, drawn in red.
	            if(position==0||position==6){
	            	
	            	t.setTextColor(getResources().getColor(R.color.red));
	            
	            }else{

	            	t.setTextColor(getResources().getColor(R.color.calendar_title_text_color));
	            }
	            t.setText(DAY_IN_WEEK[position]);
	            
	            return view;
	        }
	}
	  
	  /**
	   * Builds every row view up front in its constructor; getView returns those views and never
	   * reuses convertView.
	   */
	  public class ListViewAdapter extends BaseAdapter {

			View[] itemViews;
			String oldFlag;
			/**
			 * The three lists must have at least as many entries as itemTitles; oldFlag stays
			 * null, which selects the current-class row layout.
			 */
			public ListViewAdapter(List itemTitles, List itemTexts, List teach) {
				itemViews = new View[itemTitles.size()];
				for (int i = 0; i < itemViews.length; i++) {
					itemViews[i] = makeItemView((String)itemTitles.get(i),(String) itemTexts.get(i),(String) teach.get(i));
				}
			}
			/**
			 * oldFlag must be set before the loop, because makeItemView reads it to choose the row
			 * layout.
			 */
			public ListViewAdapter(List itemTitles, List itemTexts, List teach,String oldFlag) {
				itemViews = new View[itemTitles.size()];
				this.oldFlag=oldFlag;
				for (int i = 0; i < itemViews.length; i++) {
					itemViews[i] = makeItemView((String)itemTitles.get(i),(String) itemTexts.get(i),(String) teach.get(i));
				}
			}
			@Override
			public int getCount() {
				return itemViews.length;
			}
			@Override
			public View getItem(int position) {
				return itemViews[position];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			LayoutInflater inflater;
			/**
			 * Fills the time and student TextViews that sqckClick, py, cjaClick and kdpClick later
			 * read back from the tapped row.
			 */
			private View makeItemView(String strTitle, String strText, String strStudent) {
				
	            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            View itemView; 
	            if(!"1".equals(oldFlag)){
	            	itemView = inflater.inflate(R.layout.teach_class_list_item, null);
	            }else{
	            	itemView = inflater.inflate(R.layout.teach_class_old_list_item, null);
	            }
	            //根据ID 获取 Linearlayout 控件
	            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.subject_ll);
	            LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll.getLayoutParams();
	            // Each row's subject area is 0.11 of the screen height: on a 1920-pixel display,
	            // (int)(1920*0.33/3) is 211.
	            linearParams.height = (int)(Constant.displayHeight*0.33/3);
	           
	            TextView title = (TextView) itemView.findViewById(R.id.itemTitle);
				title.setText(strTitle);
				
				TextView text = (TextView) itemView.findViewById(R.id.itemText);
				text.setText(strText);
				
				TextView teach = (TextView) itemView.findViewById(R.id.teach);
				teach.setText(strStudent);
				
				return itemView;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// position indexes the prebuilt array, whose length getCount reports.
				return itemViews[position];
			}
	  }
	  
	  /**
	   * Requests today's classes and fills the current list, or shows the no-class panel, from the
	   * response.
	   */
	  public void getDateListService(){
			AsyncHttpClient client = new AsyncHttpClient();
			
    		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    	    String currDay = df.format(new Date());
    	    selectYear=currDay.substring(0, 4);
    	    // For "20150309" this gives selectYear "2015" and selectMonth "03", which the confirm
    	    // button keeps as "03" and parses to month 3.
    	    selectMonth=currDay.substring(4, currDay.length()-2);
        	String url = HttpConUtil.ADD_LOAN+"Code="+Constant.returnRes+"&CurrentDay="+currDay+"&UserType="+Constant.userType;
    		Logger.v(HttpConUtil.TAG,"teachclass--get--URL====="+url);
    client.get(url, new JsonHttpResponseHandler() {

    @Override
      public void onStart() {
          super.onStart();
      }
      //请求完毕执行
      @Override
      public void onSuccess(JSONObject response) {
    	  Logger.v(HttpConUtil.TAG,"response====="+response.toString());
          try {
              JSONArray result = response.getJSONArray("CurrentDayScheduleListResult");
              resultList = result;
              titles = new ArrayList<String>();
        		texts = new ArrayList<String>();
        		teach = new ArrayList<String>();
            for(int j = 0; j < result.length(); j++) {
          	  JSONObject temp = result.getJSONObject(j);
          	  String flag = temp.getString("Flag");
          	  if("1".equals(flag)){
          		  titles.add(temp.getString("Account"));
          		  texts.add(temp.getString("SchoolTime"));
          		  // The third column is the student, as in the day-click handler: py() matches it.
          		  teach.add(temp.getString("Student"));
          	  }
            }
            
            // Only the first row's Flag decides between the "no class" panel and the list; an
            // empty array shows the "no class" panel too.
            if(result.length()==0||"0".equals(result.getJSONObject(0).getString("Flag"))){
               class_no_list.setVisibility(View.VISIBLE);
            }else{
              listView.setAdapter(new ListViewAdapter(titles, texts, teach));
           	  class_list.setVisibility(View.VISIBLE);
            }
          } catch (JSONException e) {
              e.printStackTrace();
          }

      }

      @Override
      public void onFinish() {
          super.onFinish();
      }
  });
  }

}
