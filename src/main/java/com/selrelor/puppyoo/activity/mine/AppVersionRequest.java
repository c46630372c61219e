/*
 * Background GET to the home server's /app/version, parsed by Gson into AppVersionBean; any
 * exception is logged and leaves the bean without OK status.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.AppVersionBean;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.ResponseBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.GsonHolder;
import app.common.LoadingDialog;
import app.common.Logger;
import app.core.base.net.ApiCallback;
import de.greenrobot.event.EventBus;

/** Asks the vendor's server for the newest version of the app; the answer goes out as event 2011. */
class AppVersionRequest extends ApiCallback<AppVersionBean> {

    @Override
    public ResponseBean<AppVersionBean> sendRequest() {
        ResponseBean<AppVersionBean> bean = new ResponseBean<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    Endpoints.resolve(Endpoints.getHomeServerHost() + "/app/version")).openConnection();
            // 15-second timeouts, three times those of the robot calls.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Reads the input stream whatever the status, so an HTTP error reply throws here and
            // lands in the catch.
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                bean.setObject(GsonHolder.getGson().fromJson(in, AppVersionBean.class));
                // OK is set once parsing returns, even if Gson yields null for an empty body.
                bean.setStatusOK();
            }
        } catch (Exception e) {
            Logger.e("AppVersionRequest", "No version answer.", e);
        }
        return bean;
    }

    @Override
    public void onSuccess(ResponseBean<AppVersionBean> bean) {
        EventBus.getDefault().post(new EventBean(2011, bean.getObject()));
    }

    @Override
    public void onFail(ResponseBean<AppVersionBean> bean) {
        // Failure only dismisses the loading dialog; no event is posted.
        LoadingDialog.dismiss();
    }
}
