/*
 * Shows each TaskListItemModel as a row with rounded corners, a title, an exercise-length line and
 * a remote image. getView inflates a fresh row on every call, ignoring convertView. It reformats
 * the item's length string before display and hands the image URL to the shared Universal Image
 * Loader instance. That instance loads the image asynchronously into the row's ImageView.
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
import com.renvatix.cpr.ui.model.TaskListItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

//课程显示模块 - 课程结构
public class TaskListAdapter extends ArrayAdapter<TaskListItemModel> {

    private int resourceId;

    public TaskListAdapter(Context context, int textViewResourceId, List<TaskListItemModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskListItemModel taskListItemModel = getItem(position); // 获取当前项的课程实例
        // convertView is never reused, so each call pays for a full inflate and the lookups below.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        ViewHolder viewHolder = new ViewHolder();

        RoundRectLayout roundRectLayout = (RoundRectLayout) view.findViewById(R.id.layout_task_list);

        roundRectLayout.setRoundMode(1);
        roundRectLayout.setCornerRadius(15);

        viewHolder.image = (ImageView) view.findViewById(R.id.image_task_list);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_task_list_title);
        viewHolder.time = (TextView) view.findViewById(R.id.textview_task_list_time);


        view.setTag(viewHolder);
        // getLen() must be non-null and contain a ':'. Otherwise split yields one element and
        // len[1] throws ArrayIndexOutOfBoundsException.
        String[] len = taskListItemModel.getLen().split(":");
        // A whole number of minutes drops the seconds part. "30:00" becomes "30", while "30:15"
        // fails the "00" check and is shown whole as "30:15".
        String time = len[1].equals("00")?len[0]:taskListItemModel.getLen();
        viewHolder.title.setText(taskListItemModel.getTitle());
        viewHolder.time.setText("单节锻炼时间"+time+"分钟");
        // The ImageLoader singleton must already be initialised with a configuration, or
        // displayImage throws IllegalStateException.
        ImageLoader.getInstance().displayImage(taskListItemModel.getImage(), viewHolder.image);

        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView time;
    }

}
