/*
 * Shows each TaskItemModel as a list row inflated from the layout resource passed to the
 * constructor, with rounded corners, a fixed heart icon and the item's title. getView inflates a
 * new row on every call and ignores convertView, so the ViewHolder it stores as the view's tag is
 * not read back here.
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
import com.renvatix.cpr.ui.model.TaskItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

public class TaskAdapter extends ArrayAdapter<TaskItemModel> {

    private int resourceId;

    public TaskAdapter(Context context, int textViewResourceId, List<TaskItemModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskItemModel taskItemModel = getItem(position); // 获取当前项的课程实例
        // Because convertView is not reused, this inflates once per call. Passing parent with
        // attachToRoot false keeps the row's layout params, and the ListView attaches the row
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder();

        RoundRectLayout roundRectLayout = (RoundRectLayout) view.findViewById(R.id.layout_task);
        roundRectLayout.setRoundMode(1);
        // The radius is 25 here, while the other rounded rows in this package use 15.
        roundRectLayout.setCornerRadius(25);

        viewHolder.image = (ImageView) view.findViewById(R.id.image_icon_task);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_title_task);

        view.setTag(viewHolder);
        // Every row gets the same icon, and only the title comes from the model.
        viewHolder.image.setImageResource(R.mipmap.icon_heart_white);
        viewHolder.title.setText(taskItemModel.getTitle());

        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
    }

}
