/*
 * Signs a student in from the id and password fields, then registers the phone for push messages.
 * A click hands both texts to a LoginParser. Its data callback saves the first login id under
 * FCM_STUD_LOGIN, joins the returned student names into studentNames, and sends all login ids with
 * the Firebase token and ANDROID_ID through a SendGcmParser. That parser's success callback shows
 * the names, so it relies on the login callback having run first. Errors from either parser end as
 * a toast.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.activity;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.st.judes.high.school.madhyamgram.kolkata.R;
import pritevo.st.judes.high.school.madhyamgram.kolkata.helper.AsyncLoader;
import pritevo.st.judes.high.school.madhyamgram.kolkata.model.LoginModel;
import pritevo.st.judes.high.school.madhyamgram.kolkata.parser.LoginParser;
import pritevo.st.judes.high.school.madhyamgram.kolkata.parser.SendGcmParser;

public class LoginActivity extends Activity implements LoginParser.LoginParserListener, SendGcmParser.GCMParserListener {

    /**
     * Joined names, each preceded by ", ". The login callback writes it and the registration
     * callback reads it.
     */
    private String studentNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText loginId = findViewById(R.id.login_id);
        final EditText password = findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new parser is made on every click, so each press starts its own request.
                LoginParser loginParser = new LoginParser(LoginActivity.this);
                loginParser.setLoginParserListener(LoginActivity.this);
                loginParser.userLogin(loginId.getText().toString(), password.getText().toString());
            }
        });
    }

    @Override
    public void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList) {
        // Expects at least one account in the list, and keeps only the first one's id.
        getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit().putString("loginid", loginModelArrayList.get(0).loginId).apply();
        ArrayList<String> loginIdList = new ArrayList<>();
        // Cleared on each login so names from an earlier attempt do not pile up.
        studentNames = "";
        for (LoginModel loginModel : loginModelArrayList) {
            loginIdList.add(loginModel.loginId);
            // Accounts for Asha Roy and Ravi Roy give ", Asha Roy, Ravi Roy".
            studentNames += ", " + loginModel.studentName;
        }
        SendGcmParser sendGcmParser = new SendGcmParser(this);
        sendGcmParser.setGcmParserListener(this);
        sendGcmParser.sendGCMDetails(loginIdList, FirebaseInstanceId.getInstance().getToken(),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public void gcmParserDidReceiveData(Boolean isComplete) {
        // substring(2) drops the leading ", ", which gives "Signed in: Asha Roy, Ravi Roy".
        showMessage("Signed in: " + studentNames.substring(2));
    }

    @Override
    public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
        // Joining with "" shows the enum's name, such as NO_CONNECTION.
        showMessage("" + status);
    }

    @Override
    public void loginParserDidReceivedProcessingError(String error) {
        showMessage(error);
    }

    @Override
    public void gcmParserDidReceivedConnectionError(AsyncLoader.Status error) {
        showMessage("" + error);
    }

    @Override
    public void gcmParserDidReceivedProcessingError(String error) {
        showMessage(error);
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
