/*
 * Pull-to-refresh layout that lets a child switch off the pull gesture: when a child asks its
 * parents not to intercept, the flag is kept here, and touches bypass the pull handling until the
 * finger lifts.
 */
package com.eltetor.maintenance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 自定义刷新布局
 */
public class MyPtrFrameLayout extends PtrFrameLayout {

    /**
     * 禁止拦截的标志位 默认允许
     */
    private boolean disallowIntercept = false;

    public MyPtrFrameLayout(Context context) {
        super(context);
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 记录是否禁止拦截
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 当事件抬起时候 将事件拦截关闭
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the flag before the check below means this up event, and the next gesture,
            // go through the normal pull-aware dispatch again.
            requestDisallowInterceptTouchEvent(false);
            /*复原PtrFrameLayout 底层判断的变量*/
            mPullEnabled = true;
        }
        // While a child holds the flag, events take the inherited dispatchTouchEventSupper path
        // instead of the layout's own dispatch.
        if (disallowIntercept) {
            return dispatchTouchEventSupper(e);
        } else {
            return super.dispatchTouchEvent(e);
        }
    }

}
