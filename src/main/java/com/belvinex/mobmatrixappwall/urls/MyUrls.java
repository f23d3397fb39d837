package com.belvinex.mobmatrixappwall.urls;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyUrls {

    /**
     * The wall server's base URL. It defaults to the local server stand-in of stubs/; a host app
     * or a test may point it elsewhere before a wall is started.
     */
    public static String BASE_URL = "http://localhost:8080/";

    /**
     * A plain light grey square (PNG, base64), shown while an icon loads or when it fails.
     */
    public static final String loading = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAANklEQVR42u3OQREAAAwCIPunNIotdntAAtJnIiQkJCQkJCQkJCQkJCQkJCQkJCQkJCQkJCR0Z+2HoVoYmNOOAAAAAElFTkSuQmCC";

    /**
     * Must run off the main thread. True only when the server answers the base URL with 200;
     * any error or time-out gives false.
     */
    public static boolean IsReachable(Context context) {
        try {
            // Opening does not connect. getResponseCode sends the GET.
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL).openConnection();
            // Connect and read each wait up to 3000 ms, so a silent server costs about 6 s before
            // false.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try {
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                // Runs on 200 and on other codes alike, so the connection is released either way.
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
