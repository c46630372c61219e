/*
 * Aligns two arrow images with their labels by setting padding from the labels' window positions.
 * Each pair is skipped unless all of its views exist.
 */
package com.selrelor.puppyoo.activity.simple;

class RobotPaddingAdjuster implements Runnable {
    final RobotCtrlOldActivity activity;

    RobotPaddingAdjuster(RobotCtrlOldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int pos[] = new int[2];
        if (activity.moreText != null && activity.buttonLayout != null && activity.moreArrows != null) {
            activity.moreText.getLocationInWindow(pos);
            // textView 右边位置 + 文字宽度 ; 最右边位置
            int right = activity.buttonLayout.getWidth() - pos[0] - activity.moreText.getWidth();
            // 间隔 = textview -》整个控件的距离 + (textview宽度 - 图片宽度)/2
            right += (activity.moreText.getWidth() - activity.moreArrows.getWidth()) / 2;
            // With a layout 1000 wide, the label at x 600 and 200 wide, and arrows 40 wide: 1000 -
            // 600 - 200 = 200, plus (200 - 40) / 2 = 80, gives a right padding of 280.
            activity.moreArrows.setPadding(0, 0, right, 0);
        }
        if (activity.fanModeText != null && activity.fanArrows != null) {
            activity.fanModeText.getLocationInWindow(pos);
            // The same pos array is reused and overwritten by the call above; a label at x 100
            // that is 200 wide gives a left padding of 100 + 50 = 150.
            int left = pos[0] + activity.fanModeText.getWidth() / 4;
            activity.fanArrows.setPadding(left, 0, 0, 0);
        }
    }
}
