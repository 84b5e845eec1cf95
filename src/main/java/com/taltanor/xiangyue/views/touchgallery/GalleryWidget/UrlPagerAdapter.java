/*
 * Backs a ViewPager with one page per URL in the list. Each page is a fresh ImageView, added to
 * the container when the pager asks for that position and removed when the pager drops it, so the
 * page object the pager tracks is the view itself.
 */
package com.taltanor.xiangyue.views.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A page per image URL, each an ImageView showing the whole image loaded with Picasso.
 */
public class UrlPagerAdapter extends PagerAdapter {
    final Context context;
    final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Picasso fills the view asynchronously, so the page is returned before its image arrives.
        Picasso.with(context).load(urls.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the view as the page object, identity is the match.
        return view == object;
    }
}
