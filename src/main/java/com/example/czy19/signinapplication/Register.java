/*
 * Collects the account, password, confirmation and employee ID, checks them on the main thread,
 * then registers through Post.register on a worker thread. The click listener stops at the first
 * failing check, focusing that field and showing its error. Only when every check passes does it
 * open a progress dialog and start the request. The worker sends the returned code as a Message to
 * handler, which closes the dialog, maps the code to a toast and finishes the activity on 200.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.dd.CircularProgressButton;

public class Register extends Activity{

    private CircularProgressButton mConfirmButton;

    private AutoCompleteTextView mAccountText;
    private EditText mPasswordText ;
    private EditText mEmployeeIdText;
    private EditText mCheckPwdText;

    /**
     * The click listener fills these before the worker starts; the worker and handler read them
     * afterwards.
     */
    private String mAccount;
    private String mPassword;
    private String mEmployeeId;
    private String mCheckPwd;


    private ProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        init();//对edittext和btn对象初始化

        mConfirmButton.setOnClickListener(new RegisterOnclick());
    }

    private void init() {
        mAccountText = (AutoCompleteTextView) findViewById(R.id.register_phoneNum);
        mPasswordText = (EditText) findViewById(R.id.register_password);
        mEmployeeIdText = (EditText) findViewById(R.id.register_employeeId);
        mCheckPwdText = (EditText) findViewById(R.id.register_check_password);
        mConfirmButton = (CircularProgressButton) findViewById(R.id.register);
    }

    /**
     * 注册按钮的点击事件
     */
    private class RegisterOnclick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            mAccount = mAccountText.getText().toString().trim();

            // Checks run in the order account, password, confirmation, match, employee ID; input
            // of only spaces counts as empty because of trim().
            if (mAccount == null || mAccount.length() <= 0) {
                mAccountText.requestFocus();
                mAccountText.setError("对不起，用户名不能为空");
                return;
            }
            mPassword = mPasswordText.getText().toString().trim();
            if (mPassword == null || mPassword.length() <= 0) {
                mPasswordText.requestFocus();
                mPasswordText.setError("对不起，密码不能为空");
                return;
            }

            mCheckPwd = mCheckPwdText.getText().toString().trim();
            if(mCheckPwd == null || mCheckPwd.length() <= 0){
                mCheckPwdText.requestFocus();
                mCheckPwdText.setError("对不起，确认密码不能为空");
                return;
            }

            // Compared after trimming, so "abc " and "abc" count as equal.
            if(!mPassword.equals(mCheckPwd)){
                mCheckPwdText.requestFocus();
                mCheckPwdText.setError("对不起 ，两次密码输入不一致");
                return;
            }

            mEmployeeId = mEmployeeIdText.getText().toString().trim();
            if(mEmployeeId == null || mEmployeeId.length() <= 0){
                mEmployeeIdText.requestFocus();
                mEmployeeIdText.setError("对不起，职工编号不能为空");
                return;
            }

            // Kept in a field so handler can dismiss it when the result arrives.
            progressDialog = ProgressDialog.show(Register.this, "掌上签到", "注册加载中，请稍后……");//开启进度条
            progressDialog.show();

            new Thread()
            {
                @Override
                public void run() {
                    // what starts at 0, so 0 is sent if Post.register itself throws; Post.register
                    // also returns 0 for a non-200 HTTP status and 404 for its own exceptions.
                    Message msg =new Message();
                    try {
                        Post po=new Post();
                        msg.what=po.register(mAccount,mPassword,mEmployeeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(msg);
                }
            }.start();

        }
    }


    /**
     * 用来接受传回的数据
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {// 接受发送向handler消息

            // Dismiss comes first so the dialog closes for every code, including codes no branch
            // handles.
            try {
                progressDialog.dismiss();// 运行窗口关闭

                if(msg.what ==404){
                    Toast.makeText(Register.this, "服务器异常",Toast.LENGTH_SHORT).show();
                }
                else if(msg.what ==222){
                    Log.i(mAccount,msg.toString());
                    Toast.makeText(Register.this, "用户名已存在", Toast.LENGTH_SHORT).show();
                }
                else if(msg.what == 200){
                    Toast.makeText(Register.this, "注册成功", Toast.LENGTH_SHORT).show();
                    // Only success closes the screen; on any other code the user stays on the
                    // filled form to try again.
                    Register.this.finish();
                    return;
                }else if(msg.what ==0){
                    Toast.makeText(Register.this, "请检查手机网络" , Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };
}
