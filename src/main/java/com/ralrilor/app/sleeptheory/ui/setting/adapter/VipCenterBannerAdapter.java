/*
 * Drives the VIP center banner carousel. Each page inflates a layout with an image and a
 * description. Binding loads the banner's icon through GlideUtil and sets its description text.
 * The holder caches both views when the page is created, so binding only writes to them.
 */
package com.ralrilor.app.sleeptheory.ui.setting.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VipBannerInfo;
import com.ralrilor.app.sleeptheory.utils.glide.GlideUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipCenterBannerAdapter extends BannerAdapter<VipBannerInfo, VipCenterBannerAdapter.VipCenterBannerViewHolder> {

    public VipCenterBannerAdapter(List<VipBannerInfo> datas) {
        super(datas);
    }

    @Override
    public VipCenterBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_center_banner_item, parent, false);
        return new VipCenterBannerViewHolder(view);
    }

    @Override
    public void onBindView(VipCenterBannerViewHolder holder, VipBannerInfo info, int position, int size) {
        // On Lollipop and later the icon goes through loadLocalView. Older versions use
        // loadLocalRoundImage instead, which is also passed banner_default_icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GlideUtil.loadLocalView(holder.imageView, info.getBannerIcon());
        } else {
            GlideUtil.loadLocalRoundImage(holder.imageView, info.getBannerIcon(), R.drawable.banner_default_icon);
        }
        holder.desText.setText(info.getDesContent());
    }

    /**
     * This is an inner (non-static) holder, so each instance keeps a reference to the adapter. Its
     * two views are looked up once per page.
     */
    public class VipCenterBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView desText;

        public VipCenterBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_item_iv);
            desText = itemView.findViewById(R.id.banner_item_des_tv);
        }
    }
}
