/*
 * Shows a ViewPager with one dot per page and a main-thread Handler that moves to the next page
 * every three seconds. setData creates all page views at once. bind hands each page and its model
 * to the Adapter, wires taps to the Delegate, then resets the pager, dots and auto play. The pager
 * adapter, the auto play task and the dots all read the views list, so they all follow the last
 * bind. The playing flag keeps auto play across detach and reattach, and a finger on the banner
 * pauses it.
 */
package com.jalvitra.shimi.comn.widgets.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 加底部圆点，可自动翻页。
 *
 * Pages are inflated from a layout (setData(layoutResId, models, tips)) or are plain
 * SimpleDraweeViews (setData(models, tips)); the Adapter fills each page from its model and the
 * Delegate hears taps. Written in Java so the callbacks' parameters keep platform nullability,
 * which callers override both as nullable and as non-null.
 */
public class BGABanner extends RelativeLayout {

    /** Fills one page view from its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Hears a tap on a page. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final BannerPager viewPager;
    private final LinearLayout indicator;
    /**
     * The handler is bound to the main looper, so the auto play task runs on the UI thread and may
     * change the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> views = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();

    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private boolean playing = false;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Wraps to the first page. With 3 pages, page 2 is followed by 0, and that jump is
                // made without animation rather than scrolling back over every page.
                int next = (viewPager.getCurrentItem() + 1) % views.size();
                viewPager.setCurrentItem(next, next != 0);
            }
            // The task posts itself again, so it keeps running until its callbacks are removed.
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerPager(context);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // The dot row sits centred at the bottom, 6 dp above the edge. It is drawn over the pager
        // because it is added after it.
        lp.bottomMargin = dp(6);
        addView(indicator, lp);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Pages built from layoutResId, one per model. tips are not shown. */
    public void setData(@LayoutRes int layoutResId, List<?> models, @Nullable List<String> tips) {
        List<View> pages = new ArrayList<>();
        if (models != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < models.size(); i++) {
                pages.add(inflater.inflate(layoutResId, viewPager, false));
            }
        }
        bind(pages, models);
    }

    /** One SimpleDraweeView page per model. tips are not shown. */
    public void setData(List<?> models, @Nullable List<String> tips) {
        List<View> pages = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                SimpleDraweeView page = new SimpleDraweeView(getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                pages.add(page);
            }
        }
        bind(pages, models);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // Turning auto play on starts it at once if there is more than one page.
        if (autoPlayAble) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    public void setAllowUserScrollable(boolean allow) {
        viewPager.allowUserScroll = allow;
    }

    public void startAutoPlay() {
        // Removing any pending task first keeps a single task queued, so repeated calls do not
        // speed up paging and the next turn comes a full interval later. With one page or none,
        // playing stays false.
        stopAutoPlay();
        if (autoPlayAble && views.size() > 1) {
            playing = true;
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    public void setCurrentItem(int item) {
        if (item < 0 || item >= views.size()) return;
        viewPager.setCurrentItem(item, false);
        // Selecting the dot here keeps it correct even when the pager is already on that item.
        selectDot(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Nullable
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a page pauses auto play until the finger lifts.
        if (autoPlayAble) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Only the queued task is removed and playing stays true, so a lift or cancel
                // restarts auto play with a full interval.
                handler.removeCallbacks(autoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed but playing is kept, so onAttachedToWindow can restart auto
        // play.
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) startAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void bind(List<View> pages, List<?> newModels) {
        views.clear();
        views.addAll(pages);
        models.clear();
        // A null model list gives no pages. Both setData variants create exactly one page per
        // model, so models.get(i) lines up with each page.
        if (newModels != null) models.addAll(newModels);
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View page = views.get(i);
            if (adapter != null) {
                // The adapter is only used here, so it must be set before setData. Setting it
                // later does not refill pages that already exist.
                adapter.fillBannerItem(this, page, models.get(i), i);
            }
            page.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(BGABanner.this, page, models.get(position), position);
                }
            });
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every old page
        // and create the new ones.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildDots();
        selectDot(0);
        if (playing || autoPlayAble) startAutoPlay();
    }

    private void buildDots() {
        indicator.removeAllViews();
        // The dot row is hidden when there are zero pages or one page.
        indicator.setVisibility(views.size() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < views.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each call makes a new oval for every dot. The selected dot is opaque white and the
            // others are translucent white.
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(float dp) {
        // Converts dp to px, rounded to the nearest pixel. For example, 6 dp at density 2.625
        // gives 15.75 + 0.5, truncated to 16.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page itself, so checking identity is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = views.get(position);
            // A view can have only one parent, so a page still attached elsewhere is removed
            // before it is added.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every setData.
            return POSITION_NONE;
        }
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class BannerPager extends ViewPager {
        boolean allowUserScroll = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With user scroll off, the pager neither intercepts nor consumes touches. Swipes then
            // do nothing, while taps still reach the pages and setCurrentItem still works.
            return allowUserScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return allowUserScroll && super.onTouchEvent(ev);
        }
    }
}
