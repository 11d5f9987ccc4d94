/*
 * Turns raw MotionEvents into single-touch, two-finger and double-tap callbacks for subclasses to
 * override; every hook is empty here. onTouchEvent first feeds each event to a GestureDetector,
 * whose OnSimple listener flags double taps and reports long press, fling and double click. Only
 * after that does it dispatch by action to onDown, onMove, onUp and the multi-touch handlers. Both
 * paths share the flags isSingleTap and isDoubleTapMove and the stored start points, so the
 * detector call must come before the dispatch.
 */
package feis.kuyi6430.en.gui.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class JvGesture {

    GestureDetector gesture;
    /**
     * Position of the last one-finger press, used as the reference for single-touch move,
     * single-touch up and double-tap move.
     */
    PointF singleTouchStart;
    /**
     * Two-finger midpoint from the previous pointer-down or move event, used to measure dragging
     * between consecutive events.
     */
    PointF doubleTouchDragCenter=new PointF();
    /**
     * Reset to true at the start of every event and cleared by OnSimple when a double-tap press
     * arrives, so it is false only during that one event.
     */
    boolean isSingleTap = true;
    /**
     * Set from the second press of a double tap until that press is released, a second finger
     * lands or the gesture is cancelled. While it is set, one-finger moves go to onDoubleTapMove
     * instead of onSingleTouchMove.
     */
    boolean isDoubleTapMove = false;

    public JvGesture(Context context) {
        gesture = new GestureDetector(context, new OnSimple());
    }

    private PointF  toPoint(MotionEvent a){
        return new PointF(a.getX(),a.getY());
    }

    private PointF onePoint(MotionEvent a){
        return new PointF(a.getX(0),a.getY(0));
    }

    private PointF twoPoint(MotionEvent a){
        return new PointF(a.getX(1),a.getY(1));
    }

    public void onDown(MotionEvent e) {
        switch (e.getPointerCount()) {
            case 1:
                singleTouchStart = toPoint(e);
                onSingleTouchDown(toPoint(e));
                break;
        }
    }

    public void onMove(MotionEvent e) {
        switch (e.getPointerCount()) {
            case 1:
                if (isSingleTap && !isDoubleTapMove) {
                    onSingleTouchMove(singleTouchStart, toPoint(e));
                }
                // Distance and center are measured from the second tap's press point, because
                // onDown stored that press in singleTouchStart.
                if (isDoubleTapMove) {
                    onDoubleTapMove(
                            singleTouchStart,
                            toPoint(e),
                            distance(singleTouchStart,toPoint(e)),
                            centerPoint(singleTouchStart,toPoint(e)));
                }
                break;
            // Three or more pointers also end up in onMultiTouchMove, which acts only when there
            // are exactly two.
            default:
                onMultiTouchMove(e);
                break;
        }
    }

    public void onUp(MotionEvent e) {
        switch (e.getPointerCount()){
            case 1:
                if (isSingleTap) {
                    onSingleTouchUp(singleTouchStart, toPoint(e));
                }
                break;
            case 2:
                onDoubleTouchUp(
                        onePoint(e),
                        twoPoint(e),
                        distance(e),
                        centerPoint(e));
                break;
        }
    }


    public void onMultiTouchDown(MotionEvent e) {

        switch (e.getPointerCount()) {
            // Runs when the second finger lands, and its midpoint becomes the starting drag
            // reference.
            case 2:
                doubleTouchDragCenter.set(centerPoint(e));
                onDoubleTouchDown(
                        onePoint(e),
                        twoPoint(e),
                        distance(e),
                        centerPoint(e));
                break;
        }
    }

    public void onMultiTouchMove(MotionEvent e) {
        switch (e.getPointerCount()) {
            case 2:
                float dis = distance(e);
                PointF cp = centerPoint(e);
                onDoubleTouchMove(
                        onePoint(e),
                        twoPoint(e),
                        dis,
                        cp);
                // Drag compares this midpoint with the previous event's: going from (100,100) to
                // (106,108) gives dif = 10, which is not over 10, so no drag fires. A drag made of
                // steps of 10 pixels or less therefore never fires.
                float dif=distance(doubleTouchDragCenter,cp);
                if (dif > 10) {
                    onDoubleTouchDrag(
                            onePoint(e),
                            twoPoint(e),
                            dif,
                            cp);
                }
                // dis is the current finger spacing, not a change in it, so zoom fires on every
                // move while the fingers are more than 10 pixels apart.
                if(dis>10){
                    onDoubleTouchZoom(
                            onePoint(e),
                            twoPoint(e),
                            dis,
                            cp);
                }
                // Updated after the callbacks so that the next move measures only its own step.
                doubleTouchDragCenter.set(centerPoint(e));
                break;
        }
    }

    public void onMultiTouchUp(MotionEvent e) {
        switch (e.getPointerCount()){
            // On ACTION_POINTER_UP the lifting finger is still counted, so this case runs when a
            // two-finger touch drops to one finger.
            case 2:
                onDoubleTouchUp(
                        onePoint(e),
                        twoPoint(e),
                        distance(e),
                        centerPoint(e));
                break;
        }
    }

    public boolean onTouchEvent(MotionEvent e) {
        // Reset before the detector runs, so only the event that carries a double-tap press sees
        // it as false. The method always returns false.
        isSingleTap = true;
        gesture.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(e);
                break;
            case MotionEvent.ACTION_UP:
                onUp(e);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends any double-tap drag.
                isDoubleTapMove = false;
                onMultiTouchDown(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onMultiTouchUp(e);
                break;
            case MotionEvent.ACTION_CANCEL:
                isDoubleTapMove = false;
                break;
        }
        return false;
    }

    /**
     * Needs at least two pointers and uses pointer indices 0 and 1.
     */
    public static float distance(MotionEvent e) {
        float x = e.getX(1) - e.getX(0);
        float y = e.getY(1) - e.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF centerPoint(MotionEvent e) {
        float x = (e.getX(1) + e.getX(0)) / 2;
        float y = (e.getY(1) + e.getY(0)) / 2;
        return new PointF(x, y);
    }

    public static float distance(MotionEvent e1, MotionEvent e2) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF centerPoint(MotionEvent e1, MotionEvent e2) {
        // Combines pointer 0 of e1 with the primary pointer of e2; getX() also reads pointer 0.
        float x = (e2.getX() + e1.getX(0)) / 2;
        float y = (e2.getY() + e1.getY(0)) / 2;
        return new PointF(x, y);
    }

    public static float distance(PointF one, PointF two) {
        float x = two.x - one.x;
        float y = two.y - one.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF centerPoint(PointF one, PointF two) {
        float x = (two.x + one.x) / 2;
        float y = (two.y + one.y) / 2;
        return new PointF(x, y);
    }

    /**
     * Passes GestureDetector callbacks on to the owner's flags and hooks, and every boolean
     * callback returns false.
     */
    private class OnSimple extends GestureDetector.SimpleOnGestureListener{
        
    	private final JvGesture owner=JvGesture.this;

        
        private PointF doubleTapStart;
        
        /**
         * Time of the most recent onDown call from the detector; the double-click check measures
         * from it.
         */
        private long doubleTapEndTime=0;

        public boolean onDown(MotionEvent e) {
            doubleTapEndTime = System.currentTimeMillis();
            return false;
        }

        public void onShowPress(MotionEvent e) {

        }

        public void onLongPress(MotionEvent e) {
            owner.onLongPress(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            owner.onFling(e1, e2, velocityX, velocityY);
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        /**
         * Called for the down, the moves and the up of a double tap's second press. Moves match no
         * case, so JvGesture.onMove handles movement.
         */
        public boolean onDoubleTapEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    owner.isSingleTap = false;
                    owner.isDoubleTapMove = true;
                    doubleTapStart = owner.toPoint(e);
                    owner.onDoubleTapDown(owner.toPoint(e));
                    break;
                case MotionEvent.ACTION_UP:
                    owner.isDoubleTapMove = false;
                    owner.onDoubleTapUp(
                            doubleTapStart,
                            owner.toPoint(e),
                            JvGesture.distance(doubleTapStart, owner.toPoint(e)),
                            JvGesture.centerPoint(doubleTapStart, owner.toPoint(e)));
                    
                    // A double click needs the release within 500 ms of the latest onDown and
                    // within 10 pixels of the second press. For example, a release 300 ms later
                    // and 4 pixels away fires it, while one 12 pixels away does not.
                    if (System.currentTimeMillis() - doubleTapEndTime < 500 &&
                            JvGesture.distance(doubleTapStart, owner.toPoint(e)) < 10) {
                        owner.onDoubleClick(owner.toPoint(e));
                    }

                    break;
            }
            return false;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }
    }

    public void onSingleTouchDown(PointF point) {

    }

    public void onSingleTouchMove(PointF start, PointF point) {

    }

    public void onSingleTouchUp(PointF start, PointF end) {

    }

    /**
     * Empty hooks for subclasses; left and right are pointer indices 0 and 1, not necessarily the
     * screen sides.
     */
    public void onDoubleTouchDown(PointF left, PointF right, float distance, PointF center) {

    }

    public void onDoubleTouchMove(PointF left, PointF right, float distance, PointF center) {

    }

    public void onDoubleTouchUp(PointF left, PointF right, float distance, PointF center) {

    }

    public void onDoubleTouchZoom(PointF left, PointF right, float newDistance, PointF center) {

    }

    public void onDoubleTouchDrag(PointF left, PointF right, float newDistance, PointF center) {

    }

    public void onLongPress(MotionEvent event) {

    }

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }

    public void onDoubleClick(PointF point) {
    }

    public void onDoubleTapDown(PointF point) {

    }

    public void onDoubleTapMove(PointF start, PointF point, float distance, PointF center) {

    }

    public void onDoubleTapUp(PointF start, PointF end, float distance, PointF center) {

    }
}
