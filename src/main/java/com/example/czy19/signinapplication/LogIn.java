/*
 * Sign-in screen that checks the account and password against the server and opens MainActivity on
 * success. onCreate fills in saved credentials when "saveInfo" is set. The click listener checks
 * that both fields are non-empty, then runs Post.login on a worker thread. The numeric outcome and
 * token go back through handler, which runs on the UI thread, closes the progress dialog, shows a
 * toast and stores preferences. mAccount and mPassword are written by the click listener and read
 * later by handler, so they hold the values that were actually submitted.
 */
package com.example.czy19.signinapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dd.CircularProgressButton;
import com.example.czy19.signinapplication.util.SharedPrefsUtil;

public class LogIn extends BaseActivity {

    private AutoCompleteTextView mAccountText;
    private EditText mPasswordText;
    private CircularProgressButton mConfirmButton;
    private Button mToRegisterButton;
    private Button mFindPwdButton;
    private CheckBox mRememberPwdBox;

    private String mAccount;
    private String mPassword;

    private int loginResult = 0;
    private ProgressDialog progressDialog;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();

        // 自动填写账号和密码
        if (SharedPrefsUtil.getValue(this, "saveInfo", false)) {
            mAccountText.setText(SharedPrefsUtil.getValue(this, "phoneNum", null));
            mPasswordText.setText(SharedPrefsUtil.getValue(this, "password", null));
            mRememberPwdBox.setChecked(true);
            flag = true;
        }

        mConfirmButton.setOnClickListener(new LoginOnclick());
        // Opens the Register screen on top of this one.
        mToRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogIn.this, Register.class);
                LogIn.this.startActivity(intent);
            }
        });
    }

    // 初始化模块组件
    private void init() {
        mAccountText = (AutoCompleteTextView) findViewById(R.id.logIn_account);
        mPasswordText = (EditText) findViewById(R.id.logIn_password);
        mConfirmButton = (CircularProgressButton) findViewById(R.id.logIn_confirm);
        mToRegisterButton = (Button) findViewById(R.id.toRegisterButton);
        mFindPwdButton = (Button) findViewById(R.id.findPassword);
        mRememberPwdBox = (CheckBox) findViewById(R.id.rememberPwd);
    }

    // 处理登陆
    private class LoginOnclick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Trimming makes an all-space entry count as empty, so "   " shows the account error
            // instead of being sent.
            mAccount = mAccountText.getText().toString().trim();
            if (mAccount != null && mAccount.length() > 0) {

                // 判断账号和密码 --- 与服务器交互
                mAccount = mAccountText.getText().toString().trim();
                mPassword = mPasswordText.getText().toString().trim();
                if (mPassword != null && mPassword.length() > 0) {
                    mPassword = mPasswordText.getText().toString().trim();
                    progressDialog = ProgressDialog.show(LogIn.this, "掌上签到", "加载中，请稍后……");
                    progressDialog.show();
                    new Thread() {
                        public void run() {
                            // what starts at 0, so if login throws, handler receives 0 and shows
                            // the check-network toast.
                            Message msg = new Message();
                            try {
                                Post po = new Post();
                                // The code returned by login chooses the case in handleMessage,
                                // for example 200 for success or 333 for a wrong password.
                                msg.what = po.login(mAccount, mPassword);
                                msg.obj = po.getToken();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posting through handler moves the result back to the UI thread; the
                            // Handler was created there as an Activity field, and only that thread
                            // may touch the dialog and toasts.
                            handler.sendMessage(msg);
                        };
                    }.start();
                } else {
                    mPasswordText.requestFocus();
                    mPasswordText.setError("对不起，密码不能为空");
                }
            } else {
                mAccountText.requestFocus();
                mAccountText.setError("对不起，用户名不能为空");
            }
        }

    }

    /**
     * The no-argument Handler attaches to the looper of the thread that creates it, here the main
     * thread during Activity construction.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Dismissed before the switch so the dialog closes for every code, including ones
                // no case handles.
                progressDialog.dismiss();
                switch (msg.what) {
                    case 200:
                        Toast.makeText(LogIn.this, "登录成功", Toast.LENGTH_SHORT).show();
                        // The token is saved on every successful login, whether or not the
                        // remember box is ticked.
                        SharedPrefsUtil.putValue(LogIn.this, "token", (String) msg.obj);
                        if (mRememberPwdBox.isChecked()) {
                            SharedPrefsUtil.putValue(LogIn.this, "phoneNum", mAccount);
                            SharedPrefsUtil.putValue(LogIn.this, "password", mPassword);
                            SharedPrefsUtil.putValue(LogIn.this, "saveInfo", true);
                        } else {
                            // Only the flag is cleared, so the next launch stops filling in the
                            // fields, but previously stored phoneNum and password entries are not
                            // removed here.
                            SharedPrefsUtil.putValue(LogIn.this, "saveInfo", false);
                        }
                        Intent intent = new Intent(LogIn.this, MainActivity.class);
                        LogIn.this.startActivity(intent);
                        break;
                    case 222:
                        Log.i(mAccount, msg.toString());
                        Toast.makeText(LogIn.this, "用户名错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 333:
                        Log.i("==============", msg.toString());
                        Toast.makeText(LogIn.this, "密码错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        Toast.makeText(LogIn.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        break;
                    // Case 0 falls through into default, which just breaks, so the toast still
                    // shows once.
                    case 0:
                        Toast.makeText(LogIn.this, "请检查手机网络", Toast.LENGTH_SHORT).show();
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
