/*
 * Supplies slides to the banner widget: each slide is a full-size, center-cropped ImageView whose
 * picture ImageLoader loads from the item's image address. updateData adds items to the current
 * list and refreshes the banner.
 */
package com.renvatix.cpr.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.ui.model.AdBannerItemModel;
import com.renvatix.cpr.view.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<AdBannerItemModel, ImageHolder> {

    public ImageAdapter(List<AdBannerItemModel> mDatas) {
        //设置数据
        super(mDatas);
    }

    public void updateData(List<AdBannerItemModel> itemModles) {
        //追加数据并刷新
        mDatas.addAll(itemModles);
        this.notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, AdBannerItemModel data, int position, int size) {
        // ImageLoader fills the view asynchronously once the image arrives.
        ImageLoader.getInstance().displayImage(data.getImage(), holder.imageView);
    }
}
