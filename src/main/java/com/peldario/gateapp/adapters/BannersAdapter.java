/*
 * Feeds banners to an image slider: each page shows a banner's image, loaded by Glide from the
 * trimmed image string, and a tap opens the banner's trimmed url with an ACTION_VIEW intent. The
 * list is held by reference, so the page count follows the caller's list.
 */
package com.peldario.gateapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peldario.gateapp.R;
import com.peldario.gateapp.models.BannerModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class BannersAdapter extends SliderViewAdapter<BannersAdapter.BannerViewHolder> {

    private final Context context;
    private final ArrayList<BannerModel> bannersList;

    public BannersAdapter(Context context, ArrayList<BannerModel> bannersList) {
        this.context = context;
        this.bannersList = bannersList;
    }

    @Override
    public int getCount() {
        return bannersList.size();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.banner_slider_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        BannerModel bannerModel = bannersList.get(position);
        Glide.with(context).load(bannerModel.getImage().trim()).into(viewHolder.bannerImage);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = bannerModel.getUrl().trim();
                // A blank or whitespace-only url, e.g. "  ", trims to empty, so a tap on that
                // banner does nothing.
                if (!url.isEmpty()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    /**
     * Holds the image view of the banner_slider_layout page, looked up once when the page is
     * created.
     */
    static class BannerViewHolder extends SliderViewAdapter.ViewHolder {
        final ImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}
