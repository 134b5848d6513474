/*
 * Shows the daily sign-in screen and sends a sign-in request when its button is pressed. A click
 * reads the device ID from PhoneInfo and coordinates from LocationInfo on the UI thread. A
 * background thread then adds the stored token and posts the fields through Postsign.sendRequest.
 * The integer that call returns travels as Message.what to the handler, which turns it into a
 * toast on the thread that created the activity. The title button opens MainActivity.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.czy19.signinapplication.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class Today_signin extends Activity{
    /**
     * Filled once in onCreate, so these hold the moment the screen opened, not the moment of a
     * sign-in click.
     */
    private Calendar cal;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * Maps result codes from the sign-in request to user messages; a failed request (0 or -1)
     * shows as a server error, and any other code not listed here is ignored silently.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg.what == 404 || msg.what <= 0){
                Toast.makeText(Today_signin.this,"服务器异常",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 200){
                Toast.makeText(Today_signin.this,"签到成功",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 222) {
                Toast.makeText(Today_signin.this,"不在签到时间内",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 333){
                Toast.makeText(Today_signin.this,"不在签到地点内",Toast.LENGTH_SHORT).show();
            }else if(msg.what == 444){
                Toast.makeText(Today_signin.this,"不可重复签到",Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.today_sign_content);
        cal=Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads 2 and is stored as 3.
        month = cal.get(Calendar.MONTH)+1;
        day = cal.get(Calendar.DATE);
        // HOUR_OF_DAY gives 0 to 23, so 3 p.m. is stored as 15.
        hour=cal.get(Calendar.HOUR_OF_DAY);
        minute=cal.get(Calendar.MINUTE);
        ImageButton todaysign_title_return=(ImageButton) this.findViewById(R.id.todaysign_title_return);
        Button button_signin=(Button) this.findViewById(R.id.button_signin);
        todaysign_title_return.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Starts MainActivity without finishing this activity, so this screen stays in the
                // back stack.
                Intent intent = new Intent(Today_signin.this, MainActivity.class);
                Today_signin.this.startActivity(intent);
            }
        });
        button_signin.setOnClickListener(new View.OnClickListener(){
            public  void onClick(View v){
                // Device ID and location are read here, before the worker starts, and copied into
                // final strings so the anonymous thread can capture them.
                PhoneInfo siminfo = new PhoneInfo(Today_signin.this);
                final String imei=siminfo.getID();
                LocationInfo location = new LocationInfo(Today_signin.this);
                double latitude = location.getLatitude();
                final String latitu=Double.toString(latitude);
                double longitude = location.getLongitude();
                final String longitu=Double.toString(longitude);
                Log.i("8023","----why---"+latitude+" "+longitude+" "+imei);
                //后面二个是地理位置
                new Thread(){
                    @Override
                    public void  run() {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();//存放多个元素
                        // The token is read from shared preferences. If none is stored, null is
                        // sent as the Token value.
                        String token = SharedPrefsUtil.getValue(Today_signin.this,"token",null);
                        params.add(new BasicNameValuePair("Token",token));
                        params.add(new BasicNameValuePair("Imei",imei));
                        params.add(new BasicNameValuePair("Latitude",latitu));
                        params.add(new BasicNameValuePair("Longitude",longitu));
                        // SignUpSequence is the same fixed value on every request, unlike the
                        // fields above it.
                        params.add(new BasicNameValuePair("SignUpSequence","1889964532"));
                        // If sendRequest throws, msg.what stays 0, which the handler shows as a
                        // server error, as it does Postsign's -1 for a failed request.
                        Message msg = new Message();
                        try {
                            // The integer returned by sendRequest becomes the message code. A
                            // reply code the handler does not list produces no toast at all.
                            msg.what=Postsign.sendRequest(params);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                        // sendMessage queues msg on the handler's looper, so handleMessage runs on
                        // the thread that created the activity rather than on this worker.
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        });
    }
}
