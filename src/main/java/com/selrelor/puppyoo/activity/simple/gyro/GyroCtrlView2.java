/*
 * Turns touches on a four-way direction pad into robot commands, sent through one of two listeners
 * chosen by isAwsRobot. A hit-map bitmap is sampled at the touch point. The pixel colour picks an
 * index into parallel command and image tables, and 0 means no key. In AWS mode a DOWN cancels any
 * pending delayed stop, and UP sends stop at once after a hold over 500 ms, otherwise 500 ms
 * later; in the other mode UP sends the stop command at once. Sliding off a key or cancelling
 * sends stop through whichever listener is active. The mode flag and that mode's listener must be
 * set before touches are handled.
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

public class GyroCtrlView2 extends ImageView implements View.OnTouchListener {

    /**
     * Listener for AWS mode. It receives RobotCtrlCommand values, including the delayed stop
     * posted to the handler.
     */
    public interface AwsCtrlListener {
        void onAwsCommand(RobotCtrlCommand cmd);
    }

    /**
     * Listener for the other mode. It receives RobotCtrlCommand2 values with no delay.
     */
    public interface CtrlListener {
        void onCtrlCommand(RobotCtrlCommand2 cmd);
    }

    private CtrlListener ctrlListener;
    // 各方向按键以不同颜色标记的命中检测图
    private Bitmap bitmap;
    AwsCtrlListener awsCtrlListener;

    /**
     * Position i selects ctrlCommands[i] or awsCommands[i], and directionImages[i - 1]. The first
     * match wins, and a pixel of value 0 gives index 0, the same as no key.
     */
    private int[] colors = {0, Color.BLACK, 0xFF181818, 0xFF303030, 0xFF2E2E2E};

    /**
     * Slot 0 of both command tables is null because index 0 is never sent.
     */
    private RobotCtrlCommand2[] ctrlCommands = {
            null,
            RobotCtrlCommand2.ROBOT_CTRL_FRONT,
            RobotCtrlCommand2.ROBOT_CTRL_BACK,
            RobotCtrlCommand2.ROBOT_CTRL_LEFT,
            RobotCtrlCommand2.ROBOT_CTRL_RIGHT
    };

    private RobotCtrlCommand[] awsCommands = {
            null,
            RobotCtrlCommand.ROBOT_CTRL_FRONT,
            RobotCtrlCommand.ROBOT_CTRL_BACK,
            RobotCtrlCommand.ROBOT_CTRL_LEFT,
            RobotCtrlCommand.ROBOT_CTRL_RIGHT
    };
    /**
     * Stop sent in the non-AWS mode; setStopCtrl replaces it.
     */
    private RobotCtrlCommand2 stopCommand = RobotCtrlCommand2.ROBOT_CTRL_STOP;
    RobotCtrlCommand stopAwsCommand = RobotCtrlCommand.ROBOT_CTRL_STOP;

    private boolean newVersion = true;


    private int defaultImage = R.drawable.img_def_direction;
    private int[] directionImages = {
            R.drawable.img_direction_up,
            R.drawable.img_direction_down,
            R.drawable.img_direction_left,
            R.drawable.img_direction_right
    };
    private boolean isAwsRobot = false;

    /**
     * Bound to the looper of the constructing thread; only AWS mode posts to it.
     */
    Handler handler = new Handler();
    /**
     * Delayed stop for short AWS taps. UP posts it, and the next DOWN in AWS mode removes it.
     */
    Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            setImageResource(defaultImage);
            awsCtrlListener.onAwsCommand(stopAwsCommand);
        }
    };
    private int pressedIndex = 0;
    private long lastPressTime;
    private RobotCtrlCommand lastCommand = null;

    public GyroCtrlView2(Context context) {
        super(context);
        init();
    }

    public GyroCtrlView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mode flag is read on every event, so the listener for the current mode must be set.
        // If it is missing, the touch is not consumed and the rest of the gesture is not delivered
        // here.
        if (isAwsRobot && awsCtrlListener == null) {
            return false;
        }
        if (!isAwsRobot && ctrlListener == null) {
            return false;
        }
        int index = findColorIndex(event.getX(), event.getY(), v.getWidth(), v.getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressedIndex = index;
                if (pressedIndex != 0) {
                    // Both modes show the pressed image; only AWS mode records the press time and
                    // cancels a pending delayed stop.
                    setImageResource(directionImages[pressedIndex - 1]);
                    if (isAwsRobot) {
                        lastPressTime = System.currentTimeMillis();
                        handler.removeCallbacks(releaseRunnable);
                        awsCtrlListener.onAwsCommand(awsCommands[pressedIndex]);
                    } else {
                        ctrlListener.onCtrlCommand(ctrlCommands[pressedIndex]);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Sliding onto a different key sends stop, not the new direction. With
                // pressedIndex at 0, further moves change nothing until the next DOWN.
                if (pressedIndex != 0 && pressedIndex == index) {

                    setImageResource(directionImages[pressedIndex - 1]);
                } else if (pressedIndex != 0 && pressedIndex != index) {
                    pressedIndex = 0;

                    setImageResource(defaultImage);

                    if (isAwsRobot) {
                        awsCtrlListener.onAwsCommand(stopAwsCommand);
                    } else {
                        ctrlListener.onCtrlCommand(stopCommand);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                // A key still pressed stops on release, wherever the finger is lifted.
                if (pressedIndex != 0) {
                    setImageResource(defaultImage);
                    if (isAwsRobot) {
                        // Example: pressed at 0 ms and lifted at 300 ms, the stop is posted for
                        // 800 ms; lifted at 600 ms, it goes out at once.
                        if (System.currentTimeMillis() - lastPressTime > 500) {
                            awsCtrlListener.onAwsCommand(stopAwsCommand);
                        } else {
                            handler.postDelayed(releaseRunnable, 500);
                        }
                    } else {
                        // Outside AWS mode the stop goes out on release with no minimum hold.
                        ctrlListener.onCtrlCommand(stopCommand);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL: {
                // A key still pressed sends one stop through the active listener, then the
                // pressed state and the image are reset.
                if (pressedIndex != 0) {
                    if (isAwsRobot) {
                        awsCtrlListener.onAwsCommand(stopAwsCommand);
                    } else {
                        ctrlListener.onCtrlCommand(stopCommand);
                    }
                }
                pressedIndex = 0;
                setImageResource(defaultImage);
            }
            break;
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Takes effect on the next touch event, even one in the middle of a gesture.
     */
    public void setIsAwsRobot(boolean isAwsRobot) {
        this.isAwsRobot = isAwsRobot;
    }

    public void setOnAwsCtrlListener(AwsCtrlListener awsCtrlListener) {
        this.awsCtrlListener = awsCtrlListener;
    }

    public void setOnCtrlListener(CtrlListener ctrlListener) {
        this.ctrlListener = ctrlListener;
    }

    /**
     * Changes only the non-AWS stop; stopAwsCommand stays fixed.
     */
    public void setStopCtrl(RobotCtrlCommand2 stopCtrl) {
        this.stopCommand = stopCtrl;
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_sw_ctrl2_get);
        setImageResource(defaultImage);
        setOnTouchListener(this);
    }

    /**
     * Scales the touch point from view size to bitmap size. Example: x = 450 in a 600-pixel view
     * over a 300-pixel bitmap gives 225. The value is clamped to the last pixel, so an edge touch
     * at x = 600 reads pixel 299. Unlisted colours give 0.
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
