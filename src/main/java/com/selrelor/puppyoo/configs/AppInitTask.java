/*
 * Runnable whose run asks the SdkManager singleton to initialize; the stored application is not
 * read here.
 */
package com.selrelor.puppyoo.configs;

import app.sdk.core.manager.SdkManager;

class AppInitTask implements Runnable {
    final TApplication application;

    AppInitTask(TApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        SdkManager.getInstance().initialize();
    }
}
