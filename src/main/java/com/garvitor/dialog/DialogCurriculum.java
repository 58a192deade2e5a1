/*
 * Lets the user act on one scheduled lesson by choosing "cancel the class" or "pick up a course"
 * from a two-row list. Each choice sends an HTTP GET whose path packs the lesson fields and the
 * token stored under "returnRes" in SharedPreferences, separated by ";". Both handlers read Flag
 * and ReturnRes from DealDataResult. Flag "0" shows the message, dismisses the dialog and sends
 * "refresh" through the hosting Context, which must implement SendMessage. Flag "1" only shows the
 * message and dismisses. Network failures show a toast and leave the dialog open so the user can
 * retry.
 */
package com.garvitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.entity.Schedule;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.SendMessage;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogCurriculum extends Dialog{
	private static DialogCurriculum cDialog = null;
	private SendMessage sendMessage;
	private ListView mlist;
	private Context mContext;
	/**
	 * The order matters: the item-click switch maps position 0 to cancellation and position 1 to
	 * pick-up.
	 */
	private List<String> data;//课时取消的子功能
	
	String StudentOid = "";//学生编号
	String ScheduleOid = "";//上课编号
	String SchoolDate = "";//上课日期
	String SchoolTime = "";//上课时间
	String Account = "";
	String Student = "";//学生姓名
	String Teacher = "";//老师姓名
	/**
	 * flag and returnRes are overwritten by whichever response arrives last; both requests share
	 * them.
	 */
	private String flag;//请求返回的结果码
	private String returnRes;//请求后返回的结果
	private String VespersTime;
	private Schedule schedule;

	public DialogCurriculum(Context context,String StudentOid,String ScheduleOid,String SchoolDate,
			                String SchoolTime,String Account,String Student,String Teacher) {
		super(context, R.style.DialogCurriculum);
		this.StudentOid = StudentOid;
		this.ScheduleOid = ScheduleOid;
		this.SchoolDate = SchoolDate;
		this.SchoolTime = SchoolTime;
		this.Account = Account;
		this.Student = Student;
		this.Teacher = Teacher;
	    this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_curriculum);
		
		data = new ArrayList<String>();
		data.add("课时取消");
		data.add("补挑课程");
		
		mlist = (ListView)findViewById(R.id.dialog_listview);
		// The override forces 16sp black text. The cast is valid because the default ArrayAdapter
		// view for this built-in layout is a TextView.
		mlist.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, data){
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) super.getView(position, convertView, parent);
				textView.setTextSize(16);//设置拓展列表文字大小
				textView.setTextColor(Color.BLACK);//设置拓展列表文字颜色
				return textView;
			}
		});
		
		mlist.setSelector(new ColorDrawable(android.R.color.background_light));//单击之后消除背景效果
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked row position; any position other than 0 or 1 is ignored.
				switch(arg2){
				//课时取消的service
				case 0:
					ClassCancleService();
					break;
				//补挑课程的service
				case 1:
					PickUpService();
					break;
				
				}
			 }
	       });
		// The cast throws ClassCastException unless the Context passed in implements SendMessage.
		// It runs in onCreate, before any row can be clicked, so the response handlers always find
		// it set.
		sendMessage = (SendMessage) mContext;
	}
	
	 @Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(cDialog == null){
			return;
		}
	}
	
	public DialogCurriculum setTitle(String text){
		return this;
	}
	
	/**
	 * Looks the id up in the dialog's current content and silently does nothing if it is absent.
	 * It returns this so setter calls can be chained.
	 */
	public DialogCurriculum setMessage(int textviewID, String message){
		TextView tv = (TextView) findViewById(textviewID);
		if(tv != null){
			tv.setText(message);
		}
		return this;
	}
	
	/**
	 * Same lookup-and-skip pattern as setMessage, applied to a background resource.
	 */
	public DialogCurriculum setBackground(int layoutID, int drawableID){
		View layout = findViewById(layoutID);
		if(layout != null){
			layout.setBackgroundResource(drawableID);
		}
		return this;
	}
	
	public DialogCurriculum setLineImg(int line_img, int imgresID){
		ImageView img = (ImageView) findViewById(line_img);
		if(img != null){
			img.setImageResource(imgresID);
		}
		return this;
	}
	
	

	//课时取消的service
	public void ClassCancleService() {
		AsyncHttpClient client = new AsyncHttpClient();
		// With ScheduleOid "123" and stored token "abc" the path ends in
		// DELETE_CLASSRECORDS/123;abc. Values are concatenated without encoding, so a ";" inside a
		// value would shift the fields the server sees.
		String URL = HttpConUtil.GET_CLASS_CANCLE + "DELETE_CLASSRECORDS" + "/" +
				// id
				ScheduleOid + ";" +
				// token
				SharedPreferencesUtil.getFromFile(mContext, "returnRes");
		Logger.v(HttpConUtil.TAG, "URL=====" + URL);
		client.get(URL, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONObject data = response.getJSONObject("DealDataResult");
					// 获取请求返回结果码
					flag = data.getString("Flag");
					// 获取请求返回的数据
					returnRes = data.getString("ReturnRes");
					
					// Any Flag other than "0" or "1" leaves the dialog open with no message.
					if ("0".equals(flag)) {
						Toast.makeText(mContext, returnRes, Toast.LENGTH_SHORT).show();
						dismiss();
						// The refresh is sent after dismissing, so the host reloads its lesson
						// data once the dialog is gone.
						sendMessage.SendMsg("refresh");
					} else if ("1".equals(flag)) {
						Toast.makeText(mContext, returnRes, Toast.LENGTH_SHORT).show();
						dismiss();
					}
				} catch (JSONException e) {
					// Malformed or missing JSON fields are only logged; the dialog stays open.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logger.e(HttpConUtil.TAG, "error=====" + error + "-------\n" + content);
				Toast.makeText(mContext, "请检查网络!", Toast.LENGTH_SHORT).show();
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
	
	
	
	//补挑课程的service
	public void PickUpService() {
		// The outer try also catches failures while building the URL, such as a null SchoolTime
		// reaching replace.
		try {
			AsyncHttpClient client = new AsyncHttpClient();
			         // 请求得接口url，上课时间中的":"用"¥"替换
			         String URL = HttpConUtil.GET_PICK_UP
			 		+ "INSERT_PICKLOANINFO" + "/" +
					// id
					ScheduleOid + ";" +
					// token
					SharedPreferencesUtil.getFromFile(mContext, "returnRes") + ";" +
			        StudentOid + ";" +
			        Teacher + ";" +
			    	Student + ";" +
					Account + ";" +
					SchoolDate + ";" +
					SchoolTime.replace(":", "¥");
			 		Logger.v(HttpConUtil.TAG, "URL=====" + URL);
			 		client.get(URL, new JsonHttpResponseHandler() {
			 			@Override
			 			public void onSuccess(JSONObject response) {
			 				try {
			 					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
			 					JSONObject data = response.getJSONObject("DealDataResult");
			 					// 获取请求返回结果码
			 					flag = data.getString("Flag");
			 					// 获取请求返回的数据
			 					returnRes = data.getString("ReturnRes");
			 					
			 					// Flag handling matches the cancellation request: "0" also
			 					// triggers the refresh, "1" only shows the message and closes.
			 					if ("0".equals(flag)) {
			 						Toast.makeText(mContext, returnRes, Toast.LENGTH_SHORT).show();
			 						dismiss();
			 						sendMessage.SendMsg("refresh");
			 					} else if ("1".equals(flag)) {
			 						Toast.makeText(mContext, returnRes, Toast.LENGTH_SHORT).show();
			 						dismiss();
			 					}
			 				} catch (JSONException e) {
			 					e.printStackTrace();
			 				}
			 			}
			 			@Override
			 			public void onFailure(Throwable error, String content) {
			 				super.onFailure(error, content);
			 				Logger.e(HttpConUtil.TAG, "error=====" + error + "-------\n" + content);
			 				Toast.makeText(mContext, "请检查网络!", Toast.LENGTH_SHORT).show();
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
        
	} catch (Exception e) {
		e.printStackTrace();
	}

	}
}
