/*
 * Shows callers held as maps in a list, one row each with a name and an avatar; the distance text
 * and call button are hidden on every row. Rows are recycled: the first inflate of a row stores a
 * ViewHolder as the view's tag, and later calls take it back from the tag.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;

import java.util.List;
import java.util.Map;

public class CallerListAdapter extends ArrayAdapter {
    private int resourceId;

    /**
     * The same id goes to ArrayAdapter and is kept as the row layout that getView inflates.
     */
    public CallerListAdapter(Context context, int textViewResourceId, List<Map> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map map = (Map) getItem(position);

        ViewHolder viewHolder = null;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.row_image = (ImageView) convertView.findViewById(R.id.header_image_view);
            viewHolder.row_name = (TextView) convertView.findViewById(R.id.name_title);
            viewHolder.row_call_button = (ImageButton) convertView.findViewById(R.id.call_button);

            viewHolder.row_distance = (TextView) convertView.findViewById(R.id.distance_text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Falls back to telephone when push_user_name is missing or null. A value that is not a
        // String makes the cast throw.
        String name = (String) map.get("push_user_name");
        if (name == null)
            name = (String) map.get("telephone");
        // String.valueOf never returns null. A missing entry becomes the text "null", so the
        // entry itself is checked below.
        String image = String.valueOf(map.get("image"));

        viewHolder.row_name.setText(name);
        // Set on every call, because a recycled row could otherwise keep an earlier state.
        viewHolder.row_distance.setVisibility(View.GONE);
        viewHolder.row_call_button.setVisibility(View.GONE);
        if (map.get("image") != null && !image.isEmpty()) {
            ImageLoader.getInstance().displayImage(image, viewHolder.row_image);
        } else {
            // Cancels any load still pending for this recycled ImageView, so an earlier caller's
            // picture cannot land after the default avatar is set.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.row_image);
            viewHolder.row_image.setImageResource(R.mipmap.icon_personal_header);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView row_image;
        TextView row_name;
        ImageButton row_call_button;
        TextView row_distance;
    }
}
