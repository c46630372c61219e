/*
 * Bare HttpURLConnection helpers for reaching the robot. config builds a query from the identity's
 * register URL and id and passes it to send. send picks the route, writes the body and folds every
 * outcome into a ResponseBean instead of throwing. Callers pass a Network to route over the
 * robot's hotspot, or null for the default route.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.net.Network;

import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.ResponseBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The robot's HTTP while it is added: GET /deviceinfo, and POST /deviceconfig/config with the
 * deploy body, the user's identity and the URL the robot registers at once on the Wi-Fi.
 */
final class DeviceHttp {
    /**
     * No instances; static helpers only.
     */
    private DeviceHttp() {
    }

    /** The robot's address on its hotspot. */
    static String apUrl(String path) {
        return "http://" + Endpoints.ROBOT_AP_HOST + path;
    }

    static ResponseBean<String> config(Network network, String url, String body, IdentityInfo identity) {
        try {
            // String.valueOf turns a null register URL or id into text instead of throwing, and
            // each value is URL-encoded as UTF-8.
            String query = "?register=" + URLEncoder.encode(String.valueOf(identity.getThingRegisterURL()), "UTF-8")
                    + "&identity=" + URLEncoder.encode(String.valueOf(identity.getIdentityId()), "UTF-8");
            return send(network, url + query, body);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so the checked exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** GET without a body, else POST; status "1" with the reply on 2xx. */
    static ResponseBean<String> send(Network network, String url, String body) {
        ResponseBean<String> bean = new ResponseBean<>();
        try {
            URL target = new URL(Endpoints.resolve(url));
            // The given Network is used only when Endpoints.getLocalBase() is null; otherwise the
            // connection takes the default route.
            HttpURLConnection connection = (HttpURLConnection) (network != null && Endpoints.getLocalBase() == null
                    ? network.openConnection(target) : target.openConnection());
            // Five-second connect and read timeouts bound each call, so a robot that is not yet
            // listening fails quickly.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // A body switches to POST, and it is written before getResponseCode, which completes
            // the request.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Replies below 400 are read from the input stream, the rest from the error stream; a
            // null stream leaves the object empty.
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                bean.setObject(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Only 2xx sets OK; a 3xx or error reply keeps its text but not the status.
            if (status / 100 == 2) {
                bean.setStatusOK();
            }
        } catch (IOException e) {
            // I/O errors leave the status unset and put the exception text in info.
            bean.setInfo(e.toString());
        }
        return bean;
    }
}
