/*
 * Renders disease entries from maps that each hold a "title" string, a "type" string and an
 * "isSelect" boolean. Rows reuse convertView through a ViewHolder kept in the view's tag. Type "1"
 * rows hide the check image and show selection through text color, while every other type shows
 * selection through the image's visibility.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatix.cpr.R;

import java.util.List;
import java.util.Map;

public class DiseasePareantAdapter extends ArrayAdapter {
    private int resourceId;
    public DiseasePareantAdapter(Context context, int textViewResourceId, List<Map> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map map = (Map) getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.row_image = view.findViewById(R.id.img_select);
            viewHolder.row_title = view.findViewById(R.id.tv_disease_title);
            view.setTag(viewHolder); // 将Viewholder存储在View中
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag(); } // 重获取ViewHolder

        String title = (String) map.get("title");
        String type = (String) map.get("type");
        // Unboxing requires every map to hold an isSelect value, and type must be non-null for the
        // equals call below.
        boolean isSelect = (boolean) map.get("isSelect");

        viewHolder.row_title.setText(title);
        if(type.equals("1")){
            // INVISIBLE rather than GONE keeps the image's space, so the title stays in place
            // whether or not the check is shown.
            viewHolder.row_image.setVisibility(View.INVISIBLE);
            if(isSelect){
                viewHolder.row_title.setTextColor(Color.parseColor("#2DA9BE"));
            }else{
                viewHolder.row_title.setTextColor(Color.parseColor("#000000"));
            }
        }else{
            if(isSelect){
                viewHolder.row_image.setVisibility(View.VISIBLE);
            }else{
                viewHolder.row_image.setVisibility(View.INVISIBLE);
            }
        }

        return view; }


    class ViewHolder {
        ImageView row_image;
        TextView row_title;
    }
}
