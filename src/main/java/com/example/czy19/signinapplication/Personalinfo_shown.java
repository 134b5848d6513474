/*
 * Shows the signed-in user's profile: the back button opens MainActivity, the edit button opens
 * Personalinfo_edit, and on creation a worker thread sends the stored token through a GetInfo
 * request. The thread copies the values GetInfo returns into this activity's fields and posts a
 * Message whose what is GetInfo's result code. The handler reads those fields only after that
 * message arrives. It fills the text views only when the code is 200, and a code of 0 shows a
 * server error toast.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.czy19.signinapplication.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class Personalinfo_shown extends Activity{
	
	/**
	 * The worker thread writes these before it sends its message, and the handler reads them
	 * afterwards; until then the strings are null and sex is false.
	 */
	private String userName;
	private String employeeId;
	private String gender;
	private String age;
	private String phoneNumber;
	private boolean sex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_shown);
		
		ImageButton personalinfo_shown_title_return = (ImageButton)findViewById(R.id.personalinfo_shown_title_return);
		Button personalinfo_shown_title_edit = (Button) findViewById(R.id.personalinfo_shown_title_edit);
		
		personalinfo_shown_title_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Personalinfo_shown.this,MainActivity.class);
				startActivity(intent);
			}
		});
		
		personalinfo_shown_title_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Personalinfo_shown.this,Personalinfo_edit.class);
				startActivity(intent);
			}
		});
		
		
		getIntent();
		
		// The request runs off the main thread, and views are never touched here; results reach
		// the UI only through handler.
		new Thread(){
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The token saved under "token" is sent as is; if none was saved, the pair carries
				// null.
				String token = SharedPrefsUtil.getValue(Personalinfo_shown.this, "token", null);
				params.add(new BasicNameValuePair("Token",token));
				params.add(new BasicNameValuePair("RequestUserInfoSequence","1995622553"));
				
				Message msg = new Message();
				GetInfo info = new GetInfo();
				try {
					info.sendRequest(params);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The fields below are read even when sendRequest threw, so the message then
				// carries whatever GetInfo holds at that point.
				msg.what = info.getResu();
				Log.i("***************", Integer.toString(msg.what));
				age =Integer.toString(info.getAge());
				phoneNumber = info.getPhoNum();
				userName =info.getUserName();
				employeeId=info.getEmployeeId(); 
				
				sex=info.getSex();
				handler.sendMessage(msg);
			};
		}.start();
		

	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only 0 and 200 are handled; any other code shows no toast and leaves the text views
			// as the layout set them.
			if(msg.what ==0){
				Toast.makeText(Personalinfo_shown.this, "服务器异常", Toast.LENGTH_SHORT).show();
			}else if(msg.what ==200){
				// sex true maps to "female" and false to "male".
				if(sex)gender="female";
				else gender="male";
				
				final TextView personalinfo_shown_name = (TextView)findViewById(R.id.personalinfo_shown_name);
				personalinfo_shown_name.setText(userName);
				
				final TextView personalinfo_shown_gender = (TextView)findViewById(R.id.personalinfo_shown_gender);
				personalinfo_shown_gender.setText(gender);
				
				final TextView personalinfo_shown_age = (TextView)findViewById(R.id.personalinfo_shown_age);
				personalinfo_shown_age.setText(age);
				
				final TextView personalinfo_shown_phone_number = (TextView)findViewById(R.id.personalinfo_shown_phone_number);
				personalinfo_shown_phone_number.setText(phoneNumber);
				
				final TextView personalinfo_shown_employee_id = (TextView)findViewById(R.id.personalinfo_shown_employee_id);
				personalinfo_shown_employee_id.setText(employeeId);
			}
		};
	};

}
