/*
 * Pages through ImgsBean images in a ViewPager, one zoomable PhotoView per page. instantiateItem
 * inflates a page, starts a Glide load that hides the page's progress bar once the image is ready,
 * and adds the page to the container. destroyItem removes the page again. The page view itself is
 * the key object that isViewFromObject matches.
 */
package org.linphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.ImgsBean;

import uk.co.senab.photoview.PhotoView;

//图片查看
public class PhotoPager2Adapter extends PagerAdapter {

    private Context context;
    private List<ImgsBean> list;

    public PhotoPager2Adapter(Context context, List<ImgsBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        view.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated without attaching, because the page is added below with explicit full-size
        // layout params.
        View convertView = LayoutInflater.from(context).inflate(R.layout.photo_pager_item_2, view, false);
        final ProgressBar proBar = convertView.findViewById(R.id.photo_pager_item_2_probar);

        final PhotoView photoView = convertView.findViewById(R.id.photo_pager_item_2_img);
        Glide.with(context).load(list.get(position).getImg()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself; the progress bar stays
                // visible in that case.
                return false;
            }
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false still lets Glide place the drawable into the PhotoView after the
                // bar is hidden.
                proBar.setVisibility(View.GONE);
                return false;
            }
        }).into(photoView);
        // PagerAdapter expects instantiateItem to add the view to the container itself, so the
        // page would never appear without this.
        view.addView(convertView, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
        return convertView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and rebuild the current pages, so
        // a changed list is always redrawn.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
