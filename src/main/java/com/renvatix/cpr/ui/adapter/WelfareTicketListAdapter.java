/*
 * Shows each WelfareTicketModel as a row holding the ticket name and a validity line. getView
 * inflates a row only when convertView is null and keeps its two TextViews in a ViewHolder stored
 * as the view's tag. A recycled row's holder is fetched back from that tag, and both texts are
 * rewritten for the current item, so no stale values remain.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.WelfareTicketModel;

import java.util.List;

public class WelfareTicketListAdapter extends ArrayAdapter {

    private int resourceId;
    private int unReadCount = 0;

    public WelfareTicketListAdapter(Context context, int textViewResourceId, List<WelfareTicketModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The raw ArrayAdapter returns Object, so each item is cast back to WelfareTicketModel.
        WelfareTicketModel welfareTicketModel = (WelfareTicketModel) getItem(position);
        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.row_name = (TextView) view.findViewById(R.id.tv_ticket_name);
            viewHolder.row_deadline = (TextView) view.findViewById(R.id.tv_ticket_deadline);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.row_name.setText(welfareTicketModel.getName());
        String endTime = welfareTicketModel.getDateline();
        // The dateline is appended unformatted. A null date appears as "有效期至null", because Java
        // string concatenation renders null that way.
        viewHolder.row_deadline.setText("有效期至"+endTime);

        return view;
    }

    class ViewHolder {

        TextView row_name;
        TextView row_deadline;
    }

}
