/*
 * Stand-in for the push service's receiver base (the service itself can't be had here): a
 * BroadcastReceiver that hands the service's broadcasts (see PushConstants) to the app's
 * callbacks: binding to onBind, a message to onMessage, an arrived notification to
 * onNotificationArrived, a notification click to onNotificationClicked.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String custom = intent.getStringExtra(PushConstants.EXTRA_CUSTOM_CONTENT);
		String title = intent.getStringExtra(PushConstants.EXTRA_TITLE);
		String description = intent.getStringExtra(PushConstants.EXTRA_DESCRIPTION);
		if (PushConstants.ACTION_RECEIVE.equals(action)) {
			// Only a bind reply reaches a callback here; the real Baidu receiver also hands unbind
			// and tag replies to onUnbind, onSetTags, onDelTags and onListTags, which this stub
			// never calls.
			if (PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
				onBind(context, intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0),
						intent.getStringExtra(PushConstants.EXTRA_APP_ID),
						intent.getStringExtra(PushConstants.EXTRA_USER_ID),
						intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID),
						intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID));
			}
		} else if (PushConstants.ACTION_MESSAGE.equals(action)) {
			if (title != null) {
				onNotificationArrived(context, title, description, custom);
			} else {
				onMessage(context, intent.getStringExtra(PushConstants.EXTRA_MESSAGE), custom);
			}
		} else if (PushConstants.ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, title, description, custom);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
