/*
 * Receives push-service callbacks, stores each incoming item in the local message store and routes
 * a notification tap to the screen matching the message's server-side type. onBind saves the
 * channel and user ids and, on success, sends them to the application server through baiduService.
 * onMessage, onNotificationArrived and the tag and unbind callbacks all end in one of the two
 * updateContent overloads, which insert a MyMessage and send the com.garvitor.broadcast.MSG
 * broadcast. onNotificationClicked finds the stored message by its title and then calls
 * getTypeService, whose request callback fills the shared fields type, loadid, noticeTitle, remark
 * and mothList. goToView reads those fields once the request finishes, so it must run after that
 * callback.
 */
package com.garvitor.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.telraro.R;
import com.garvitor.ClassPlanActivity;
import com.garvitor.MessageContentActivity;
import com.garvitor.MonthTestConActivity;
import com.garvitor.MyMessageActivity;
import com.garvitor.NoticeContentActivity;
import com.garvitor.QnlineActivity;
import com.garvitor.WeiShenpiContentActivity;
import com.garvitor.ZDWJImageActivity;
import com.garvitor.entity.MyMessage;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.MessageDataControl;
import com.garvitor.util.SharedPreferencesUtil;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 *
 * onBind：处理startWork返回值；
 *
 * onMessage：用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 *
 * onNotificationClicked：在通知被点击时回调；
 *
 * onUnbind是stopWork接口的返回值回调
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyPushMessageReceiver extends PushMessageReceiver {

	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * Message type as a numeric string read by goToView; it starts at "0", so if no response
	 * replaces it a tap opens MessageContentActivity.
	 */
	private String type = "0";
	private MessageDataControl mdc;
	/**
	 * Uid of the stored message found by onNotificationClicked, passed to MessageContentActivity
	 * when the type is 0.
	 */
	private int uid;
	private String loadid="";
	private String noticeTitle="";
	private String remark="";
	/**
	 * MonthMaterialDetailLst array from the last type lookup; goToView reads only its first
	 * element, for type 2.
	 */
	private JSONArray mothList;

	/**
	 * 绑定请求的结果通过onBind返回，保存channel id和user id并上传到应用server中。
	 *
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Logger.v("tag", "##userId##"+userId);
		Logger.v("tag", "####channelId!!!!!!!!!%%%%%%%%%%%%&&&&&&&"+channelId);
		// Both ids are saved before errorCode is checked, so they are stored even when binding
		// failed.
		SharedPreferencesUtil.saveToFile(context,"CHNNELID", channelId);
		SharedPreferencesUtil.saveToFile(context,"BAIDUID", userId);
		Logger.v("tag", "绑定:onBind------" + responseString);
		Logger.d(TAG, responseString);
		// Only a zero code counts as success; only then is the server told and the "baidu" flag
		// set to "true", while any other code stores "false".
		if (errorCode == 0) {
			Utils.setBind(context, true);
			baiduService(context, userId, channelId);
			//绑定成功，设置已绑定flag
			SharedPreferencesUtil.saveToFile(context, "baidu", "true");
		}else{
			SharedPreferencesUtil.saveToFile(context, "baidu", "false");
		}

	}
	//把获取的channel id和user id上传到应用server中
	public void baiduService(Context context,String userId,String channelId) {

		AsyncHttpClient client = new AsyncHttpClient();
		// The URL is the base path followed by the saved "returnRes" value, the channel id and the
		// user id, separated by slashes; for example the values abc, ch1 and u2 give BAIDU_TS +
		// "/abc/ch1/u2".
		StringBuilder sb = new StringBuilder();// 拼接字符串
		sb.append(HttpConUtil.BAIDU_TS);
		sb.append("/");
		sb.append(SharedPreferencesUtil.getFromFile(context, "returnRes"));
		sb.append("/");
		sb.append(channelId);
		sb.append("/");
		sb.append(userId);

		String url = sb.toString();
		Logger.v(HttpConUtil.TAG, "URL=====" + url);

		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				// A response without AppChannelUserIdResult, Flag or ReturnRes throws
				// JSONException, which is printed and otherwise ignored.
				try {
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONObject responseJson = response
							.getJSONObject("AppChannelUserIdResult");
					String FlagStr = responseJson.getString("Flag");
					responseJson.getString("ReturnRes");
					if("0".equals(FlagStr)){
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logger.e(HttpConUtil.TAG, "error=====" + error + "-------\n"
						+ content);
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

	/**
	 * 接收透传消息的函数。
	 *
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Logger.v("tag", messageString);
		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		updateContent(context, message);
	}

	/**
	 * 接收通知点击的函数。
	 *
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Logger.v("tag", "通知:" + notifyString);
		try {
			// getMyMessageByContent looks the message up by its content, which
			// onNotificationArrived filled with the title, so the tapped title is the lookup key.
			mdc = new MessageDataControl(context);
			MyMessage info = mdc.getMyMessageByContent(title);
			uid = info.getUid();
			getTypeService(title,context);
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "该条目已被删除", Toast.LENGTH_SHORT).show();
		}

		mdc = null;
	}

	/**
	 * setTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		// The tag callbacks build a text from their results and pass it to updateContent, so each
		// result is also stored as a message and posted as a notification.
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.v("tag", responseString);
		updateContent(context, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Logger.v("tag", "onDelTags:!!!!"+responseString);
		Logger.d(TAG, responseString);
		updateContent(context, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Logger.v("tag", responseString);
		updateContent(context, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 *
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示解绑定成功
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Logger.v("tag", "解除绑定了!!!onUnbind:" + responseString);
		// The bound flag is cleared only on a zero code, but updateContent records the result
		// whatever the code.
		if (errorCode == 0) {
			// 解绑定成功
			Utils.setBind(context, false);
			//解除绑定成功，清除已经绑定的flag
			SharedPreferencesUtil.saveToFile(context, "baidu", "false");
		}
		updateContent(context, responseString);
	}

	private void updateContent(Context context, String content) {
		Logger.v("tag", "updateContent方法:" + content);
		Logger.v("tag", "收到的消息：" + content);
		// Sets "messageRight" to "true" and inserts a MyMessage whose content is the text, whose
		// money field is a fixed caption and whose time is the current time to the minute.
		SharedPreferencesUtil.saveToFile(context,"messageRight", "true");
		MessageDataControl mdc = new MessageDataControl(context);
		MyMessage msg = new MyMessage();
		msg.setContent(content);
		msg.setUserId(SharedPreferencesUtil.getFromFile(context, "returnRes"));
		msg.setMoney("示例教学系统消息！");
		msg.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// The uid is a random integer from 0 to 99999, not derived from the message.
		msg.setUid((int) (Math.random()*100000));
		mdc.insertMessage(msg);//手动显示消息记录到消息管理中
		
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification mNotification = new Notification(R.drawable.logo, "示例教学系统消息！",
				System.currentTimeMillis());
		// 点击后自动取消，不能被一键清除
		mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
		// 声音提示
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// 灯光提示
		mNotification.defaults |= Notification.DEFAULT_LIGHTS;
		Intent mIntent = new Intent(context, MyMessageActivity.class);
		// The tap opens MyMessageActivity; FLAG_CANCEL_CURRENT replaces any earlier pending intent
		// with request code 0.
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
				mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		CharSequence contentTitle = "示例教学系统消息！";
		CharSequence contentText = content;
		mNotification.setLatestEventInfo(context, contentTitle, contentText,
				mPendingIntent);
		// Every notification uses id 1, so each new one replaces the one before it instead of
		// stacking.
		mNotificationManager.notify(1, mNotification);
		
		// The broadcast with action com.garvitor.broadcast.MSG tells registered receivers that the
		// message store has changed.
		Intent intent = new Intent();
		intent.setAction("com.garvitor.broadcast.MSG");
		context.sendBroadcast(intent);
	}
	/**
	 * 通知到达时把标题和描述保存到消息记录中
	 */
	@Override
	public void onNotificationArrived(Context context,
			String title, String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值 为json字符
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The title and description go to the three-argument updateContent, which stores them but
		// posts no notification of its own.
		updateContent(context, title, description);
	}
	private void updateContent(Context context, String title, String content) {
		Logger.v("tag", "title:" + title);
		Logger.v("tag", "收到的消息：" + content);
		SharedPreferencesUtil.saveToFile(context,"messageRight", "true");
		MessageDataControl mdc = new MessageDataControl(context);
		MyMessage msg = new MyMessage();
		// The title goes into the content field, which is the key onNotificationClicked later
		// searches on, and the description goes into the money field.
		msg.setContent(title);
		msg.setMoney(content);
		msg.setUserId(SharedPreferencesUtil.getFromFile(context, "returnRes"));
		msg.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		msg.setUid((int) (Math.random()*100000));
		
		
		mdc.insertMessage(msg);//手动显示消息记录到消息管理中
		
		Intent intent = new Intent();
		intent.setAction("com.garvitor.broadcast.MSG");
		context.sendBroadcast(intent);
	}
	/**
	 * 获取消息类型，请求结束后跳转到对应页面
	 */
	public String getTypeService(String title,Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		StringBuilder sb = new StringBuilder();// 拼接字符串
		sb.append(HttpConUtil.TS_MESSAGE);
		sb.append("/");
		// Unlike baiduService, this reads the user key from Constant.returnRes instead of the
		// preferences file; the title is URI-encoded so spaces and other reserved characters
		// survive in the path.
		sb.append(Constant.returnRes);
		sb.append("/");
		sb.append(Uri.encode(title));

		String url = sb.toString();
		Logger.v(HttpConUtil.TAG, "URL=====" + url);

		client.get(url, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// Only the first element of MessageDetailResult is read; an empty array or a
					// missing key throws and is caught, leaving the fields unchanged.
					JSONArray responseJsons = response.getJSONArray("MessageDetailResult");
					Logger.v(HttpConUtil.TAG, "response=====" + response.toString());
					JSONObject jo = (JSONObject) responseJsons.get(0);
					String flag = jo.getString("Flag");
					String netType = jo.getString("MsgType");
					String id = jo.getString("LoanId");
					String ti = jo.getString("Title");
					// remark and mothList are overwritten before the flag is checked, but type,
					// loadid and noticeTitle change only when Flag is not "0".
					remark=jo.getString("Remark");
					mothList=jo.getJSONArray("MonthMaterialDetailLst");
					
					// For example, Flag "1" with MsgType "5" sets type to "5", and goToView then
					// opens WeiShenpiContentActivity with type extra 2.
					if (!"0".equals(flag)) {
						type = netType;
						loadid = id;
						noticeTitle = ti;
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
				// onFinish calls goToView after both success and failure, so after a failed
				// request it navigates with whatever values the fields already hold.
				goToView(context);
			}
		});
		// The request finishes later, so the value returned is type as it stood when the call was
		// made, not the one the response sets.
		return type;
	}
	/**
	 * 根据消息类型跳转到对应Activity
	 */
	void goToView(Context context) {
		Intent intent = new Intent();
		// type must parse as an integer or parseInt throws; values 0 to 7 open a screen and any
		// other number falls to default, which starts nothing.
		switch (Integer.parseInt(type)) {
		case 0:
			intent.setClass(context, MessageContentActivity.class);
			intent.putExtra("uid", uid);
			// FLAG_ACTIVITY_NEW_TASK is needed because the context passed to a receiver is not an
			// Activity, and startActivity from such a context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 1:
			intent.setClass(context, NoticeContentActivity.class);
			intent.putExtra("title", noticeTitle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 2:
			try {
				// If mothList is null or empty, the exception is caught and MonthTestConActivity
				// still starts, only without the "month" extra.
				JSONObject jo = (JSONObject) mothList.get(0);
				String month = jo.getString("Month");
				intent.putExtra("month", month);
			}catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClass(context, MonthTestConActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 3:
			intent.setClass(context, QnlineActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 4:
			// For type 4 the Remark text from the response is passed as the "img" extra.
			intent.putExtra("img", remark);
			intent.setClass(context, ZDWJImageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 5:
			intent.setClass(context, WeiShenpiContentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("loadid", loadid);
			// Types 5 and 7 open the same activity with the same loadid and differ only in the
			// "type" extra, 2 for type 5 and 1 for type 7.
			intent.putExtra("type", 2);
			context.startActivity(intent);
			break;
		case 6:
			intent.setClass(context, ClassPlanActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("key", "jz");
			context.startActivity(intent);
			break;
		case 7:
			intent.setClass(context, WeiShenpiContentActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("loadid", loadid);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
