/*
 * Shows a two-page introduction in a non-looping banner and then opens MainActivity, either from
 * the button or by swiping left past the last page. Both routes store IS_FIRST_OPEN as false,
 * start MainActivity and finish. The swipe route is a touch listener on the banner's pager. It
 * measures moves from a start x held in lastX and uses navigated to stop a second launch. Each
 * page is drawn by BannerViewHolder from a BannerItem's two image resources and its title.
 */
package com.cysavan.kanshijie.activity.guide;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.click)
    Button click;

    private ImmersionBar immersionBar;
    /**
     * Minimum horizontal travel in pixels, measured from lastX, that a move event needs to count
     * as a swipe in either direction.
     */
    private int swipeThreshold = 100;
    /**
     * Set before the launch so later move events in the same gesture don't start MainActivity
     * again; a rightward swipe on the first page clears it.
     */
    private boolean navigated = false; // 是否已跳转到首页
    private boolean capturePending = false;// 抬起手指后，下一次移动时重新记录起点
    private int lastX;// 滑动起点的横坐标


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void handleEvent(Event e) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        // Hides both status and navigation bars so the pages are full screen; the handle is
        // released in onDestroy.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();

        BannerItem bannerItem1 = new BannerItem();
        BannerItem bannerItem2 = new BannerItem();

        bannerItem1.setBackgroundRes(R.mipmap.guide_one_bg);
        bannerItem1.setImageRes(R.mipmap.guide_one);
        bannerItem1.setTitle("海量英文短视频");

        bannerItem2.setBackgroundRes(R.mipmap.guide_three_bg);
        bannerItem2.setImageRes(R.mipmap.guide_three);
        bannerItem2.setTitle("推荐你喜欢");
        
        List<BannerItem> list = new ArrayList<>();
        list.add(bannerItem1);
        list.add(bannerItem2);

        // List order is page order, so bannerItem1 is page 0 and bannerItem2 is the last page.
        initBanner(list);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @OnClick(R.id.click)
    public void onViewClicked() {
        // Same effect as the swipe route in initBanner's touch listener, but without the navigated
        // guard.
        PrefsUtil.put(GuideActivity.this, "IS_FIRST_OPEN", false);
        startActivity(new Intent(GuideActivity.this, MainActivity.class));
        finish();
    }


    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    @Override
    protected void onDestroy() {
        // Releases the bar handle before the base class tears down.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }


    private void initBanner(List<BannerItem> networkList) {
        // Each page inflates layout_four_item and is filled by a new BannerViewHolder; looping is
        // off, so the first and last pages are real ends, which the swipe checks rely on.
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_four_item;
            }

            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

        }, networkList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this)
                .setCanLoop(false);

        // The banner's own pager, looked up by id so its touches can be watched directly.
        final CBLoopViewPager viewPager = (CBLoopViewPager) convenientBanner.findViewById(R.id.cbLoopViewPager);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {


                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // A lift marks the next move as the start of a new gesture, so lastX
                            // is read again then.
                            capturePending = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (capturePending) {
                                // lastX is replaced only on the first move after a lift; before
                                // any lift it holds its initial value of 0.
                                lastX = (int) event.getX();
                                capturePending = false;
                            }

                            // Example: lastX 600 and current x 480 give 120 > 100, so on the
                            // pager's last item with navigated false MainActivity opens; a move to
                            // 520 gives only 80 and nothing happens.
                            if (lastX - event.getX() > swipeThreshold && convenientBanner.getCurrentItem() == viewPager.getAdapter().getItemCount() - 1 && !navigated) {
                                navigated = true;
                                PrefsUtil.put(GuideActivity.this, "IS_FIRST_OPEN", false);
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            // A rightward swipe of more than 100 px on page 0, for example from
                            // lastX 100 to x 250, clears navigated.
                            if (event.getX() - lastX > swipeThreshold && convenientBanner.getCurrentItem() == 0) {
                                navigated = false;
                            }
                            break;
                    }
                } catch (Exception e) {

                }
                // Returning false passes the event on to the pager, so page scrolling still works
                // next to these checks.
                return false;
            }
        });

    }

    /**
     * Registered on the banner in initBanner, but page taps do nothing.
     */
    @Override
    public void onItemClick(int position) {

    }


    /**
     * Binds one BannerItem to layout_four_item: a full background, a foreground image and a title.
     */
    public class BannerViewHolder extends Holder<BannerItem> {

        private ImageView image;
        private ImageView bgImage;
        private TextView title;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            bgImage = (ImageView) itemView.findViewById(R.id.iv_four_image);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.tv_four);
        }

        @Override
        public void updateUI(BannerItem data) {
            // Glide is given the application context from KSJApp, so the loads follow the
            // application's lifecycle rather than this activity's.
            Glide.with(KSJApp.getContext())
                    .load(data.getBackgroundRes())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bgImage);

            Glide.with(KSJApp.getContext())
                    .load(data.getImageRes())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);

            title.setText(data.getTitle());
        }
    }


    /**
     * Holds one page: drawable resource ids as boxed Integers, which Glide's load takes as
     * resource ids, and a title string.
     */
    class BannerItem {
        Integer backgroundRes;//背景图
        Integer imageRes;//图片
        String title;//标题

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getBackgroundRes() {
            return backgroundRes;
        }

        public void setBackgroundRes(Integer backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public Integer getImageRes() {
            return imageRes;
        }

        public void setImageRes(Integer imageRes) {
            this.imageRes = imageRes;
        }
    }

}
