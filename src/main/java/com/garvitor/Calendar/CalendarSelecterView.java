package com.garvitor.Calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.pickerscrollview.bean.Pickers;
import com.garvitor.pickerscrollview.views.PickerScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Compound view showing a month grid, weekday header and a year-month picker; all children come
 * from the selecter_view layout inflated in init.
 */
@SuppressLint("ResourceAsColor")
public class CalendarSelecterView extends RelativeLayout implements AdapterView.OnItemClickListener{
	
	private View mBodyLayout;
	
	private OnDateSelectedListener mOnDateSelectedListener;
	private MonthChangeListenr mMonthChangeListenr;
	private ImageButton mLastMonthButton,mNextMonthButton;
	private TextView mCrrentMonthTextView;
	
	private GridView mDayOfWeekView;
	private GridView mDayOfMonthGridView;
	private CalendarGridAdapter mDayOfMonthAdapter;
	private boolean mShowLastAndNextButton;
	private LinearLayout class_list;
	private RelativeLayout picker_rel;
	private PickerScrollView pickerscrlllview;
	private String selectMonth;
	private String selectYear;
	private Button bt_yes,bt_no;
	private List<Pickers> list;
	private String[] id;
	private String[] name;

	
	public CalendarSelecterView(Context context) {
		super(context);
		init();
	}
	
