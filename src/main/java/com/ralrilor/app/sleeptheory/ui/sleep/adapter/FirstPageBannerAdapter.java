/*
 * Supplies the banner carousel with one image page per FirstPageBannerInfo item. onCreateHolder
 * inflates the item layout and keeps its ImageView in a BannerViewHolder, and onBindView chooses
 * how the image is loaded. A non-empty startup image URL is fetched from the network with
 * banner_default_icon as the placeholder. Otherwise the item's local resource id is shown.
 */
package com.ralrilor.app.sleeptheory.ui.sleep.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class FirstPageBannerAdapter extends BannerAdapter<FirstPageBannerInfo, FirstPageBannerAdapter.BannerViewHolder> {

    public FirstPageBannerAdapter(List<FirstPageBannerInfo> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.first_page_banner_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, FirstPageBannerInfo data, int position, int size) {
        // On Lollipop and later the plain loaders are used, and below it the round variants.
        // Example: an item with an empty URL and a resource id goes through loadLocalView on API
        // 21+, but through loadLocalRoundImage with the default icon on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (TextUtils.isEmpty(data.getStartupImgUrl())) {
                GlideUtil.loadLocalView(holder.bannerImage, data.getResId());
            } else {
                GlideUtil.loadNetImage(holder.bannerImage, data.getStartupImgUrl(), R.drawable.banner_default_icon);
            }
        } else {
            if (TextUtils.isEmpty(data.getStartupImgUrl())) {
                GlideUtil.loadLocalRoundImage(holder.bannerImage, data.getResId(), R.drawable.banner_default_icon);
            } else {
                GlideUtil.loadNetRoundImage(holder.bannerImage, data.getStartupImgUrl(), R.drawable.banner_default_icon);
            }
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.bannerImage = view.findViewById(R.id.banner_item_iv);
        }
    }
}
