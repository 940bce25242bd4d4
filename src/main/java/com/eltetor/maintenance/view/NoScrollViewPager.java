/*
 * Extends ViewPager so that user swipes can be switched off while page changes made through
 * setCurrentItem still work. When canScroll is false, both touch hooks return false, so the pager
 * neither intercepts nor handles gestures and they pass to its children or its parent instead.
 * Each touch hook and scrollTo logs a debug line.
 */
package com.eltetor.maintenance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
	
	/**
	 * Starts false, so swiping stays off until setCanScroll(true).
	 */
	private boolean canScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 是否可以滑动
	 * @param canScroll
	 */
	public void setCanScroll(boolean canScroll){
		this.canScroll = canScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		Log.d("pqwggm", "NoScrollViewPager scrollTo==========x: " + x + "; y: " + y );
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.d("pqwggm", "NoScrollViewPager onTouchEvent==========");
		// Delegates to ViewPager only when scrolling is enabled; returning false leaves the event
		// unconsumed.
		if(canScroll){
			return super.onTouchEvent(ev);
		}else
			return false;
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d("pqwggm", "NoScrollViewPager onInterceptTouchEvent==========");
		if(canScroll){
			return super.onInterceptTouchEvent(ev);
		}else
			return false;
	}
}
