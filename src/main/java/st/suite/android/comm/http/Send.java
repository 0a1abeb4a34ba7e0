package st.suite.android.comm.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET that only keeps the response code. The code is -1 until a request gets an answer.
 */
public class Send {
    private int connectTimeout;
    private int readTimeout;
    private int responseCode = -1;

    public Send setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Send setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public void start(String url) throws IOException {
        responseCode = -1;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            responseCode = connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    public int getResponseCode() {
        return responseCode;
    }
}
