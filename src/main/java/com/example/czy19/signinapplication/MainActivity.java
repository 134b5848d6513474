/*
 * Home screen where each of three buttons in activity_main opens its own screen through one shared
 * click helper.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These calls must follow setContentView, because open looks each button up by id in the
        // layout that call inflates.
        open(R.id.main_today_signin, Today_signin.class);
        open(R.id.main_notification, Notification.class);
        open(R.id.main_personalinfo, Personalinfo_shown.class);
    }

    // 按钮打开对应的页面
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the screen argument, so each button keeps the class it was
                // given.
                Intent intent = new Intent(MainActivity.this, screen);
                MainActivity.this.startActivity(intent);
            }
        });
    }
}
