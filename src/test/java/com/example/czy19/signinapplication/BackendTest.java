/*
 * Each test starts an empty SignInServer on a free loopback port and writes its address into the
 * signin.server system property. The test then drives the real activities with Robolectric by
 * typing into fields and clicking buttons. Server answers come back asynchronously, so results are
 * awaited by repeatedly draining the main looper and polling a condition, usually the text of the
 * latest toast. Because every server starts empty, each test registers its own phone number. Tests
 * that need a session log in first so that a token gets stored.
 */
package com.example.czy19.signinapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.czy19.signinapplication.util.SharedPrefsUtil;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SignInServer;

/** The jobs end to end, through the app's screens, against the stand-in server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and each test gets a fresh server with no
        // accounts.
        server = SignInServer.start(0);
        // The port actually bound is read back from the server and set before any activity in the
        // test is created.
        System.setProperty("signin.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Runs up to 500 rounds with a 20 ms sleep after each, so the test fails after roughly 500 ×
     * 20 ms = 10 s plus the run time of each round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Idling the main looper runs posted work, such as a handler's result and its toast,
            // which would otherwise stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("no answer from the server in time");
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a toast with the same text left over from an
        // earlier step would pass at once; each step in these tests waits for a different text
        // than the one before it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the form with password "secret" and employee number E007, then clicks register and
     * returns without waiting for the server.
     */
    private static Register register(String account) {
        Register register = Robolectric.setupActivity(Register.class);
        type(register, R.id.register_phoneNum, account);
        type(register, R.id.register_password, "secret");
        type(register, R.id.register_check_password, "secret");
        type(register, R.id.register_employeeId, "E007");
        register.findViewById(R.id.register).performClick();
        return register;
    }

    private static LogIn logIn(String account, String password) {
        LogIn logIn = Robolectric.setupActivity(LogIn.class);
        type(logIn, R.id.logIn_account, account);
        type(logIn, R.id.logIn_password, password);
        logIn.findViewById(R.id.logIn_confirm).performClick();
        return logIn;
    }

    /**
     * Waiting for each toast in turn ensures the login is sent only after the server holds the
     * account.
     */
    private static void registerAndLogIn(String account) throws InterruptedException {
        register(account);
        awaitToast("注册成功");
        logIn(account, "secret");
        awaitToast("登录成功");
    }

    @Test
    public void registerTakesANewAccountOnce() throws Exception {
        Register register = register("13800000001");
        awaitToast("注册成功");
        assertTrue(register.isFinishing());
        // The server answers 222 for a number it already has, and the screen is expected to show
        // that as 用户名已存在.
        register("13800000001");
        awaitToast("用户名已存在");
    }

    @Test
    public void logInChecksThePasswordAndStoresTheToken() throws Exception {
        register("13800000002");
        awaitToast("注册成功");
        logIn("13800000002", "wrong");
        awaitToast("密码错误");
        LogIn logIn = logIn("13800000002", "secret");
        awaitToast("登录成功");
        // The stored token is what later requests send as the Token parameter.
        assertNotNull(SharedPrefsUtil.getValue(logIn, "token", null));
        assertEquals(MainActivity.class, shadowOf(shadowOf(logIn).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void todaySigninOnceAtThePlace() throws Exception {
        registerAndLogIn("13800000003");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions, a device id and a last known GPS fix are set on the shadows before
        // Today_signin is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        // The server's default place is 31.2304, 121.4737. This fix is 0.0001° off in each
        // coordinate, about 11 m north and 9.5 m east, which is well inside the 500 m radius. The
        // default hours 0-24 accept any time of day.
        place.setLatitude(31.2305);
        place.setLongitude(121.4738);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);

        Today_signin today = Robolectric.setupActivity(Today_signin.class);
        today.findViewById(R.id.button_signin).performClick();
        awaitToast("签到成功");
        // A second sign-in on the same date makes the server answer 444.
        today.findViewById(R.id.button_signin).performClick();
        awaitToast("不可重复签到");

        // 31.3 is 0.0696° north of the place, about 7.7 km, so the server answers 333. It checks
        // distance before the same-day rule, so this answer wins even though the account already
        // signed in today.
        place.setLatitude(31.3);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
        today.findViewById(R.id.button_signin).performClick();
        awaitToast("不在签到地点内");

        // With the server stopped the request cannot connect, and the screen is expected to report
        // 服务器异常.
        server.stop(0);
        today.findViewById(R.id.button_signin).performClick();
        awaitToast("服务器异常");
    }

    @Test
    public void personalInfoShowsWhatEditSaves() throws Exception {
        registerAndLogIn("13800000004");
        Personalinfo_shown shown = Robolectric.setupActivity(Personalinfo_shown.class);
        // A new account's info carries the phone number and employee id it was registered with.
        await(() -> text(shown, R.id.personalinfo_shown_phone_number).equals("13800000004"));
        assertEquals("E007", text(shown, R.id.personalinfo_shown_employee_id));

        Personalinfo_edit edit = Robolectric.setupActivity(Personalinfo_edit.class);
        // A new account has age 0 on the server, so "0" in the age field shows that loadHandler
        // has run; text typed before that point would be overwritten.
        await(() -> text(edit, R.id.personalinfo_edit_age).equals("0"));
        type(edit, R.id.personalinfo_edit_name, "李华");
        // Clicking the female button makes the save send Sex as "true".
        edit.findViewById(R.id.personalinfo_edit_female).performClick();
        type(edit, R.id.personalinfo_edit_age, "30");
        edit.findViewById(R.id.personalinfo_edit_title_save).performClick();
        awaitToast("保存成功");
        assertEquals(Personalinfo_shown.class, shadowOf(shadowOf(edit).getNextStartedActivity()).getIntentClass());

        Personalinfo_shown again = Robolectric.setupActivity(Personalinfo_shown.class);
        await(() -> text(again, R.id.personalinfo_shown_name).equals("李华"));
        // The saved sex true is expected to be shown as "female".
        assertEquals("female", text(again, R.id.personalinfo_shown_gender));
        assertEquals("30", text(again, R.id.personalinfo_shown_age));
    }
}
