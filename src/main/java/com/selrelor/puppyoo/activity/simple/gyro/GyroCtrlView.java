/*
 * Turns touches on a four-way direction pad into robot movement commands for one listener. A
 * hit-map bitmap, decoded once in init, is sampled at the touch point. The pixel colour picks an
 * index into parallel tables of commands and pressed images, and index 0 means no key. onTouch
 * keeps the pressed index across a gesture: DOWN on a key sends its direction, and sliding off or
 * cancelling sends stop. UP sends stop at once after a hold longer than 500 ms, otherwise 500 ms
 * later. Touches have no effect until setOnAwsCtrlListener has been called.
 */
package com.selrelor.puppyoo.activity.simple.gyro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selrelor.puppyoo.R;

import app.core.base.constant.RobotCtrlCommand;
import app.core.base.constant.RobotCtrlCommand2;

public class GyroCtrlView extends ImageView implements View.OnTouchListener {
    /**
     * Receives every direction and stop command, including the delayed stop that runs from the
     * handler.
     */
    public interface AwsCtrlListener {
        void onCommand(RobotCtrlCommand robotCtrlCommand);
    }

    // 各方向按键以不同颜色标记的命中检测图
    private Bitmap bitmap;
    AwsCtrlListener awsCtrlListener;

    /**
     * Position i in this table selects ctrlCommands[i] and directionImages[i - 1]. The first match
     * wins, and a pixel of value 0 maps to index 0, the same as no key.
     */
    private int[] colors = {0, Color.BLACK, 0xFF181818, 0xFF303030, 0xFF2E2E2E};

    /**
     * Slot 0 is null because index 0 means no key and is never sent.
     */
    private RobotCtrlCommand[] ctrlCommands = {
            null,
            RobotCtrlCommand.ROBOT_CTRL_FRONT,
            RobotCtrlCommand.ROBOT_CTRL_BACK,
            RobotCtrlCommand.ROBOT_CTRL_LEFT,
            RobotCtrlCommand.ROBOT_CTRL_RIGHT
    };

    private RobotCtrlCommand[] newCtrlCommands = {
            null,
            RobotCtrlCommand.ROBOT_NEW_CTRL_FRONT,
            RobotCtrlCommand.ROBOT_NEW_CTRL_BACK,
            RobotCtrlCommand.ROBOT_NEW_CTRL_LEFT,
            RobotCtrlCommand.ROBOT_NEW_CTRL_RIGHT
    };
    private RobotCtrlCommand2 stopCtrl = RobotCtrlCommand2.ROBOT_CTRL_STOP;
    RobotCtrlCommand stopCommand = RobotCtrlCommand.ROBOT_CTRL_STOP;
    private RobotCtrlCommand newStopCommand = RobotCtrlCommand.ROBOT_NEW_CTRL_STOP;


    private boolean newVersion = true;


    private int defaultImage = R.drawable.img_def_direction;
    private int[] directionImages = {
            R.drawable.img_direction_up,
            R.drawable.img_direction_down,
            R.drawable.img_direction_left,
            R.drawable.img_direction_right
    };
    private int pressedIndex = 0;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    Handler handler = new Handler();
    /**
     * Delayed stop for short taps. It reads stopCommand when it runs, not when it is posted.
     */
    Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            setImageResource(GyroCtrlView.this.defaultImage);
            awsCtrlListener.onCommand(stopCommand);
        }
    };
    /**
     * Time of the last DOWN on a key, compared on UP against the 500 ms threshold.
     */
    private long lastPressTime;

    private boolean touchActive;

    public GyroCtrlView(Context context) {
        super(context);
        init();
    }

    public GyroCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener the touch is not consumed, so the view gets no further events of this
        // gesture.
        if (awsCtrlListener == null) {
            return false;
        }
        int index = findColorIndex(event.getX(), event.getY(), v.getWidth(), v.getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressedIndex = index;
                if (pressedIndex != 0) {
                    lastPressTime = System.currentTimeMillis();
                    // Cancels a stop still pending from an earlier short tap, which would
                    // otherwise halt this new press.
                    handler.removeCallbacks(releaseRunnable);

                    setImageResource(directionImages[pressedIndex - 1]);

                    awsCtrlListener.onCommand(ctrlCommands[pressedIndex]);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Sliding onto a different key also sends stop, not that key's direction. Because
                // pressedIndex becomes 0, later moves in this gesture change nothing until the
                // next DOWN.
                if (pressedIndex != 0 && pressedIndex == index) {
                    setImageResource(directionImages[pressedIndex - 1]);
                } else if (pressedIndex != 0 && pressedIndex != index) {
                    pressedIndex = 0;

                    setImageResource(defaultImage);

                    awsCtrlListener.onCommand(stopCommand);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // A key still pressed stops on release, wherever the finger is lifted.
                if (pressedIndex != 0) {
                    setImageResource(defaultImage);
                    // Example: pressed at 0 ms and lifted at 200 ms, the stop is posted to run at
                    // 700 ms; lifted at 800 ms, it is sent immediately. pressedIndex is not reset
                    // here; the next DOWN overwrites it.
                    if (System.currentTimeMillis() - lastPressTime > 500) {
                        awsCtrlListener.onCommand(stopCommand);
                    } else {
                        handler.postDelayed(releaseRunnable, 500);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A key still pressed sends one stop. Clearing the pressed state makes the remaining
                // MOVE and UP events of this gesture do nothing.
                if (pressedIndex != 0) {
                    awsCtrlListener.onCommand(stopCommand);
                }
                pressedIndex = 0;
                setImageResource(defaultImage);
            }
            break;
        }
        // Consuming every event keeps MOVE, UP and CANCEL coming to this view for the rest of the
        // gesture.
        return true;
    }

    /**
     * Only true changes anything: it points the direction table and the stop command at the new
     * set. False keeps whichever set is in place.
     */
    public void setIsNewVersion(boolean newVersion) {
        if (newVersion) {
            ctrlCommands = newCtrlCommands;
            stopCommand = newStopCommand;
        }
    }

    public void setOnAwsCtrlListener(AwsCtrlListener awsCtrlListener) {
        this.awsCtrlListener = awsCtrlListener;
    }

    public void setStopCtrl(RobotCtrlCommand2 stopCtrl) {
        this.stopCtrl = stopCtrl;
    }

    /**
     * The hit map is used only for pixel lookups; the visible image is set separately from
     * defaultImage.
     */
    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrl2_get);
        setImageResource(defaultImage);
        setOnTouchListener(this);
    }

    /**
     * Maps a touch in view pixels to hit-map pixels by proportion. Example: a 600-pixel-wide view
     * over a 300-pixel-wide bitmap turns x = 450 into 225, and x = 600 gives 300, clamped to 299.
     * A colour not in the table returns 0.
     */
    private int findColorIndex(float x, float y, int viewWidth, int viewHeight) {
        int imageX = (int) ((x / viewWidth) * bitmap.getWidth());
        int imageY = (int) ((y / viewHeight) * bitmap.getHeight());

        imageX = Math.max(0, Math.min(imageX, bitmap.getWidth() - 1));
        imageY = Math.max(0, Math.min(imageY, bitmap.getHeight() - 1));

        int pixelColor = bitmap.getPixel(imageX, imageY);

        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == pixelColor) {
                return i;
            }
        }
        return 0;
    }
}
