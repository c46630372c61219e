/*
 * Positions two arrow indicators relative to their views by setting padding from window locations.
 * It needs laid-out views, since widths and positions are zero before layout.
 */
package com.selrelor.puppyoo.activity.simple;

class LayoutPaddingRunnable implements Runnable {
    final RobotCtrlActivity activity;

    LayoutPaddingRunnable(RobotCtrlActivity robotCtrlActivity) {
        this.activity = robotCtrlActivity;
    }

    @Override
    public void run() {
        // Aligns the arrow indicators with the views they point to
        int[] location = new int[2];
        if (this.activity.moreButton != null && this.activity.buttonLayout != null && this.activity.moreArrows != null) {
            this.activity.moreButton.getLocationInWindow(location);

            // Right padding is the gap from moreButton's right edge to buttonLayout's width, plus
            // half the width difference. Example: layout 1080 wide, button at x 900 and 120 wide,
            // arrows 40 wide, gives 1080 - 900 - 120 + 40 = 100.
            int padding = this.activity.buttonLayout.getWidth() - location[0] - this.activity.moreButton.getWidth() + (this.activity.moreButton.getWidth() - this.activity.moreArrows.getWidth()) / 2;
            this.activity.moreArrows.setPadding(0, 0, padding, 0);
        }

        if (this.activity.fanModeText != null && this.activity.fanArrows != null) {
            // location is reused here, and its earlier contents are overwritten.
            this.activity.fanModeText.getLocationInWindow(location);
            // Left padding places fanArrows a quarter of fanModeText's width past its left edge,
            // so x 200 with width 160 gives 240.
            int padding = location[0] + this.activity.fanModeText.getWidth() / 4;
            this.activity.fanArrows.setPadding(padding, 0, 0, 0);
        }
    }
}
