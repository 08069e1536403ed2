/*
 * Builds rows for a news list: each row shows a fixed icon, a title and a creation time, inside a
 * container with rounded corners. Items of genre 3 show their content text in place of the title.
 * Unread items get black text and read items the 999 text color.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.ImportNewsItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

public class ImportNewsAdapter extends ArrayAdapter<ImportNewsItemModel> {
    private Context mContext;
    private int resourceId;
    public ImportNewsAdapter(Context context, int textViewResourceId, List<ImportNewsItemModel> objects){
        super(context,textViewResourceId,objects);
        mContext = context;
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImportNewsItemModel importNewsItemModel = getItem(position);
        // A new row is inflated on every call without consulting convertView, so the corner setup
        // and both text colors are applied to a fresh view each time.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        RoundRectLayout relativeLayout = view.findViewById(R.id.layout_import_news);
        relativeLayout.setRoundMode(1);
        relativeLayout.setCornerRadius(15);

        viewHolder.image = (ImageView) view.findViewById(R.id.image_icon);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_title);
        viewHolder.time = (TextView) view.findViewById(R.id.textview_time);
        view.setTag(viewHolder);

        viewHolder.image.setImageResource(R.mipmap.icon_import_news);
        viewHolder.title.setText(importNewsItemModel.getTitle());

        // Genre 3 overwrites the title just set, e.g. an item with title "A" and content "B" shows
        // "B".
        if (importNewsItemModel.getGenre() == 3){
            viewHolder.title.setText(importNewsItemModel.getContent());
        }
        viewHolder.time.setText(importNewsItemModel.getCreate_time());

        // isFlag_read false means unread, which is shown in black.
        if (!importNewsItemModel.isFlag_read()){
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.black));
        }else {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.textColor999));
        }

        return view; }


    class ViewHolder {
        ImageView image;
        TextView title;
        TextView time;
    }
}
