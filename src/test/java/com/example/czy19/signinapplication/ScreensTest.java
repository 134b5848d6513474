/*
 * Checks screen behaviour without starting any server: field validation in Register and LogIn that
 * stops before anything is sent, filling in a remembered account, navigation from MainActivity and
 * Notification, and ToastUtil's error texts. Each test builds its activity with Robolectric and
 * inspects the error set on a field, the next started intent or the latest toast.
 */
package com.example.czy19.signinapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.czy19.signinapplication.util.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, so the toString calls below throw when an expected
     * error is missing.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /**
     * Returns null if the click started nothing. getNextStartedActivity removes the intent it
     * returns, so each call sees only the intent from its own click.
     */
    private static Class<?> clickOpens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void registerRefusesEmptyFieldsAndUnmatchedPasswords() {
        Register register = Robolectric.setupActivity(Register.class);
        // With every field empty, the user name is the first rule that fails, so only its error is
        // asserted.
        register.findViewById(R.id.register).performClick();
        assertEquals("对不起，用户名不能为空", error(register, R.id.register_phoneNum).toString());

        type(register, R.id.register_phoneNum, "13800000000");
        type(register, R.id.register_password, "secret");
        // A confirmation that differs fails before the employee id is checked. The expected text
        // keeps the space before the comma exactly as written.
        type(register, R.id.register_check_password, "other");
        register.findViewById(R.id.register).performClick();
        assertEquals("对不起 ，两次密码输入不一致", error(register, R.id.register_check_password).toString());

        // Each step fixes the field that failed before, which brings the next rule in order to the
        // surface.
        type(register, R.id.register_check_password, "secret");
        register.findViewById(R.id.register).performClick();
        assertEquals("对不起，职工编号不能为空", error(register, R.id.register_employeeId).toString());
    }

    @Test
    public void logInRefusesEmptyPassword() {
        LogIn logIn = Robolectric.setupActivity(LogIn.class);
        type(logIn, R.id.logIn_account, "13800000000");
        logIn.findViewById(R.id.logIn_confirm).performClick();
        assertEquals("对不起，密码不能为空", error(logIn, R.id.logIn_password).toString());
    }

    @Test
    public void logInFillsInTheRememberedAccount() {
        // The three keys are written before the screen is created, which is when they are expected
        // to be read back into the form.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "phoneNum", "13800000000");
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "password", "secret");
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "saveInfo", true);
        LogIn logIn = Robolectric.setupActivity(LogIn.class);
        assertEquals("13800000000", ((EditText) logIn.findViewById(R.id.logIn_account)).getText().toString());
        assertEquals("secret", ((EditText) logIn.findViewById(R.id.logIn_password)).getText().toString());
        assertTrue(((CheckBox) logIn.findViewById(R.id.rememberPwd)).isChecked());
    }

    @Test
    public void mainActivityOpensEachScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Because clickOpens consumes each intent, the three checks on one activity do not see
        // each other's intents.
        assertEquals(Today_signin.class, clickOpens(main, R.id.main_today_signin));
        assertEquals(Notification.class, clickOpens(main, R.id.main_notification));
        assertEquals(Personalinfo_shown.class, clickOpens(main, R.id.main_personalinfo));
    }

    @Test
    public void notificationListsItsNoticesAndReturns() {
        Notification notification = Robolectric.setupActivity(Notification.class);
        // The notice list is expected to hold exactly 20 entries.
        assertEquals(20, ((ListView) notification.findViewById(R.id.notification_list)).getAdapter().getCount());
        assertEquals(MainActivity.class, clickOpens(notification, R.id.notification_title_return));
    }

    @Test
    public void showerrorNamesKnownCodesAndShowsUnknownOnes() {
        // 1002 is a known code with its own text. 42 is unknown and is expected to show as 错误码：
        // followed by the number.
        ToastUtil.showerror(RuntimeEnvironment.getApplication(), 1002);
        assertEquals("用户key不正确或过期", ShadowToast.getTextOfLatestToast());
        ToastUtil.showerror(RuntimeEnvironment.getApplication(), 42);
        assertEquals("错误码：42", ShadowToast.getTextOfLatestToast());
    }
}
