/*
 * Pages through image URIs from the "imgList" extra, one full-screen SimpleDraweeView per page,
 * with an "n/total" counter that follows page selection. A missing list becomes an empty one, so
 * the adapter and the counter still work with zero pages. Tapping any image closes the screen.
 */
package com.bs.cloud.activity.common;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 查看大图：左右翻看 "imgList" 中的图片地址，从 "index" 张开始（默认第一张），点击图片关闭。
 */
public class ImgForFrescoActivity extends BaseActivity {
    ViewPager viewPager;
    TextView tvIndex;
    ArrayList<String> imgList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_fresco);
        imgList = getIntent().getStringArrayListExtra("imgList");
        if (imgList == null) {
            imgList = new ArrayList<>();
        }
        findView();
        // A negative or out-of-range index is ignored and the pager stays on the first page.
        // Example: index 2 with five images opens the third image and shows "3/5".
        int index = getIntent().getIntExtra("index", 0);
        if (index >= 0 && index < imgList.size()) {
            viewPager.setCurrentItem(index, false);
        }
        // Setting the counter here covers the case where no page change happens, such as index 0.
        showIndex(viewPager.getCurrentItem());
    }

    @Override
    public void findView() {
        viewPager = (ViewPager) findViewById(R.id.imgPager);
        tvIndex = (TextView) findViewById(R.id.tvImgIndex);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page builds a new view scaled to fit, and destroyItem removes it;
                // isViewFromObject works because the returned object is that view itself.
                SimpleDraweeView iv = new SimpleDraweeView(container.getContext());
                iv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                iv.setImageURI(Uri.parse(imgList.get(position)));
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // An empty list shows no counter instead of "1/0".
        tvIndex.setText(imgList.isEmpty() ? "" : (position + 1) + "/" + imgList.size());
    }
}
