/*
 * Turns fling gestures on a view into left, right, top or bottom swipe callbacks. onTouch hands
 * each MotionEvent to a GestureDetector built in the constructor. Its inner GestureListener
 * measures a fling and calls one of the onSwipe* methods, which check the shared enabled flag
 * before calling the matching OnSwipeAction. Directions given no action get a lambda that returns
 * false, so no action field starts out null. Actions can be swapped later through the setters, and
 * setEnabled mutes all four at once.
 */
package jsg.mobile.core.ui.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import jsg.mobile.core.ExceptionHandler;

public class SwipeListener implements View.OnTouchListener {

    /* -- FIELDS -- */

    protected OnSwipeAction lis_Left;
    protected OnSwipeAction lis_Top;
    protected OnSwipeAction lis_Right;
    protected OnSwipeAction lis_Bottom;

    /**
     * Created once, with the GestureListener below; getGestureDetector exposes it so callers can
     * feed it events themselves.
     */
    protected final GestureDetector gdct_Detector;

    /**
     * Starts true; while false every onSwipe* method returns false without calling its action.
     */
    protected boolean bln_Enabled;

    /* -- PUBLIC METHODS -- */

    public SwipeListener(Context context) {
        // Every direction gets an action that reports the gesture as not consumed.
        this(context, (s) -> false, (s) -> false, (s) -> false, (s) -> false);
    }

    public SwipeListener(Context context, OnSwipeAction lis_Left, OnSwipeAction lis_Right) {
        this(context, lis_Left, (s) -> false, lis_Right, (s) -> false);
    }

    public SwipeListener(
            Context context,
            OnSwipeAction lis_Left,
            OnSwipeAction lis_Top,
            OnSwipeAction lis_Right,
            OnSwipeAction lis_Bottom) {
        gdct_Detector = new GestureDetector(context, new GestureListener());
        this.lis_Right = lis_Right;
        this.lis_Left = lis_Left;
        this.lis_Top = lis_Top;
        this.lis_Bottom = lis_Bottom;
        this.bln_Enabled = true;
    }

    public GestureDetector getGestureDetector() {
        return gdct_Detector;
    }

    public SwipeListener setEnabled(boolean bln_Enabled) {
        this.bln_Enabled = bln_Enabled;
        return this;
    }

    public void setOnSwipeLeft(OnSwipeAction lis_Left) {
        this.lis_Left = lis_Left;
    }

    public void setOnSwipeRight(OnSwipeAction lis_Right) {
        this.lis_Right = lis_Right;
    }

    public void setOnSwipeTop(OnSwipeAction lis_Top) {
        this.lis_Top = lis_Top;
    }

    public void setOnSwipeBottom(OnSwipeAction lis_Bottom) {
        this.lis_Bottom = lis_Bottom;
    }

    /**
     * The action's result becomes the result of onFling and, through the detector, of onTouch;
     * each of the four methods passes false as bln_Replace.
     */
    protected boolean onSwipeRight() {
        if (bln_Enabled) {
            return lis_Right.onSwipe(false);
        }
        return false;
    }

    protected boolean onSwipeLeft() {
        if (bln_Enabled) {
            return lis_Left.onSwipe(false);
        }
        return false;
    }

    protected boolean onSwipeTop() {
        if (bln_Enabled) {
            return lis_Top.onSwipe(false);
        }
        return false;
    }

    protected boolean onSwipeBottom() {
        if (bln_Enabled) {
            return lis_Bottom.onSwipe(false);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view treats the touch as consumed only when the detector returns true.
        return gdct_Detector.onTouchEvent(event);
    }

    /* -- INTERNAL CLASSES -- */

    protected final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * All three limits are raw pixel and pixels-per-second values, not scaled by screen
         * density.
         */
        protected static final int SWIPE_START_X = 100;
        protected static final int SWIPE_THRESHOLD = 100;
        protected static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here means the detector does not claim the initial down event.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
                               float velocityY) {
            try {
                // Flings starting within the left edge area are ignored.
                if (event1.getX() > SWIPE_START_X) {
                    float diffY = event2.getY() - event1.getY();
                    float diffX = event2.getX() - event1.getX();

                    // The larger distance of travel picks the axis, and a tie goes to the vertical
                    // branch. Example: start (200, 300), end (80, 340), velocityX -900 gives diffX
                    // -120 and diffY 40; 120 > 100 and 900 > 100, so onSwipeLeft runs.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if ((Math.abs(diffX) > SWIPE_THRESHOLD)
                                &&
                                (Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                            if (diffX > 0) {
                                return onSwipeRight();
                            } else
                                return onSwipeLeft();
                        }
                    } else {
                        if ((Math.abs(diffY) > SWIPE_THRESHOLD)
                                &&
                                (Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)) {
                            // Screen Y grows downward, so a positive diffY is a bottom swipe.
                            if (diffY > 0) {
                                return onSwipeBottom();
                            } else {
                                return onSwipeTop();
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                // An exception thrown while measuring or inside an action is passed to
                // ExceptionHandler, and the fling is reported as not consumed.
                ExceptionHandler.handle(exception);
            }

            // Reached when the fling starts at x ≤ 100, misses a distance or velocity limit, or
            // threw.
            return false;
        }
    }

    /* -- INTERFACES -- */

    public interface OnSwipeAction {
        boolean onSwipe(boolean bln_Replace);
    }
}
