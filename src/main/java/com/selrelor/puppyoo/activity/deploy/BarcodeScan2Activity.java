/*
 * Opens the camera at once and again on the button, then decodes a QR code from the returned
 * picture. A decoded JID goes in a bundle to one of two deploy screens, chosen by
 * ModeUtil.isSmarkRobot, and this screen closes. When no code is found, a toast appears and the
 * screen stays, so the user can take another picture.
 */
package com.selrelor.puppyoo.activity.deploy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

import app.common.ActivityNavigator;
import app.common.ModeUtil;
import app.common.ToastUtils;

/**
 * The start of adding a robot: the camera takes a picture of the code on the robot, which holds
 * its JID. Robots of the newer models are then added over the phone's Wi-Fi (SmartConfig), the
 * others over their hotspot with a Wi-Fi the user chooses or types.
 */
public class BarcodeScan2Activity extends BaseActivity {
    /**
     * Request code that ties the camera result back to takePicture.
     */
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.a_barcode_scan;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.title_scan);
        titleBar.setBackBtn(R.string.back);
        // The camera opens as soon as the screen is set up, without waiting for a tap.
        takePicture();
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.scan_btn_camera).setOnClickListener(v -> takePicture());
    }

    private void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picture, another request or missing extras end here silently, and the screen
        // stays open.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without an output file, the camera returns a small bitmap under the "data" extra, and
        // that is what gets decoded.
        String jid = decode((Bitmap) data.getExtras().get("data"));
        if (jid == null) {
            ToastUtils.show(context, R.string.deploy_scan_none);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", jid);
        // isSmarkRobot true leads to DeployActivity, false to DeployWifiActivity. Either one gets
        // the JID under "intent_str".
        ActivityNavigator.start(context, ModeUtil.isSmarkRobot(jid) ? DeployActivity.class : DeployWifiActivity.class, bundle);
        // Closed after navigating, so back from deploy does not return to the scanner.
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    static String decode(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        // One int per pixel. Example: a 160 x 120 picture gives 19200 ints, read row by row with
        // the width as the stride.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels);
        try {
            // HybridBinarizer turns luminance into black and white, and QRCodeReader reads only QR
            // codes.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }
}
