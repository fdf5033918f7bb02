/*
 * Registers the device with the server for push messages. sendGCMDetails sends the first login id,
 * an IMEI number and the push token to the service through AsyncLoader. The reply triggers
 * execute, and onPostExecute reports to the GCMParserListener. Connection failures go straight to
 * gcmParserDidReceivedConnectionError through didReceivedError. Only the first element of
 * loginIdList is ever used.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.parser;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import pritevo.st.judes.high.school.madhyamgram.kolkata.helper.AsyncLoader;

public class SendGcmParser extends AsyncTask<String, Void, Boolean> implements AsyncLoader.Listener {

    private static final String METHOD_SEND_GCM = "http://school-notify.example/MobileApp/User/Service?";

    private AsyncLoader asyncLoader;
    private Context context;
    private String msg;
    public GCMParserListener gcmParserListener;

    public SendGcmParser(Context context) {

        this.context = context;
    }

    public interface GCMParserListener {
        void gcmParserDidReceivedConnectionError(AsyncLoader.Status error);

        void gcmParserDidReceivedProcessingError(String error);

        /**
         * Receives the task's Boolean result, which is true on this path.
         */
        void gcmParserDidReceiveData(Boolean isComplete);


    }

    public void setGcmParserListener(GCMParserListener gcmParserListener) {
        this.gcmParserListener = gcmParserListener;
    }

    /**
     * loginIdList must hold at least one element, because get(0) throws IndexOutOfBoundsException
     * on an empty list. The token goes in the deviceid parameter.
     */
    public void sendGCMDetails(ArrayList<String> loginIdList, String gcmToken, String imeiNumber) {
        asyncLoader = new AsyncLoader(AsyncLoader.RequestMethod.GET_HEADER);
        // Logs the exact URL that the next statement requests.
        Log.d("Hello", METHOD_SEND_GCM + "loginid=" + loginIdList.get(0)
                + "&imeino=" + imeiNumber
                + "&deviceid=" + gcmToken
                + "&sid=16");
        asyncLoader.executeRequest(METHOD_SEND_GCM + "loginid=" + loginIdList.get(0)
                + "&imeino=" + imeiNumber
                + "&deviceid=" + gcmToken
                + "&sid=16");
        asyncLoader.setListener(this);
    }

    @Override
    protected Boolean doInBackground(String... args) {
        // The response body is not inspected; any received reply counts as success.
        return true;
    }

    @Override
    public void didReceivedError(AsyncLoader.Status error) {
        // With no listener set, connection errors are dropped.
        if (gcmParserListener != null) {
            gcmParserListener.gcmParserDidReceivedConnectionError(error);
        }

    }

    @Override
    public void didReceivedData(byte[] data) {
        String jsonData = new String(data);
        Log.v("GCM PARSER", "didReceivedData is " + jsonData);
        // The reply text is logged and passed to the task, but doInBackground does not read it.
        // Because an AsyncTask runs once, each instance handles one reply.
        execute(jsonData);
    }

    @Override
    public void didReceivedProgress(Double progress) {

    }

    @Override
    protected void onPostExecute(Boolean processSuccess) {
        super.onPostExecute(processSuccess);
        if (gcmParserListener != null) {
            if (processSuccess) {
                // Passes the task's result, which is true here, as isComplete.
                gcmParserListener.gcmParserDidReceiveData(processSuccess);
            } else {
                gcmParserListener.gcmParserDidReceivedProcessingError("try again");
            }
        }
    }
}
