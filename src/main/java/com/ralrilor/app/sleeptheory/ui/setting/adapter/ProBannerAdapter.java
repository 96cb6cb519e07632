/*
 * Feeds a banner carousel from a list of drawable resource ids. Each page inflates a layout
 * holding one image, and binding sets that image from the id at the page's position. The holder
 * finds the image view once, when the page is created.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilor.app.sleeptheory.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ProBannerAdapter extends BannerAdapter<Integer, ProBannerAdapter.ProBannerViewHolder> {

    public ProBannerAdapter(List<Integer> datas) {
        super(datas);
    }

    @Override
    public ProBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_banner_item, parent, false);
        return new ProBannerViewHolder(view);
    }

    @Override
    public void onBindView(ProBannerViewHolder holder, Integer myRes, int position, int size) {
        // Each entry must be a non-null resource id, because it is unboxed to an int here.
        holder.imageView.setImageResource(myRes);
    }

    /**
     * This is an inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ProBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ProBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_item_iv);
        }
    }
}
