// Stand-in for the sliding-up panel library's SlidingUpPanelLayout, written from its calls: the
// first child is the content, the second a panel over it at the bottom. Collapsed, only the
// panel's first child shows, and a tap on the panel opens it; open, the content is faded and a
// tap on it goes to the fade listener. There is no dragging.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends ViewGroup {
    public enum PanelState {
        EXPANDED, COLLAPSED
    }

    /** Panel listener: the slide offset, and each change of state. */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<PanelSlideListener>();
    private View.OnClickListener fadeOnClickListener;
    private PanelState state = PanelState.COLLAPSED;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (state == PanelState.COLLAPSED) {
                    setPanelState(PanelState.EXPANDED);
                }
            }
        });
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setFadeOnClickListener(View.OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /**
     * Switches at once and tells listeners even when the state is unchanged. The library instead
     * slides to the new state, reports onPanelSlide and a DRAGGING state on the way, and ignores a
     * repeat of the current state.
     */
    public void setPanelState(PanelState newState) {
        PanelState previousState = state;
        state = newState;
        requestLayout();
        invalidate();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelStateChanged(getChildAt(1), previousState, newState);
        }
    }

    /**
     * The collapsed height is taken from the panel's first child; the library takes it from its
     * umanoPanelHeight attribute.
     */
    private int collapsedHeight() {
        return ((ViewGroup) getChildAt(1)).getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height - collapsedHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View panel = getChildAt(1);
        int height = b - t;
        int top = height - (state == PanelState.COLLAPSED ? collapsedHeight() : panel.getMeasuredHeight());
        getChildAt(0).layout(0, 0, r - l, height - collapsedHeight());
        panel.layout(0, top, r - l, top + panel.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (child == getChildAt(0) && state != PanelState.COLLAPSED) {
            canvas.drawColor(0x99000000);
        }
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return state != PanelState.COLLAPSED && event.getY() < getChildAt(1).getTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == PanelState.COLLAPSED) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && fadeOnClickListener != null) {
            fadeOnClickListener.onClick(this);
        }
        return true;
    }
}
