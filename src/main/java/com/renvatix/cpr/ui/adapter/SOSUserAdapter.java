/*
 * Binds a list of untyped Maps to rows showing a user's name, distance and avatar, and reuses rows
 * through a ViewHolder in the tag. The name falls back from "user_name" to "telephone". The
 * distance is parsed from "distance" and printed with two decimals. The avatar loads through the
 * shared ImageLoader only when "image" holds an http URL.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;

import java.util.List;
import java.util.Map;

/**
 * Raw ArrayAdapter; getItem is cast to Map, and values are read by string key.
 */
public class SOSUserAdapter extends ArrayAdapter {
    private int resourceId;
    public SOSUserAdapter(Context context, int textViewResourceId,
                           List<Map> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Map map = (Map) getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()). inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.row_image = view.findViewById(R.id.header_image_view);
            viewHolder.row_name = view.findViewById(R.id.name_title);
            viewHolder.row_distance = view.findViewById(R.id.distance_text_view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The cast requires a String under this key. If both keys are missing, setText receives
        // null and shows empty text.
        String name = (String)map.get("user_name");
        if (name == null){
            name = (String)map.get("telephone");
        }
        viewHolder.row_name.setText(name);
        // String.valueOf never returns null; a missing key gives "null", which fails to parse and
        // leaves the distance at 0. So only an empty string value takes the first branch.
        String distanceStr =  String.valueOf(map.get("distance"));
        if (distanceStr == null || distanceStr.isEmpty()){
            viewHolder.row_distance.setText("\u8ddd\u60a8\uff1a0\u7c73");
        }else {
            double distance = 0;
            // Any parse failure keeps the distance at 0, shown as 0.00.
            try {
                distance = Double.parseDouble(distanceStr);
            }catch (Exception e){

            }
            // Formats with the default locale, so the decimal separator may differ. For example,
            // 123.456 prints as 123.46.
            viewHolder.row_distance.setText(String.format("\u8ddd\u60a8\uff1a%.2f\u7c73", distance));
        }
        // A missing key becomes "null", which contains no "http", so the default icon is used.
        String image = String.valueOf(map.get("image"));
        // Only values containing "http" are loaded. Otherwise a recycled row drops the load and
        // the photo of its earlier user and shows the default avatar.
        if (image != null && !image.isEmpty() && image.contains("http")){
            ImageLoader.getInstance().displayImage(image,viewHolder.row_image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.row_image);
            viewHolder.row_image.setImageResource(R.mipmap.icon_personal_header);
        }
        return view;
    }

    class ViewHolder{
        ImageView row_image;
        TextView row_name;
        TextView row_distance;
    }
}
