/*
 * Binds NewsItemModel entries to news cards showing a title, creation time, cover image, play and
 * extra icons chosen by video_type, and collect and share buttons. Each call inflates a fresh row
 * from the constructor's layout and rounds its container, so convertView is never reused. Cover
 * images go through the shared ImageLoader with memory and disk caching. Both buttons share one
 * click listener and carry the row position in their tag, so the listener tells rows apart by tag
 * and buttons by view.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.NewsItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsItemModel> {

    private int resourceId;
    private View.OnClickListener mOnClickListener;
    public NewsAdapter(Context context, int textViewResourceId,
                       List<NewsItemModel> objects, View.OnClickListener onClickListener) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.mOnClickListener = onClickListener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemModel model = getItem(position);
        // A new row is inflated for every position; the ViewHolder stored in the tag is never read
        // back in this method.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        NewsAdapter.ViewHolder viewHolder = new NewsAdapter.ViewHolder();
        RoundRectLayout layout = (RoundRectLayout) view.findViewById(R.id.layout_news);
        layout.setRoundMode(1);
        layout.setCornerRadius(15);
        viewHolder.image = (ImageView) view.findViewById(R.id.image_community_news);
        viewHolder.datiImage = (ImageView) view.findViewById(R.id.iv_dati);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_community_title);
        viewHolder.time = (TextView) view.findViewById(R.id.textview_community_time);
        viewHolder.imagePlay = view.findViewById(R.id.image_video_play);
        viewHolder.btnCollect = (Button) view.findViewById(R.id.button_news_collect);
        viewHolder.btnShare = (Button) view.findViewById(R.id.button_news_share);
        view.setTag(viewHolder);
        viewHolder.title.setText(model.getTitle());
        viewHolder.time.setText(model.getCreate_time());
        // resetViewBeforeLoading(false) leaves the drawable defined by the layout in place until
        // the cover arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
        // On a freshly inflated view the tag is unset, so this check passes for any non-null image
        // and the load always starts; getImage() must not be null here.
        if (!model.getImage().equals(viewHolder.image.getTag())){
            viewHolder.image.setTag(model.getImage());
            ImageLoader.getInstance().displayImage(model.getImage(),viewHolder.image,options);
        }

        // video_type 2 hides the play icon and every other value shows it; 3 also shows datiImage.
        // datiImage is never hidden here, so for other types its visibility comes from the layout.
        if (model.video_type == 2){
            viewHolder.imagePlay.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.imagePlay.setVisibility(View.VISIBLE);
            if (model.video_type == 3){
                viewHolder.datiImage.setVisibility(View.VISIBLE);
            }
        }

        // The favorite state picks the filled or the empty collect icon as the button background.
        if (model.isFavorite()){
            viewHolder.btnCollect.setBackgroundResource(R.mipmap.icon_collect_yes);
        }else{
            viewHolder.btnCollect.setBackgroundResource(R.mipmap.icon_collect_no);
        }
        viewHolder.btnCollect.setOnClickListener(mOnClickListener);
        // The listener reads this Integer to find the item; for example, row 0's collect and share
        // buttons both carry 0.
        viewHolder.btnCollect.setTag(position);
        viewHolder.btnShare.setOnClickListener(mOnClickListener);
        viewHolder.btnShare.setTag(position);
        return view;
    }

    class ViewHolder {
        ImageView image;
        ImageView datiImage;
        TextView title;
        TextView time;
        ImageView imagePlay;
        Button btnCollect;
        Button btnShare;
    }
}
