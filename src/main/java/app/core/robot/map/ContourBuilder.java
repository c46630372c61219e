/*
 * Both jobs start from mask, which turns a bitmap into a one-byte OpenCV image with 255 on drawn
 * pixels, and from outerContours, which finds only the outermost outlines. drawContours paints
 * those outlines into a separate zero image and copies the marked pixels into the bitmap in the
 * chosen colour. It keeps that bitmap for getContours and reports an angle if a listener was
 * given. measureArea grows and fills the outlines on TaskExecutor and counts the cells. The
 * constructor chosen decides which receiver exists: the handler for area, the listener for angle,
 * or neither.
 */
package app.core.robot.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.puppyoo.activity.simple.visual.ValueListener;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

import app.task.TaskExecutor;

/**
 * The outline and the area of what a robot has cleaned, with OpenCV: the outer contours of a
 * map's drawn (not clear, not black) pixels are drawn back over it (the map views' borders, in
 * their colour or this dark red; a listener is told the tilt of the largest region), or the
 * cleaned area (its cells, 16 cm a side, with the outlines filled) is measured in the background
 * and handed to the handler as the double "area" in m².
 */
public class ContourBuilder {
    /** One map cell is 16 cm a side. */
    private static final double CELL_M2 = 0.16 * 0.16;
    /** The outline's colour when a view gives none (RGBA, the gyro map's 0xFFC77171). */
    private static final Scalar BORDER = new Scalar(199, 113, 113, 255);

    static {
        // Loads the native OpenCV library once, when the class is first used, before any Mat can
        // be built.
        Loader.load(opencv_java.class);
    }

    /**
     * Null unless the Handler constructor got one. Without it, measured areas are computed and
     * dropped.
     */
    private final Handler handler;
    private final ValueListener angleListener;
    /**
     * The last bitmap drawContours drew into: the same object, not a copy.
     */
    private Bitmap contours;

    public ContourBuilder(Context context) {
        this(context, (Handler) null);
    }

    public ContourBuilder(Context context, Handler handler) {
        this.handler = handler;
        this.angleListener = null;
    }

    /** For a view told the angle (degrees) of the smallest rectangle around the largest region. */
    public ContourBuilder(Context context, ValueListener angleListener) {
        this.handler = null;
        this.angleListener = angleListener;
    }

    /**
     * Draws the outline of the bitmap's drawn region into it, in that RGBA colour (null: dark red)
     * and thickness.
     */
    public void drawContours(Bitmap bitmap, Scalar rgba, int thickness) {
        // A null colour falls back to BORDER. rgba is read as red, green, blue and alpha in
        // 0..255.
        if (rgba == null) {
            rgba = BORDER;
        }
        Mat mask = mask(bitmap);
        // Outlines go into their own zero image, so only the line pixels, not the whole region,
        // are copied into the bitmap later.
        Mat outline = Mat.zeros(mask.size(), CvType.CV_8UC1);
        List<MatOfPoint> found = outerContours(mask);
        // Index -1 draws every contour. A thickness of Imgproc.FILLED (-1) would fill the regions
        // instead of outlining them.
        Imgproc.drawContours(outline, found, -1, new Scalar(255), thickness);
        int[] pixels = pixels(bitmap);
        byte[] drawn = new byte[pixels.length];
        // The single-channel Mat is height rows by width columns, so its bytes line up one to one
        // with getPixels' row-major ints.
        outline.get(0, 0, drawn);
        // Reorders the Scalar's RGBA into Android's ARGB int: alpha from val[3], then red, green
        // and blue from val[0..2]. The int cast drops any fractions.
        int color = Color.argb((int) rgba.val[3], (int) rgba.val[0], (int) rgba.val[1], (int) rgba.val[2]);
        for (int i = 0; i < pixels.length; i++) {
            if (drawn[i] != 0) {
                pixels[i] = color;
            }
        }
        // setPixels needs a mutable bitmap; an immutable one throws IllegalStateException.
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        contours = bitmap;
        // No contours (an empty or all-black bitmap) means no callback.
        if (angleListener != null && !found.isEmpty()) {
            MatOfPoint largest = found.get(0);
            for (MatOfPoint contour : found) {
                // Only a strictly larger area replaces the current one, so the first of equal
                // largest regions is kept.
                if (Imgproc.contourArea(contour) > Imgproc.contourArea(largest)) {
                    largest = contour;
                }
            }
            // minAreaRect needs float points, so the contour is copied into a MatOfPoint2f. The
            // rotated rectangle's angle in degrees goes to the listener.
            angleListener.onValueChanged((float) Imgproc.minAreaRect(new MatOfPoint2f(largest.toArray())).angle);
        }
    }

    /** The bitmap the last outline was drawn into. */
    public Bitmap getContours() {
        return contours;
    }

    /** Measures the cleaned area of a map of cells, the track grown by border cells on each side. */
    public void measureArea(Bitmap map, final int border) {
        // The bitmap is read into the mask here, on the caller's thread; the worker only touches
        // the Mat.
        final Mat mask = mask(map);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Mat grown = new Mat();
                // A square kernel of ones, 2·border+1 wide, widens the track by border cells in
                // every direction. Border 2 gives a 5×5 kernel; border 0 gives 1×1 and no growth.
                Imgproc.dilate(mask, grown, Mat.ones(2 * border + 1, 2 * border + 1, CvType.CV_8UC1));
                Mat filled = Mat.zeros(grown.size(), CvType.CV_8UC1);
                // Filling the outer outlines also counts cells the track encloses, such as gaps
                // between passes.
                Imgproc.drawContours(filled, outerContours(grown), -1, new Scalar(255), Imgproc.FILLED);
                // Multiplies the cell count by 0.0256 m² and rounds to one decimal: 1000 cells
                // give 25.6 m², and 1003 give 25.6768, shown as 25.7.
                double area = Math.round(Core.countNonZero(filled) * CELL_M2 * 10) / 10.0;
                // With a handler, the result arrives on the handler's thread in the message's data
                // bundle.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putDouble("area", area);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            }
        });
    }

    private static List<MatOfPoint> outerContours(Mat mask) {
        List<MatOfPoint> found = new ArrayList<>();
        // Works on a clone, so the mask passed in stays as it was whatever findContours does to
        // its input. RETR_EXTERNAL drops holes and nested outlines, and CHAIN_APPROX_SIMPLE keeps
        // only the end points of straight runs.
        Imgproc.findContours(mask.clone(), found, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        return found;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** 255 where the bitmap has something drawn (neither clear nor black), else 0. */
    private static Mat mask(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        byte[] drawn = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Drawn means not fully transparent and not pure black in RGB. 0xFF000000 (opaque
            // black) and 0x00FFFFFF (clear white) both give 0, while 0xFF000001 gives 255.
            drawn[i] = (byte) (Color.alpha(pixels[i]) != 0 && (pixels[i] & 0xFFFFFF) != 0 ? 255 : 0);
        }
        Mat mask = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC1);
        // Fills row by row from the top-left corner, matching the pixel order.
        mask.put(0, 0, drawn);
        return mask;
    }
}
