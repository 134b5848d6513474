/*
 * An empty Activity subclass that adds nothing to android.app.Activity.
 */
package com.example.czy19.signinapplication;

import android.app.Activity;

public class BaseActivity extends Activity {
}
