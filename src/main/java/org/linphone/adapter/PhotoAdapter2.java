/*
 * Shows ImgsBean images as RecyclerView items in the feed-photo layout, loading each with Glide
 * through a reduced-size thumbnail first. Tapping an image starts PhotoActivity with the whole
 * list and the tapped position. The viewer can then open on that image.
 */
package org.linphone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.linphone.activity.PhotoActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.ui.ForceClickImageView;

//图片查看
public class PhotoAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ImgsBean> list;

    public PhotoAdapter2(Context context, ArrayList<ImgsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder1 viewHolder1;

        // Every item uses this one feed-photo layout, and viewType is ignored.
        view = LayoutInflater.from(context).inflate(R.layout.friends_circle_item_recycler, parent, false);
        viewHolder1 = new ViewHolder1(view);
        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder1) {
            ViewHolder1 viewHolder = (ViewHolder1) holder;
            // thumbnail(0.1f) first shows a copy at a tenth of the target size while the full
            // image loads; for example, a 1000x800 target gets a 100x80 preview.
            Glide.with(context).load(list.get(position).getImg()).thumbnail(0.1f).into(viewHolder.mImg);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ForceClickImageView mImg;

        public ViewHolder1(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            mImg = itemView.findViewById(R.id.friends_circle_item_recycler_photo);
            mImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is attached only to the photo view, so that id is the case this switch
            // handles.
            switch (v.getId()) {
                case R.id.friends_circle_item_recycler_photo:
                    Intent intent = new Intent(context, PhotoActivity.class);
                    // The position is read at click time, and the list is passed as a Parcelable
                    // ArrayList extra together with it.
                    intent.putExtra("page", getAdapterPosition());
                    intent.putParcelableArrayListExtra("imgs", list);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
