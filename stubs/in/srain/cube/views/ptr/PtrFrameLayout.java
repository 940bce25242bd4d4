// Stand-in for ultra-ptr's PtrFrameLayout (load-more fork): header above, content, footer below; pull down refreshes, pull up loads more.
package in.srain.cube.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int CLOSING = 3;

    /**
     * Whether the current gesture may still become a pull. A child that keeps the gesture
     * (requestDisallowInterceptTouchEvent(true)) clears it until it lets go again (false); content
     * that can scroll that way clears it too. The next ACTION_DOWN sets it again.
     */
    protected boolean mPullEnabled = true;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final int mTouchSlop;
    private View mHeader;
    private View mFooter;
    private View mContent;
    private PtrDefaultHandler2 mHandler;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    private int mStatus = IDLE;
    private boolean mPullingUp;
    private float mDownY;
    private float mLastY;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is taken, always as content, unlike ultra-ptr, which also takes
            // a header declared in XML as the first of two children.
            mContent = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        mHeader = replace(mHeader, header);
    }

    public void setFooterView(View footer) {
        mFooter = replace(mFooter, footer);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        mHandler = handler;
    }

    /** The finger moves this much for each pixel the layout moves. */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** A pull past this many header (or footer) heights starts the refresh. */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** True starts the refresh as soon as the pull passes the line; false waits for the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    /** Ends a refresh or a load-more: the layout closes. */
    public void refreshComplete() {
        if (mStatus != REFRESHING) {
            return;
        }
        for (PtrUIHandler handler : mUIHandlers) {
            if (concerns(handler)) {
                handler.onUIRefreshComplete(this);
            }
        }
        close();
    }

    /** Hands the event to the children as a plain FrameLayout would, with no pulling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mPullEnabled = !disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || mHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPullEnabled = true;
                mDownY = e.getY();
                mLastY = mDownY;
                // The frame keeps the gesture even where no child takes the touch, so a pull can start.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (mStatus == IDLE && mPullEnabled && Math.abs(e.getY() - mDownY) > mTouchSlop) {
                    startPull(e, e.getY() > mDownY);
                }
                if (mStatus == PULLING) {
                    movePull(dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mStatus == PULLING) {
                    if (Math.abs(mOffset) >= refreshLine()) {
                        startRefresh();
                    } else {
                        close();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header waits just above the top edge, the footer just below the bottom edge.
        if (mHeader != null) {
            mHeader.layout(0, -mHeader.getMeasuredHeight(), getWidth(), 0);
        }
        if (mFooter != null) {
            mFooter.layout(0, getHeight(), getWidth(), getHeight() + mFooter.getMeasuredHeight());
        }
    }

    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void startPull(MotionEvent e, boolean down) {
        boolean can = down
                ? mHeader != null && mHandler.checkCanDoRefresh(this, mContent, mHeader)
                : mFooter != null && mHandler.checkCanDoLoadMore(this, mContent, mFooter);
        if (!can) {
            mPullEnabled = false;
            return;
        }
        mPullingUp = !down;
        mStatus = PULLING;
        // The children lose this gesture, so a pull does not also scroll or click them.
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        for (PtrUIHandler handler : mUIHandlers) {
            if (concerns(handler)) {
                handler.onUIRefreshPrepare(this);
            }
        }
    }

    private void movePull(float dy) {
        float offset = mOffset + dy / mResistance;
        setOffset(mPullingUp ? Math.min(0, offset) : Math.max(0, offset));
        boolean over = Math.abs(mOffset) >= refreshLine();
        if (over && mPullToRefresh) {
            startRefresh();
            return;
        }
        for (PtrUIHandler handler : mUIHandlers) {
            if (concerns(handler)) {
                handler.onUIPositionChange(this, over);
            }
        }
    }

    private void startRefresh() {
        mStatus = REFRESHING;
        int height = side().getMeasuredHeight();
        animateTo(mKeepHeaderWhenRefresh ? (mPullingUp ? -height : height) : 0);
        for (PtrUIHandler handler : mUIHandlers) {
            if (concerns(handler)) {
                handler.onUIRefreshBegin(this);
            }
        }
        if (mPullingUp) {
            mHandler.onLoadMoreBegin(this);
        } else {
            mHandler.onRefreshBegin(this);
        }
    }

    /** Lets go of a pull too short to refresh, or of a finished refresh. */
    private void close() {
        mStatus = CLOSING;
        animateTo(0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mStatus = IDLE;
                for (PtrUIHandler handler : mUIHandlers) {
                    handler.onUIReset(PtrFrameLayout.this);
                }
            }
        });
    }

    private ValueAnimator animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // One duration is used for every move here, whereas ultra-ptr closes the header with a
        // separate, longer duration.
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(mDurationToClose);
        mAnimator.addUpdateListener(animation -> setOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
        return mAnimator;
    }

    private void setOffset(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private View side() {
        return mPullingUp ? mFooter : mHeader;
    }

    private float refreshLine() {
        return side().getMeasuredHeight() * mRatioOfHeaderHeightToRefresh;
    }

    /** The view of the side not being pulled hears nothing; other handlers hear everything. */
    private boolean concerns(PtrUIHandler handler) {
        return handler != (mPullingUp ? mHeader : mFooter);
    }
}
