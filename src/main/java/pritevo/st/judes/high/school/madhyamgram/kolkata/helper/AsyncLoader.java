package pritevo.st.judes.high.school.madhyamgram.kolkata.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncLoader {

    public enum RequestMethod { GET_HEADER }

    public enum Status { NO_CONNECTION }

    public interface Listener {
        void didReceivedError(Status error);

        void didReceivedData(byte[] data);

        void didReceivedProgress(Double progress);
    }

    private Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public AsyncLoader(RequestMethod requestMethod) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void executeRequest(String url) {
        new Thread(() -> {
            try {
                InputStream in = new URL(url).openStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
                in.close();
                deliver(null, out.toByteArray());
            } catch (IOException e) {
                deliver(Status.NO_CONNECTION, null);
            }
        }).start();
    }

    private void deliver(Status error, byte[] data) {
        handler.post(() -> {
            if (error != null) {
                listener.didReceivedError(error);
            } else {
                listener.didReceivedData(data);
            }
        });
    }
}
