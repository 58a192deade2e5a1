/*
 * Shows a month calendar made of a year-and-month title, a weekday header grid and a day grid
 * filled by CalendarGridAdapter. Construction inflates and attaches the layout, then finds the
 * month picker views, wires their listeners and fills the picker with months. Tapping the title
 * opens the picker panel. Scrolling records the chosen year and month, and the confirm button
 * hides the panel and redraws the grid through setTime. Tapping a day marks it in the adapter and
 * shows the class list.
 */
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
	 * Starts at the current year and month. Calendar.MONTH is zero-based, so the title adds one:
	 * month 0 shows as 1月.
	 */
	public void init(){
		Calendar calendar=Calendar.getInstance();
		Date dNow = new Date();   //当前时间
		calendar.setTime(dNow);//把当前时间赋给日历
        int year = calendar.get(Calendar.YEAR); //年份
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
		
		// The body must be attached before initView runs, because initView finds views by
		// searching this layout's children.
		addView(mBodyLayout);
		
		// Order matters: the listeners need the views found by initView, and initData fills the
		// picker those listeners watch.
		initView();
		initLinstener();
		initData();
	}

	public void setOnMonthChangeListenr(MonthChangeListenr onMonthChangeListenr){
		this.mMonthChangeListenr = onMonthChangeListenr;
		mShowLastAndNextButton = true;
	}	
	
	public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
		this.mOnDateSelectedListener = onDateSelectedListener;
	}
	
	
	/**
	 * Expects a zero-based month, as Calendar.MONTH gives. The title shows month+1, and the
	 * adapter receives the same year, month and flag.
	 */
	public void setTime(int year,int month,boolean last){
		mCrrentMonthTextView.setText(year+"年"+(month+1)+"月");
		mDayOfMonthAdapter.setTime(year, month, last);
	}
	
	class DayOfWeekAdapter extends BaseAdapter{
		
		/**
		 * Sunday comes first, so index 0 is Sunday and index 6 is Saturday.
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
			// The weekend columns, Sunday and Saturday, get red text.
			if (position==0||position==6) {
				t.setTextColor(getResources().getColor(R.color.red));
			}
			t.setText(DAY_IN_WEEK[position]);
			t.setTextAppearance(getContext(), R.style.DayOfWeekStyle);
			return view;
		}
	}

	/**
	 * The position is the grid cell index and is passed straight to the adapter to be marked as
	 * checked. Every tap on a cell also makes the class list visible.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mDayOfMonthAdapter.setCheckedPosition(position);
		class_list.setVisibility(VISIBLE);
	}
	/**
	 * Searches this layout, which already holds mBodyLayout, and fetches the title view again by
	 * the same id used in init.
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
				// Picker entries look like "2011    3月". Stripping the whitespace gives "20113月",
				// so the first four characters are the year "2011", and the rest minus the
				// trailing 月 is the month "3".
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
					// selectMonth is one-based because it comes from the picker text, so one is
					// subtracted to match the zero-based month that setTime expects.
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
	 * Fills the picker with every month from January 2011 to December of this year and preselects
	 * the current month.
	 */
	private void initData(){
		list = new ArrayList<Pickers>();
		id=new String[]{"1","2","3","4","5","6"};
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int j=0;
        // Holds twelve entries per year from 2011 through the current year. For example, year 2024
        // gives 14*12 = 168 entries.
        name = new String[(year - 2010) * 12];
        for (int i = 0; i < name.length; i++) {
        	// Index i maps to year 2011 + i/12 and month i%12+1, so i = 13 gives "2012    2月". The
        	// four spaces are the whitespace that onSelect strips.
        	name[i] = (2011 + i / 12) + "    " + (i % 12 + 1) + "月";
        	list.add(new Pickers(name[i], new Integer(i).toString()));
			// Builds the current month in the same format to find its index. j stays 0 if no entry
			// matches.
			if((new Integer(year).toString()+"    "+new Integer(month).toString()+"月").equals(name[i])){
				j=i;
			}
		}
		pickerscrlllview.setData(list);
		pickerscrlllview.setSelected(j);
	}
}
