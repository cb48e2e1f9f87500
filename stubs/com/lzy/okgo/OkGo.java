// Stand-in for the OkGo HTTP client (com.lzy.okgo), which no registry here serves: a GET on a
// background thread with HttpURLConnection, its outcome handed to the callback on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static class GetRequest<T> {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        /**
         * onSuccess for a 2xx answer with its body; onError for any other status or a failed request.
         */
        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Response<String> response = fetch();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.isSuccessful()) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response);
                            }
                        }
                    });
                }
            }).start();
        }

        private Response<String> fetch() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Both timeouts are fixed at 10 s in this stub; OkGo's default for each is 60 s,
                // and they can be changed through its client.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                }
                connection.disconnect();
                return new Response<>(code, new String(out.toByteArray(), StandardCharsets.UTF_8), null);
            } catch (IOException | IllegalArgumentException e) {
                return new Response<>(-1, null, e);
            }
        }
    }
}
