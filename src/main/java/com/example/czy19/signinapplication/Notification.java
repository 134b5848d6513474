/*
 * Shows a scrollable list of 20 fixed notices, each with a picture, a sender name and a message.
 * onCreate wires the return button to open MainActivity, then fills dataList through getData and
 * binds it to the ListView with a SimpleAdapter. getData appends to the shared dataList field
 * rather than making a new list, so it depends on that field being created first.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notification extends Activity {

	private ListView listView;
	private SimpleAdapter simp_adapter;
	private List<Map<String,Object>> dataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		
		ImageButton notification_title_return = (ImageButton) 
				findViewById(R.id.notification_title_return);
		notification_title_return.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens MainActivity as a new screen rather than closing this one.
						Intent intent = new Intent(
								Notification.this, MainActivity.class);
						Notification.this.startActivity(intent);
					}
				});
		
		listView = (ListView) findViewById(R.id.notification_list);
		// Must run before the adapter is built, because getData, called in the next statement's
		// arguments, adds rows to this list.
		dataList = new ArrayList<Map<String, Object>>();
		// Keys and view ids pair by position: "pic" goes to item_pic, "name" to item_text_name,
		// "content" to item_text_content.
		simp_adapter = new SimpleAdapter(
				Notification.this, getData(),
				R.layout.notification_item, 
				new String[]{"pic", "name", "content"}, 
				new int[]{R.id.item_pic, R.id.item_text_name, 
						R.id.item_text_content});
		listView.setAdapter(simp_adapter);
		
	}

	private List<Map<String, Object>> getData() {
		// Rows 0 to 4 get fixed texts; from row 5 on the content is "message" plus the index, so
		// row 7 reads "message7".
		for(int i = 0; i < 20; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pic", R.drawable.kawayi123);
			map.put("name", "李华 " + i);
			if(i == 0) {
				map.put("content", "本周五下午于会议室开会.");
			}else if(i == 1) {
				map.put("content", "1月5号项目进度检查.");
			}else if(i == 2) {
				map.put("content", "1月10号2016年度总结述职报告。");
			}else if(i == 3) {
				map.put("content", "要回家过年的请提交回家时间");
			}else if(i == 4) {
				map.put("content", "祝大家元旦快乐");
			}else {
				map.put("content", "message" + i);
			}
			dataList.add(map);
		}
		// Returns the same list object the field holds, so the adapter and dataList share one
		// list.
		return dataList;
	}
}
