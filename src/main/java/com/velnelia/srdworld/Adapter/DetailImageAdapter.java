/*
 * Pages a list of Element images in a ViewPager. Each page is inflated from raw_detailpager and
 * shows a progress bar while Glide loads the element's image path. The bar is hidden when the load
 * succeeds or fails. A missing or empty path shows the image_not_available drawable straight away.
 * instantiateItem adds the page to the container and returns the view itself as the page key,
 * destroyItem removes that same view, and isViewFromObject matches them by identity.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.R;

import java.util.List;

public class DetailImageAdapter extends PagerAdapter {

    private Activity activity;
    private List<Element> arrList;

    public DetailImageAdapter(Activity activity, List<Element> arrList) {
        this.activity = activity;
        this.arrList = arrList;
    }

    @Override
    public int getCount() {
        return arrList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final Element arrItem = arrList.get(position);

        // Inflated without a parent, so the XML root's layout params are not applied. The view is
        // attached to the container further down.
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_detailpager, null);

        final ImageView imgPager = view.findViewById(R.id.imgPager);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // Shown before the load starts. Both listener callbacks hide it, so the bar never stays up
        // after Glide finishes either way.
        progressBar.setVisibility(View.VISIBLE);

        if (arrItem.getImagePath() != null && !arrItem.getImagePath().isEmpty()) {

            // Only spaces are encoded. For example, "img/a b.jpg" becomes "img/a%20b.jpg", and
            // other unsafe characters pass through unchanged.
            Glide.with(activity)
                    .load(arrItem.getImagePath().replaceAll(" ", "%20"))
                    .error(R.drawable.image_not_available)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its own handling, so the
                            // error drawable is still placed on a failed load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                    })
                    .into(imgPager);

        } else {
            progressBar.setVisibility(View.GONE);
            // Clears any earlier drawable before the fallback image loads.
            imgPager.setImageResource(0);
            Glide.with(activity).load(R.drawable.image_not_available).into(imgPager);
        }
        imgPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        container.addView(view);
        // The returned view is the key the pager passes back to destroyItem and isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the inflated View as the key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
