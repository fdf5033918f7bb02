/*
 * Robolectric tests for sign-in, push notices and LoginModel parceling. Before each test a local
 * SchoolService starts and is set as the HTTP proxy, so the app's plain HTTP requests reach it;
 * only then is LoginActivity created. logIn types the credentials, clicks, and pumps the main
 * looper until a toast appears. That wait covers both the login and the registration request.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pritevo.st.judes.high.school.madhyamgram.kolkata.activity.LoginActivity;
import pritevo.st.judes.high.school.madhyamgram.kolkata.activity.WebViewActivity;
import pritevo.st.judes.high.school.madhyamgram.kolkata.model.LoginModel;
import pritevo.st.judes.high.school.madhyamgram.kolkata.service.MyFirebaseMessagingService;
import school.SchoolService;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private HttpServer server;
    private LoginActivity activity;

    @Before
    public void startApp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = SchoolService.start(0);
        // http.proxyHost and http.proxyPort send every plain HTTP URL connection in the JVM
        // through this server, whatever host the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    private String logIn(String password) throws Exception {
        // Cleared so the wait below stops only on this attempt's toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.login_id)).setText("P1001");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        // At most 500 rounds of 10 ms, about five seconds. Sleeping lets the background download
        // finish, and idling runs its result and the callbacks on the main thread.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null if no toast came in time.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInAndRegistersThePhone() throws Exception {
        // The space, +, & and # must reach the server intact, so the password has to be
        // URL-encoded on the way.
        assertEquals("Signed in: Asha Roy, Ravi Roy", logIn("rose 1+2&3#"));
        assertEquals("P1001", activity.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", null));
        // The stub server records the sent token under the login id.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SchoolService.devices.get("P1001"));
    }

    @Test
    public void showsLoginErrors() throws Exception {
        assertEquals("Invalid username or password", logIn("wrong"));
        // With the server stopped the download fails, so the enum's name comes back as the toast.
        server.stop(0);
        assertEquals("NO_CONNECTION", logIn("rose123"));
    }

    @Test
    public void pushNoticeOpensTheNoticePage() {
        // The saved login id ends up in the notice URL checked below.
        activity.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).edit().putString("loginid", "P1001").commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        service.onMessageReceived(new RemoteMessage("Exams", "On Monday"));
        // Clearing the first notice leaves the second as the only one, at index 0.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("Holiday", "No school"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Holiday", shadowOf(notification).getContentTitle());
        assertEquals("No school", shadowOf(notification).getContentText());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Holiday", webViewActivity.getTitle());
        assertEquals("http://school-notify.example/mw/user/Holiday?LoginId=P1001",
                shadowOf((WebView) shadowOf(webViewActivity).getContentView()).getLastLoadedUrl());
    }

    @Test
    public void loginModelComesBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        // For the bytes to match, createFromParcel and writeToParcel must agree on these six
        // strings in the same order.
        for (int i = 0; i < 6; i++) {
            parcel.writeString("field " + i);
        }
        // Rewinds so the model reads from the start.
        parcel.setDataPosition(0);
        Parcel copy = Parcel.obtain();
        LoginModel.CREATOR.createFromParcel(parcel).writeToParcel(copy, 0);
        assertArrayEquals(parcel.marshall(), copy.marshall());
    }
}
