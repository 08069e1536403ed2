/*
 * Shows one row per TaskStarItemModel, labelled by its 1-based position plus a fixed suffix, with
 * a ScaleRatingBar set to the model's star value. Each call inflates a new row from the
 * constructor's layout, so no state carries over between rows.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.willy.ratingbar.ScaleRatingBar;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.TaskStarItemModel;

import java.util.List;

public class PunchAdapter extends ArrayAdapter<TaskStarItemModel> {

    private int resourceId;
    public PunchAdapter(Context context, int textViewResourceId, List<TaskStarItemModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TaskStarItemModel model = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = (TextView) view.findViewById(R.id.textview_punch_title);
        viewHolder.ratingBar = (ScaleRatingBar) view.findViewById(R.id.simpleRatingBar);
        view.setTag(viewHolder);
        // The label comes from the position, not the model; for example, position 0 shows "1"
        // followed by the suffix.
        viewHolder.title.setText((position + 1) + "\u65e5");
        viewHolder.ratingBar.setRating(model.getStar());
        return view;
    }

    class ViewHolder{
        TextView title;
        ScaleRatingBar ratingBar;
    }
}
