/*
 * Sends a diamond increment for an email address to a server as an HTTP form POST and reports the
 * result asynchronously. updateDiamonds builds a new OkHttp client and a form carrying the key,
 * email and increment, then enqueues the call. OkHttp runs the callback on a background thread, so
 * callers must switch to the main thread before touching views.
 */
package com.bravomex.qolore_sports;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiHelper {

    private static final String API_URL_DIAMONDS =
            "https://arena.example/update_diamonds.php";

    private static final String API_KEY =
            "YOUR_API_KEY";


    /**
     * onSuccess receives the response body text; onError receives a message that begins with
     * "Network Error:" or "Server Error:".
     */
    public interface DiamondsCallback {
        void onSuccess(String response);
        void onError(String error);
    }


    public static void updateDiamonds(String email,
                                      float increment,
                                      DiamondsCallback callback) {

        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("api_key", API_KEY)
                .add("email", email)
                .add("increment", String.valueOf(increment))
                .build();

        Request request = new Request.Builder()
                .url(System.getProperty("diamonds.url", API_URL_DIAMONDS))
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError("Network Error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Only 2xx status codes count as success, and the whole body is read into one
                // string.
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    callback.onSuccess(res);
                } else {
                    response.close();
                    callback.onError("Server Error: " + response.message());
                }
            }
        });
    }
}
