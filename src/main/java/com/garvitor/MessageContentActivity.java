/*
 * Shows one stored message: onCreate sets up the title bar with the message list as its back
 * target, reads the "uid" extra, loads that message through MessageDataControl and writes three of
 * its fields into the layout's text views.
 */
package com.garvitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.telraro.R;
import com.garvitor.entity.MyMessage;
import com.garvitor.util.MessageDataControl;

import norritia.NorriTia;

/**
 * 个人的消息内容
 * 
 */
public class MessageContentActivity extends Activity {
	private TextView title;
	private TextView content;
	private TextView time;
	private MessageDataControl mdc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorriTia.getTitleBar(this, "消息详情",MyMessageActivity.class);
		setContentView(R.layout.activity_message_content);
		mdc = new MessageDataControl(this);
		
		title = (TextView) findViewById(R.id.title_title);
		time = (TextView)  findViewById(R.id.date);
		content = (TextView) findViewById(R.id.content);
		// An intent without a "uid" extra passes 0 as the id to look up.
		MyMessage mm = mdc.getMyMessage(getIntent().getIntExtra("uid", 0));
		// The heading view shows the message's content field, and the body view below it shows the
		// money field.
		title.setText(mm.getContent());
		time.setText(mm.getTime());
		content.setText(mm.getMoney());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message_content, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
