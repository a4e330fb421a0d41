// Stand-in for mPaaS AntUI's BannerView (no registry serves it): a ViewPager that turns to the
// next page every interval, back to the first after the last; it runs from setAdapter or attach
// until detach.
package com.alipay.mobile.antui.basic.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BannerView extends ViewPager {

    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public BannerView(Context context, long intervalMillis) {
        super(context);
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void start() {
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, intervalMillis);
    }

    /** One banner page's data. */
    public static class BannerItem {
    }

    public interface BannerItemClickListener {
        void onBannerAdClick(View view, int position);
    }

    /** One page per item; getView makes the page's view and adds it to the container. */
    public abstract static class BaseBannerPagerAdapter extends PagerAdapter {

        protected final BannerView bannerView;
        protected final List<BannerItem> items;
        private BannerItemClickListener itemClickListener;

        public BaseBannerPagerAdapter(BannerView bannerView, List<BannerItem> items) {
            this.bannerView = bannerView;
            this.items = items;
        }

        public abstract View getView(ViewGroup container, int position);

        public void setItemClickListener(BannerItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = getView(container, position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBannerAdClick(v, position);
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
