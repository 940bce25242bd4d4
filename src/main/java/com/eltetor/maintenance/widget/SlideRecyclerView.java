/*
 * RecyclerView whose rows can be swiped left to reveal a menu. A row that is a ViewGroup with
 * exactly two children counts its second child as the menu, and sliding scrolls the whole row by
 * up to that child's width. onInterceptTouchEvent records the touched row on down and takes over
 * the gesture once it turns horizontal; onTouchEvent then scrolls the row with the finger and, on
 * release, starts a Scroller that computeScroll plays out to fully open or fully closed.
 * dispatchTouchEvent keeps parents from stealing horizontal moves. A single VelocityTracker is
 * shared by interception and touch handling, and it assumes a LinearLayoutManager.
 */
package com.eltetor.maintenance.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView{
    /**
     * X of the previous move while sliding; each move scrolls the row by the difference from it.
     */
    private float lastSlideX;
    /**
     * Minimum travel in pixels before a slow move counts as a horizontal swipe.
     */
    private int touchSlop;
    private float downY;
    private float downX;
    private boolean isSliding;
    /**
     * Adapter position of the row under the down event, or -1 when the touch hits no row.
     */
    private int touchedPosition;
    private Rect itemHitRect;
    private VelocityTracker velocityTracker;
    /**
     * Row under the latest down on a row; it is the view scrolled to reveal its menu.
     */
    private ViewGroup menuView;
    /**
     * Width of the row's menu child, or -1 when the row has no menu; the slide and settle steps
     * check it before scrolling menuView.
     */
    private int menuWidth;
    /**
     * Drives the settle animation after release; its offsets are applied in computeScroll.
     */
    private Scroller scroller;
    /**
     * Coordinates of the previous dispatched event, so direction is judged per event rather than
     * from the down point.
     */
    private int lastTouchX;
    private int lastTouchY;
    private ViewGroup nestedParent;

    public void setNestedParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scaled for the screen density, so the threshold is the same physical distance on every
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        //判断是不是左右手势
        int x = (int) e.getX();
        int y = (int) e.getY();
        Log.d("pqwggm", "SlideRecyclerView onInterceptTouchEvent==========e.getAction(): " + e.getAction());

        // The same tracker is fed from both interception and onTouchEvent, and it is released on
        // up or cancel.
        addVelocityTrackerEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle animation, leaving the row where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastSlideX = x;
                downY = y;
                touchedPosition = pointToPosition(x, y);
                //如果是点击在view上的情况
                if (touchedPosition != -1) {
                    //那么就需要判断这个view上是否有自定义的menuview
                    View oldMenuView = menuView;
                    // The child index is the adapter position minus the first visible position,
                    // matching the numbering from pointToPosition. A row that is no ViewGroup has
                    // no menu.
                    View row = getChildAt(touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    menuView = row instanceof ViewGroup ? (ViewGroup) row : null;
                    // Touching a different row snaps an open menu on the previous row shut at
                    // once, without animation.
                    if (oldMenuView != null && menuView != oldMenuView && oldMenuView.getScrollX() != 0) {
                        oldMenuView.scrollTo(0, 0);
                    }
                    if (menuView != null && menuView.getChildCount() == 2) {
                        menuWidth = menuView.getChildAt(1).getWidth();
                    } else {
                        menuWidth = -1;
                    }
                    Log.d("pqwggm", "SlideRecyclerView mMenuViewWidth: " + menuWidth);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                //注意使用绝对值
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                //根据速度来判断左右和上下
                if (!(Math.abs(xVelocity) > 600 && Math.abs(xVelocity) > Math.abs(yVelocity))) {
                    if (!(Math.abs(x - downX) >= touchSlop
                            && Math.abs(x - downX) > Math.abs(y - downY))) {
                        break;
                    }
                }
                isSliding = true;
                Log.d("pqwggm", "SlideRecyclerView onInterceptTouchEvent==========MotionEvent.ACTION_MOVE");
                // Returning true sends the rest of the gesture to onTouchEvent, and the children
                // receive a cancel.
                return true;
            case MotionEvent.ACTION_UP:
                // Releasing here means the next event obtains a fresh tracker.
                releaseVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.d("pqwggm", "SlideRecyclerView onTouchEvent=============mIsSlide: " + isSliding + "action: " + e.getAction());
        // Only a gesture taken as a slide on a row is handled here; anything else falls through to
        // the else branch.
        if (isSliding && touchedPosition != -1) {
            float x = e.getX();

            addVelocityTrackerEvent(e);

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != -1) {
                        float dx = lastSlideX - x;
                        // dx is positive when the finger moves left; a step is applied only if it
                        // keeps the scroll above 0 and no more than menuWidth, otherwise it is
                        // skipped.
                        if (menuView.getScrollX() + dx <= menuWidth && menuView.getScrollX() + dx > 0) {
                            menuView.scrollBy((int) dx, 0);
                        }
                        lastSlideX = x;
                    }

                    break;
                // A cancel (the parent takes the gesture back) settles the row as a release does.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (menuWidth != -1) {
                        int scx = menuView.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // A left fling faster than 600 px/s opens; a right fling or a row less
                        // than half open closes; otherwise it opens. Example: menuWidth 200 and
                        // scroll 120 released slowly opens, scrolling 80 px.
                        if (velocityTracker.getXVelocity() < -600) {
                            // Duration in milliseconds equals the distance in pixels, so every
                            // settle moves at 1 px/ms.
                            scroller.startScroll(scx, 0, menuWidth - scx,
                                    0, Math.abs(menuWidth - scx));
                        } else if (velocityTracker.getXVelocity() >= 600 || scx < menuWidth / 2) {
                            scroller.startScroll(scx, 0, -scx, 0, Math.abs(scx));
                        } else {
                            scroller.startScroll(scx, 0, menuWidth - scx,
                                    0, Math.abs(menuWidth - scx));
                        }
                        invalidate();
                    }

                    // Resetting these means the next gesture must pass interception again before
                    // it can slide a row.
                    menuWidth = -1;
                    isSliding = false;
                    touchedPosition = -1;
                    releaseVelocityTracker();
                    break;
            }
            return true;
        } else {
            //按外部区域，则关闭view
            closeMenu();
            releaseVelocityTracker();
        }

        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        //处理与父布局之间的事件冲突
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas since the previous event decide direction afresh on every move, so a
                // parent can take over if the finger turns vertical.
                int deltaX = x - lastTouchX;
                int deltaY = y - lastTouchY;

                //判定当前是横向滑动还是纵向滑动
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    //当水平距离大的时候，禁止父布局拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);

                }
                break;
            case MotionEvent.ACTION_DOWN:
                // On down, parents are told not to intercept, so the first moves reach this view
                // before direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        lastTouchX = x;
        lastTouchY = y;

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears and recycles the tracker and nulls it, so addVelocityTrackerEvent obtains a new one
     * for the next gesture.
     */
    private void releaseVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Lazily obtains the tracker, so it exists whenever the velocity is read after an event has
     * been added.
     */
    private void addVelocityTrackerEvent(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    //获得对应item 的索引
    private int pointToPosition(int x, int y) {
        // Numbering matches adapter positions by adding child indexes to the first visible
        // position.
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Rect rect =itemHitRect;
        if (null == rect) {
            itemHitRect = new Rect();
            rect = itemHitRect;
        }
        // Scans from the last child, the one drawn on top, and ignores children that are not
        // visible; the hit rect is reused across calls.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return -1;
    }


    /**
     * Called during drawing; each step scrolls the row to the scroller's current offset and asks
     * for another frame until the animation ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            menuView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Snaps the last touched row closed without animation; a row that is already closed is left
     * alone.
     */
    public final void closeMenu() {
        if (menuView != null && menuView.getScrollX() != 0) {
            menuView.scrollTo(0, 0);
        }
    }
}
