/*
 * Posts the feedback text as one UTF-8 plain-text body to the resolved feedback URL and reports
 * the outcome in a ResponseBean, catching network errors instead of throwing them.
 */
package app.core.base.common.request;

import android.content.Context;

import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.ResponseBean;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.Logger;

/** Sends the user's feedback to the vendor's feedback service. */
public class PlaceRequest {
    private static final String TAG = "PlaceRequest";

    public ResponseBean<String> submit(Context context, String content) {
        ResponseBean<String> bean = new ResponseBean<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Endpoints.resolve(Endpoints.getFeedbackUrl())).openConnection();
            // Connecting and reading each give up after 15 seconds, raising an IOException that is
            // handled below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            // Only HTTP 200 marks the bean OK; any other status returns it as created, without
            // info.
            if (connection.getResponseCode() == 200) {
                bean.setStatusOK();
            }
        } catch (IOException e) {
            Logger.e(TAG, "Feedback not sent.", e);
            // The exception text goes into the bean so the caller can show why sending failed.
            bean.setInfo(e.toString());
        }
        return bean;
    }
}
