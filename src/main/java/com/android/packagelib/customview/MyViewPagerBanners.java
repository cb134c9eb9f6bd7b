/*
 * Auto-cycling image banner. setImageResources swaps in a URL list, rebuilds one indicator dot per
 * image, installs a fresh adapter and restarts cycling. With more than one image the adapter
 * reports Integer.MAX_VALUE pages and maps each position to position % size, so swiping wraps in
 * both directions. A main-thread Handler reposts cycleTask every 3 seconds to advance the pager
 * while cycling is set, and the page listener keeps the highlighted dot in step. Image loading and
 * click handling are left to the PagerBannersListener.
 */
package com.android.packagelib.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.packagelib.R;

import java.util.ArrayList;

/**
 * 自动轮播的图片广告：setImageResources 设图片，startImageCycle 开始轮播，pushImageCycle 停止。
 * 图片由调用者在 ShowImage 里加载；点图片回调 onImageClick(图片下标)。
 */
public class MyViewPagerBanners extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    public interface PagerBannersListener {
        /**
         * Called once for each created page, with the URL and a fresh ImageView to load it into.
         */
        void ShowImage(String url, ImageView iv);

        void onImageClick(int position, View imageView);
    }

    protected final ViewPager pager;
    private final LinearLayout dots;
    /**
     * Bound to the main looper so that cycleTask moves the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<String> urls = new ArrayList<String>();
    private PagerBannersListener listener;
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once cycling is cleared or there is nothing to rotate.
            if (cycling && urls.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        pager = (ViewPager) findViewById(R.id.adv_pager);
        dots = (LinearLayout) findViewById(R.id.viewGroup);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!urls.isEmpty()) {
                    // Pager positions run far past the list size, so they are mapped back to the
                    // image index.
                    showDot(position % urls.size());
                }
            }
        });
    }

    /** 换成新的一组图片（可重复调用），并开始轮播 */
    public void setImageResources(ArrayList<String> imageUrls, PagerBannersListener bannersListener) {
        // Copies the list, so later changes to the caller's list are not seen here.
        urls = new ArrayList<String>(imageUrls);
        listener = bannersListener;
        dots.removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        // The size check in the loop condition means a single image gets no dots, and showDot then
        // has nothing to mark.
        for (int i = 0; i < urls.size() && urls.size() > 1; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(new ImageView(getContext()), lp);
        }
        pager.setAdapter(new BannerAdapter());
        // With 3 images the pager starts at item 3000, and 3000 % 3 = 0, so the first image shows
        // with about 3000 pages of room to the left.
        if (urls.size() > 1) {
            // 从中间开始，左右都能一直翻
            pager.setCurrentItem(urls.size() * 1000, false);
        }
        if (!urls.isEmpty()) {
            showDot(0);
        }
        startImageCycle();
    }

    public void startImageCycle() {
        cycling = true;
        // Removing first keeps repeated calls from stacking two copies of the task.
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    private void showDot(int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == index
                    ? R.drawable.page_indicator_select : R.drawable.page_indicator_unselect);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single image gets a count of 1, so it neither wraps nor cycles; an empty list gets
            // 0.
            return urls.size() > 1 ? Integer.MAX_VALUE : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is fixed for each page, so the click callback reports the image index
            // rather than the large pager position.
            final int index = position % urls.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(index, v);
                    }
                }
            });
            container.addView(imageView);
            if (listener != null) {
                listener.ShowImage(urls.get(index), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are plain ImageViews used as their own keys, so the object returned by
            // instantiateItem is the view to remove.
            container.removeView((View) object);
        }
    }
}