	public CalendarSelecterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarSelecterView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}	
	
	/**
	 * Run by every constructor. The body must be added with addView before initView, because
	 * initView looks children up through this view's findViewById, which only finds attached
	 * children.
	 */
	public void init(){
		Calendar calendar=Calendar.getInstance();
		Date dNow = new Date();   //当前时间
		calendar.setTime(dNow);//把当前时间赋给日历
        int year = calendar.get(Calendar.YEAR); //年份
        // Calendar.MONTH is zero-based (January is 0), so the label adds 1 while the adapter gets
        // the raw value.
        int month = calendar.get(Calendar.MONTH); //月份
		
		mBodyLayout = LayoutInflater.from(getContext()).inflate(R.layout.selecter_view, null, false);
		
		mCrrentMonthTextView = (TextView) mBodyLayout.findViewById(R.id.current_month);
		mCrrentMonthTextView.setText(year+"年"+(month+1)+"月");
		
		mDayOfWeekView = (GridView)mBodyLayout.findViewById(R.id.day_of_week);
		DayOfWeekAdapter dayOfWeekAdapter = new DayOfWeekAdapter();
		mDayOfWeekView.setAdapter(dayOfWeekAdapter);
		
		mDayOfMonthGridView = (CalendarGridView)mBodyLayout.findViewById(R.id.day_of_month);
		mDayOfMonthAdapter = new CalendarGridAdapter(getContext());
		mDayOfMonthAdapter.setTime(year, month, false);
		mDayOfMonthGridView.setAdapter(mDayOfMonthAdapter);
		mDayOfMonthGridView.setOnItemClickListener(this);
		
		addView(mBodyLayout);
		
		initView();
		initLinstener();
		initData();
	}

	public void setOnMonthChangeListenr(MonthChangeListenr onMonthChangeListenr){
		this.mMonthChangeListenr = onMonthChangeListenr;
		// Registering a month-change listener also raises the flag for the previous/next buttons.
		mShowLastAndNextButton = true;
	}	
	
	public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
		this.mOnDateSelectedListener = onDateSelectedListener;
	}
	
	
	/**
	 * month is zero-based, as Calendar.MONTH is; setTime(2015, 9, false) shows "2015年10月". last is
	 * passed to the adapter unchanged.
	 */
	public void setTime(int year,int month,boolean last){
		mCrrentMonthTextView.setText(year+"年"+(month+1)+"月");
		mDayOfMonthAdapter.setTime(year, month, last);
	}
	
	class DayOfWeekAdapter extends BaseAdapter{
		
		/**
		 * Sunday comes first, so positions 0 and 6 are the weekend columns.
		 */
		private  final String[] DAY_IN_WEEK = new String[]{"日","一", "二", "三", "四", "五", "六"};
		public DayOfWeekAdapter() {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			for(int i=0;i<7;i++){
				cal.add(Calendar.DAY_OF_WEEK, 1);
			}
		}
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
			View view = View.inflate(getContext(), R.layout.day_of_week_grid_item, null);
			TextView t = (TextView) view.findViewById(R.id.grid_item_text);
			if (position==0||position==6) {
				t.setTextColor(getResources().getColor(R.color.red));
			}
			t.setText(DAY_IN_WEEK[position]);
			t.setTextAppearance(getContext(), R.style.DayOfWeekStyle);
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped grid position becomes the adapter's checked cell, then the class list is
		// revealed.
		mDayOfMonthAdapter.setCheckedPosition(position);
		class_list.setVisibility(VISIBLE);
	}
	/**
	 * Must run after addView in init, or these lookups find nothing.
	 */
	private void initView(){
		mCrrentMonthTextView=(TextView)findViewById(R.id.current_month);
		class_list=(LinearLayout)findViewById(R.id.class_list);
		picker_rel=(RelativeLayout)findViewById(R.id.picker_rel);
		pickerscrlllview=(PickerScrollView)findViewById(R.id.pickerscrlllview);
		bt_yes=(Button)findViewById(R.id.picker_yes);
		bt_no=(Button)findViewById(R.id.picker_no);
	}
	private void initLinstener(){
		mCrrentMonthTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v==mCrrentMonthTextView){
					picker_rel.setVisibility(VISIBLE);
				}else if(v==bt_yes){
					picker_rel.setVisibility(GONE);
				}
			}
		});
		pickerscrlllview.setOnSelectListener(new PickerScrollView.onSelectListener() {
			
			@Override
			public void onSelect(Pickers pickers) {
				// Picker entries look like "2015    10月". Stripping all whitespace gives
				// "201510月", so the first four characters are the year and the rest, minus the
				// trailing 月, is the month: "2015" and "10".
				String str=pickers.getShowConetnt().replaceAll("\\s*", "");//注意这里的正则表达式
				selectYear=str.substring(0, 4);
				selectMonth=str.substring(4, str.length()-1);
			}
		});
		
		bt_yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v==mCrrentMonthTextView){
					picker_rel.setVisibility(VISIBLE);
				}else if(v==bt_yes){
					picker_rel.setVisibility(GONE);
					// Needs onSelect to have run at least once so both strings hold digits. The
					// picker month is one-based, so 1 is subtracted for setTime.
					setTime(Integer.parseInt(selectYear), Integer.parseInt(selectMonth)-1, false);
				}
			}
		});
		bt_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v==mCrrentMonthTextView){
					picker_rel.setVisibility(VISIBLE);
				}else if(v==bt_no){
					picker_rel.setVisibility(GONE);
					
				}
			}
		});
	}
	
	/**
	 * Fills the picker with every month of 2011 through 2023 and preselects the current month.
	 */
	private void initData(){
		list = new ArrayList<Pickers>();
		id=new String[]{"1","2","3","4","5","6"};
		name=new String[]{"2011    1月", "2011    2月", "2011    3月", "2011    4月", "2011    5月", "2011    6月", "2011    7月", "2011    8月", "2011    9月", "2011    10月", "2011    11月", "2011    12月", "2012    1月", "2012    2月", "2012    3月", "2012    4月", "2012    5月", "2012    6月", "2012    7月", "2012    8月", "2012    9月", "2012    10月", "2012    11月", "2012    12月", "2013    1月", "2013    2月", "2013    3月", "2013    4月", "2013    5月", "2013    6月", "2013    7月", "2013    8月", "2013    9月", "2013    10月", "2013    11月", "2013    12月", "2014    1月", "2014    2月", "2014    3月", "2014    4月", "2014    5月", "2014    6月", "2014    7月", "2014    8月", "2014    9月", "2014    10月", "2014    11月", "2014    12月", "2015    1月", "2015    2月", "2015    3月", "2015    4月", "2015    5月", "2015    6月", "2015    7月", "2015    8月", "2015    9月", "2015    10月", "2015    11月", "2015    12月", "2016    1月", "2016    2月", "2016    3月", "2016    4月", "2016    5月", "2016    6月", "2016    7月", "2016    8月", "2016    9月", "2016    10月", "2016    11月", "2016    12月", "2017    1月", "2017    2月", "2017    3月", "2017    4月", "2017    5月", "2017    6月", "2017    7月", "2017    8月", "2017    9月", "2017    10月", "2017    11月", "2017    12月", "2018    1月", "2018    2月", "2018    3月", "2018    4月", "2018    5月", "2018    6月", "2018    7月", "2018    8月", "2018    9月", "2018    10月", "2018    11月", "2018    12月", "2019    1月", "2019    2月", "2019    3月", "2019    4月", "2019    5月", "2019    6月", "2019    7月", "2019    8月", "2019    9月", "2019    10月", "2019    11月", "2019    12月", "2020    1月", "2020    2月", "2020    3月", "2020    4月", "2020    5月", "2020    6月", "2020    7月", "2020    8月", "2020    9月", "2020    10月", "2020    11月", "2020    12月", "2021    1月", "2021    2月", "2021    3月", "2021    4月", "2021    5月", "2021    6月", "2021    7月", "2021    8月", "2021    9月", "2021    10月", "2021    11月", "2021    12月", "2022    1月", "2022    2月", "2022    3月", "2022    4月", "2022    5月", "2022    6月", "2022    7月", "2022    8月", "2022    9月", "2022    10月", "2022    11月", "2022    12月", "2023    1月", "2023    2月", "2023    3月", "2023    4月", "2023    5月", "2023    6月", "2023    7月", "2023    8月", "2023    9月", "2023    10月", "2023    11月", "2023    12月" };
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int j=0;
        // 156 is 13 years times 12 months, the length of name.
        for (int i = 0; i < 156; i++) {
        	list.add(new Pickers(name[i], new Integer(i).toString()));
			// The key is built exactly like the entries, with four spaces and a trailing 月; any
			// other spacing never matches.
			if((new Integer(year).toString()+"    "+new Integer(month).toString()+"月").equals(name[i])){
				// If the current month falls outside 2011–2023, j stays 0 and the picker starts at
				// "2011    1月".
				j=i;
			}
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(j);
	}
}
