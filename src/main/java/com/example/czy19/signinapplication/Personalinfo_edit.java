/*
 * Form for editing the logged-in user's name, sex and age. On creation a background thread calls
 * info.sendRequest with the stored token and posts the resulting code to loadHandler, which fills
 * the fields only when that code is 200. The save button validates name and age, and then a second
 * thread calls EditInfo.sendRequests with the form and posts its code to handler. That handler
 * shows a toast and opens Personalinfo_shown on 200. Network calls stay off the main thread, while
 * both handlers update widgets on it.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.czy19.signinapplication.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class Personalinfo_edit extends Activity{

	private EditText mNameText;
	private RadioButton mMaleButton;
	private RadioButton mFemaleButton;
	private EditText mAgeText;

	/**
	 * The loading thread fills this single instance, and loadHandler reads it after the message
	 * arrives, so reads come after the request returns.
	 */
	private final EditInfo info = new EditInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_edit);

		mNameText = (EditText) findViewById(R.id.personalinfo_edit_name);
		mMaleButton = (RadioButton) findViewById(R.id.personalinfo_edit_male);
		mFemaleButton = (RadioButton) findViewById(R.id.personalinfo_edit_female);
		mAgeText = (EditText) findViewById(R.id.personalinfo_edit_age);
		ImageButton personalinfo_edit_title_return = (ImageButton) findViewById(R.id.personalinfo_edit_title_return);
		Button personalinfo_edit_title_save = (Button) findViewById(R.id.personalinfo_edit_title_save);

		personalinfo_edit_title_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Personalinfo_edit.this, Personalinfo_shown.class);
				startActivity(intent);
			}
		});

		personalinfo_edit_title_save.setOnClickListener(new SaveOnclick());

		// 从服务器读取当前的个人信息填入表单
		new Thread(){
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The token stored under the key "token" by SharedPrefsUtil, or null as the value
				// when nothing was stored.
				params.add(new BasicNameValuePair("Token", SharedPrefsUtil.getValue(Personalinfo_edit.this, "token", null)));
				params.add(new BasicNameValuePair("RequestUserInfoSequence","1995622553"));
				Message msg = new Message();
				try {
					info.sendRequest(params);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If sendRequest throws, the exception is only printed and the code is still read
				// from info, so loadHandler acts on whatever code info holds at that point.
				msg.what = info.getResu();
				// The code is handed to the main thread because widgets may only be changed there.
				loadHandler.sendMessage(msg);
			};
		}.start();
	}

	private class SaveOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The input is trimmed, so a name made only of spaces counts as empty and is refused
			// with an error on the field.
			final String name = mNameText.getText().toString().trim();
			if (name.length() <= 0) {
				mNameText.requestFocus();
				mNameText.setError("对不起，姓名不能为空");
				return;
			}
			// Age is only checked for being non-empty here and is sent as the trimmed text.
			final String age = mAgeText.getText().toString().trim();
			if (age.length() <= 0) {
				mAgeText.requestFocus();
				mAgeText.setError("对不起，年龄不能为空");
				return;
			}
			// Sex is sent as "true" for female and "false" otherwise, so a form with neither radio
			// button checked is saved as male.
			final boolean sex = mFemaleButton.isChecked();

			new Thread(){
				public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("Token", SharedPrefsUtil.getValue(Personalinfo_edit.this, "token", null)));
					params.add(new BasicNameValuePair("UserName", name));
					params.add(new BasicNameValuePair("Sex", Boolean.toString(sex)));
					params.add(new BasicNameValuePair("Age", age));
					params.add(new BasicNameValuePair("SetUserInfoSequence","1995622554"));
					// A new Message has what equal to 0, so if sendRequests throws, 0 is posted
					// and handler shows the failure toast.
					Message msg = new Message();
					try {
						msg.what = EditInfo.sendRequests(params);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				};
			}.start();
		}
	}

	Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any code other than 200 leaves the form empty and shows no message.
			if(msg.what == 200){
				mNameText.setText(info.getUserName());
				// A true sex checks female and false checks male, the same mapping the save uses.
				if(info.getSex()) mFemaleButton.setChecked(true);
				else mMaleButton.setChecked(true);
				// The age is shown as decimal text, so an account that was never edited shows "0".
				mAgeText.setText(Integer.toString(info.getAge()));
			}
		};
	};

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// On success this activity opens Personalinfo_shown but is not finished, so it stays
			// on the back stack.
			if(msg.what == 200){
				Toast.makeText(Personalinfo_edit.this, "保存成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Personalinfo_edit.this, Personalinfo_shown.class);
				startActivity(intent);
			}else{
				Toast.makeText(Personalinfo_edit.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
