/*
 * Stores and reads MyMessage rows through a content provider, at a URI made from
 * OrmConfig.AUTHORITIES and the entity's simple class name. Every read goes through query, which
 * filters on one column with one argument, sorts by _id descending and turns each row into a
 * MyMessage with OrmCursor. The single-message lookups take the first row, so the newest match
 * wins. Deletion addresses one row by appending the message's id to the URI.
 */
package com.garvitor.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garvitor.entity.MyMessage;
import com.garvitor.orm.OrmConfig;
import com.garvitor.orm.OrmCursor;

import java.util.ArrayList;

/**
 * 消息记录的增删查（经 OrmProvider 存在本地数据库）
 */
public class MessageDataControl {
	private static final Uri URI = Uri.parse("content://" + OrmConfig.AUTHORITIES + "/"
			+ MyMessage.class.getSimpleName());
	private ContentResolver resolver;

	public MessageDataControl(Context context) {
		resolver = context.getContentResolver();
	}

	public void insertMessage(MyMessage msg) {
		ContentValues values = new ContentValues();
		values.put("uid", msg.getUid());
		values.put("content", msg.getContent());
		values.put("userId", msg.getUserId());
		values.put("money", msg.getMoney());
		values.put("time", msg.getTime());
		resolver.insert(URI, values);
	}

	/**
	 * 某用户的全部消息，新的在前
	 */
	public ArrayList<MyMessage> getMessages(String userId) {
		return query("userId=?", userId);
	}

	public MyMessage getMyMessage(int uid) {
		ArrayList<MyMessage> list = query("uid=?", String.valueOf(uid));
		// Gives null when no row matches. If several rows share the uid, the one with the highest
		// _id is returned.
		return list.isEmpty() ? null : list.get(0);
	}

	public MyMessage getMyMessageByContent(String content) {
		ArrayList<MyMessage> list = query("content=?", content);
		return list.isEmpty() ? null : list.get(0);
	}

	public void deleteMessage(MyMessage msg) {
		// The id must be a decimal number string; anything else, null included, makes
		// Long.parseLong throw NumberFormatException before the delete runs.
		resolver.delete(ContentUris.withAppendedId(URI, Long.parseLong(msg.getId())), null, null);
	}

	private ArrayList<MyMessage> query(String selection, String arg) {
		ArrayList<MyMessage> list = new ArrayList<MyMessage>();
		Cursor c = resolver.query(URI, null, selection, new String[] { arg }, "_id DESC");
		// A null cursor gives an empty list, so callers get no exception.
		if (c == null) {
			return list;
		}
		OrmCursor cursor = new OrmCursor(c);
		while (cursor.moveToNext()) {
			list.add((MyMessage) cursor.getOrmObject(MyMessage.class));
		}
		cursor.close();
		return list;
	}
}
