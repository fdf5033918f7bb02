/*
 * Fetches the whole body of one URL on an AsyncTask background thread. It reports to a single
 * listener on the main thread: the bytes on success, or NO_CONNECTION when the read failed.
 */
package pritevo.st.judes.high.school.madhyamgram.kolkata.helper;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncLoader extends AsyncTask<String, Void, byte[]> {

    public enum RequestMethod { GET_HEADER }

    public enum Status { NO_CONNECTION }

    public interface Listener {
        void didReceivedError(Status error);

        void didReceivedData(byte[] data);

        void didReceivedProgress(Double progress);
    }

    /**
     * Must be set before the task runs, since onPostExecute calls it without a check.
     */
    private Listener listener;

    public AsyncLoader(RequestMethod requestMethod) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void executeRequest(String url) {
        // As with any AsyncTask, an instance can be executed only once.
        execute(url);
    }

    @Override
    protected byte[] doInBackground(String... args) {
        try {
            InputStream in = new URL(args[0]).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies up to 4096 bytes per read until read returns -1; a 10000-byte body could
            // arrive as 4096, 4096 and 1808.
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            // Any I/O failure, such as an unreachable host, becomes null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] data) {
        if (data == null) {
            listener.didReceivedError(Status.NO_CONNECTION);
        } else {
            listener.didReceivedData(data);
        }
    }
}
