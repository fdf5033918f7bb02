/*
 * Logs a user in and turns the server's reply into LoginModel records. userLogin sends a GET
 * request through AsyncLoader, whose didReceivedData callback passes the response text to this
 * AsyncTask's execute. doInBackground then parses the text on a background thread into
 * loginModelArrayList, or sets msg, and onPostExecute hands the list or msg to the
 * LoginParserListener on the main thread. A connection failure skips parsing and goes straight to
 * the listener through didReceivedError. An AsyncTask can execute only once, so each instance
 * handles a single response.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pritevo.st.judes.high.school.madhyamgram.kolkata.helper.AsyncLoader;
import pritevo.st.judes.high.school.madhyamgram.kolkata.model.LoginModel;

public class LoginParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    /**
     * The base URL ends in "?", so userLogin appends the query parameters directly.
     */
    private static final String METHOD_LOGIN = "http://school-notify.example/MobileApp/User/Service?";

    private AsyncLoader asyncLoader;
    /**
     * Built in doInBackground and read in onPostExecute; it is replaced with a fresh list on each
     * parse.
     */
    ArrayList<LoginModel> loginModelArrayList;
    private Context context;
    /**
     * Assigned only when a record's ServiceStatus is not "100"; a JSONException leaves it
     * unassigned, so the listener then gets whatever it already held, which is null for a new
     * instance.
     */
    private String msg;
    public LoginParserListener loginParserListener;


    public LoginParser(Context context) {
        this.context = context;
    }

    public interface LoginParserListener {
        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String error);

        void loginParserDidReceiveData(ArrayList<LoginModel> loginModelArrayList);
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String userName, String password) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        // Both credentials are URL-encoded so characters such as '&' or a space cannot break the
        // query; for example "a b&c" becomes "a+b%26c".
        asyncLoader.executeRequest(METHOD_LOGIN  + "loginid=" + URLEncoder.encode(userName) +
                "&loginpwd=" + URLEncoder.encode(password) + "&sid=1&InstId=1373");
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        try {
            // args[0] is the response text passed by didReceivedData; a reply that is not a JSON
            // array throws and ends with false.
            JSONArray jsonArray = new JSONArray(args[0]);
            loginModelArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // A single record whose status is not "100" fails the whole login and discards any
                // records already built. A missing key yields "" from optString, which also fails;
                // for example, [{"ServiceStatus":"100"},{"ServiceStatus":"101"}] returns false.
                if(!jsonObject.optString("ServiceStatus").equals("100")){
                    msg= "Invalid username or password";
                    return false;
                }
                else {
                    LoginModel loginModel = new LoginModel();
                    // optString returns "" for absent keys, so every field is non-null after
                    // parsing.
                    loginModel.loginId = jsonObject.optString("LogInId");
                    loginModel.studentId = jsonObject.optString("StudId");
                    loginModel.studentName = jsonObject.optString("StudentName");
                    loginModel.className = jsonObject.optString("ClassName");
                    loginModel.sectionName = jsonObject.optString("SectionName");
                    loginModel.institutionName = jsonObject.optString("InstName");
                    loginModelArrayList.add(loginModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // An empty array "[]" also reaches this line, so the listener receives success with an
        // empty list.
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status error) {
        if (loginParserListener != null) {
            loginParserListener.loginParserDidReceivedConnectionError(error);
        }

    }

    @Override
    public void didReceivedData(byte[] data) {
        // Decodes the bytes with the platform default charset.
        String jsonData = new String(data);
        Log.v("LOGINPARSER", "didReceivedData is " + jsonData);
        execute(jsonData);
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    protected void onPostExecute(Boolean processSuccess) {
        super.onPostExecute(processSuccess);
        if (loginParserListener != null) {
            // On true, the listener gets the parsed list; on false, it gets msg.
            if (processSuccess) {
                loginParserListener.loginParserDidReceiveData(loginModelArrayList);

            } else {
                loginParserListener.loginParserDidReceivedProcessingError(msg);
            }
        }
    }
}
