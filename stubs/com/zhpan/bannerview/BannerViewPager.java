// Stand-in for BannerViewPager 3.x (com.zhpan.bannerview, not served): a ViewPager2 of banner pages
// with a page indicator, optional auto-play that wraps around, page clicks, and a lifecycle that
// pauses the play. Own code, written from the app's calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.base.BaseIndicatorView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(android.view.View clickedView, int position);
    }

    /**
     * The auto-play interval is fixed at 3000 ms in this stub, with no setter, whereas the library
     * lets the app set it with setInterval.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T> adapter;
    private BaseIndicatorView indicator;
    private boolean autoLoop = true;
    private boolean resumed = true;
    private OnPageClickListener pageClickListener;
    private int sliderNormalWidth, sliderCheckedWidth, sliderHeight;
    private int indicatorGravity = 0;
    private final int[] indicatorMargins = new int[4];

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            scheduleLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        sliderNormalWidth = sliderCheckedWidth = sliderHeight = 6 * dp;
        indicatorMargins[3] = 10 * dp;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public BannerViewPager<T> setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        return this;
    }

    /** Plays while the lifecycle is resumed; stops when it pauses or ends. */
    public BannerViewPager<T> bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                resumed = true;
                scheduleLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                resumed = false;
                removeCallbacks(loop);
            }
        });
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        return bindLifecycle(lifecycle);
    }

    public BannerViewPager<T> setIndicator(BaseIndicatorView indicator) {
        if (this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnItemClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.setPageClickListener(listener);
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    /** Slider widths of the built-in indicator: other pages, current page. */
    public BannerViewPager<T> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        sliderNormalWidth = normalWidth;
        sliderCheckedWidth = checkedWidth;
        return this;
    }

    /** Slider height of the built-in indicator. */
    public BannerViewPager<T> setIndicatorHeight(int height) {
        sliderHeight = height;
        return this;
    }

    /** Margins of the indicator, in px. */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorMargins[0] = left;
        indicatorMargins[1] = top;
        indicatorMargins[2] = right;
        indicatorMargins[3] = bottom;
        return this;
    }

    /** Indicator gravity along the bottom: 0 centre, 2 start, 4 end. */
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    /** Shows the adapter's pages, with the indicator, and starts the auto-play. */
    public void start() {
        if (adapter == null) return;
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        if (indicator == null) indicator = new SliderIndicator(getContext());
        if (indicator.getParent() == null) {
            int horizontal = indicatorGravity == 2 ? Gravity.START : indicatorGravity == 4 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | horizontal);
            lp.setMargins(indicatorMargins[0], indicatorMargins[1], indicatorMargins[2], indicatorMargins[3]);
            addView(indicator, lp);
        }
        indicator.setPageSize(adapter.getItemCount());
        indicator.onPageSelected(viewPager.getCurrentItem());
        scheduleLoop();
    }

    /** Replaces the pages and shows the first one. */
    public void refreshData(List<? extends T> list) {
        if (adapter == null) return;
        adapter.setData(list);
        viewPager.setCurrentItem(0, false);
        if (indicator != null) {
            indicator.setPageSize(list.size());
            indicator.onPageSelected(0);
        }
        scheduleLoop();
    }

    public List<T> getData() {
        return adapter == null ? java.util.Collections.emptyList() : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    private void scheduleLoop() {
        removeCallbacks(loop);
        if (autoLoop && resumed && adapter != null && adapter.getItemCount() > 1) postDelayed(loop, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }

    /** The indicator used when the app sets none: one rounded slider per page, the current one wider. */
    private final class SliderIndicator extends BaseIndicatorView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        SliderIndicator(Context context) {
            super(context, null, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int n = getPageSize();
            int width = n == 0 ? 0 : sliderCheckedWidth + (n - 1) * (sliderNormalWidth + sliderHeight);
            setMeasuredDimension(width, sliderHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = 0;
            for (int i = 0; i < getPageSize(); i++) {
                boolean current = i == getCurrentPosition();
                float w = current ? sliderCheckedWidth : sliderNormalWidth;
                paint.setColor(current ? Color.WHITE : 0x80FFFFFF);
                rect.set(x, 0, x + w, sliderHeight);
                canvas.drawRoundRect(rect, sliderHeight / 2f, sliderHeight / 2f, paint);
                x += w + sliderHeight;
            }
        }
    }
}
