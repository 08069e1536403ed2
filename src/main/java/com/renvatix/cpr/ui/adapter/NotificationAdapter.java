/*
 * Builds a fixed menu of notification cards in which the row position, not the model, decides
 * title, icon, text and button. getItemViewType sends position 3 to a separate welfare layout and
 * all others to the layout passed in. Each getView call inflates a new row and creates a new badge
 * bound to it. Position 0 shows the model's description or the current time, plus a badge for
 * unreadCount. Positions 1 and 2 show fixed sign-up texts, and position 3 shows the welfare card
 * with a badge for mUnreadWelfare; both counts come from fields set in the constructor.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.NotificationModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class NotificationAdapter extends ArrayAdapter<NotificationModel> {
    private int resourceId;
    /**
     * Badge number for position 0 only; zero or less hides that badge.
     */
    private int unreadCount;
    private int mUnreadWelfare;// unread welfare count
    public NotificationAdapter(Context context, int textViewResourceId,
                           List<NotificationModel> objects,int unreadCount,int count){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
        this.unreadCount = unreadCount;
        this.mUnreadWelfare = count;
    }

    /**
     * Only position 3 returns TYPE_WELFARE; every other position uses the layout passed to the
     * constructor.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 3){
            return TYPE_WELFARE;
        }
        return TYPE_NORMAL;
    }
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_WELFARE = 1;
    /**
     * The list size sets the row count, but only position 0 reads anything from its model.
     * convertView is ignored, so each row builds its own views and badge.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
         View view;
         ViewHolder viewHolder;
        NotificationModel alarm = getItem(position);
        if (getItemViewType(position) == TYPE_NORMAL){
            view = LayoutInflater.from(getContext()). inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            RoundRectLayout layout = (RoundRectLayout) view.findViewById(R.id.layout_notification);
            layout.setRoundMode(1);
            layout.setCornerRadius(15);
            viewHolder.image = (ImageView) view.findViewById(R.id.image_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.textview_title);
            viewHolder.desc = (TextView) view.findViewById(R.id.textview_desc);
            viewHolder.button = (Button) view.findViewById(R.id.view_button);
            // The badge is attached to the placeholder view image_bgv; setBadgeTextSize(10, true)
            // gives the size in sp.
            viewHolder.badge = new QBadgeView(getContext()).bindTarget(view.findViewById(R.id.image_bgv));
            viewHolder.badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            viewHolder.badge.setBadgeTextSize(10,true);
            view.setTag(viewHolder);

            // The button is shown by default; only the final else branch hides it.
            viewHolder.button.setVisibility(View.VISIBLE);
            if (position == 0){
                viewHolder.title.setText("\u91cd\u8981\u6d88\u606f");
                viewHolder.image.setImageResource(R.mipmap.icon_import_news);
                viewHolder.button.setText("\u67e5\u770b");
                // the current time is shown unless there is a description
                Date date = new Date();
                // Uses a 24-hour pattern in the device's default locale and time zone, taken at
                // the moment the row is built.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = simpleDateFormat.format(date);
                viewHolder.desc.setText(dateString);
                // TextUtils.isEmpty treats null and "" alike, so either keeps the time text.
                if (!TextUtils.isEmpty(alarm.getDescrib())){
                    viewHolder.desc.setText(alarm.getDescrib());
                }
                // For example, an unreadCount of 5 shows "5"; 0 or a negative value hides the
                // badge with animation.
                if (unreadCount > 0){
                    viewHolder.badge.setBadgeText(String.valueOf(unreadCount));
                }else{
                    viewHolder.badge.hide(true);
                }
            }else if (position == 1){
                viewHolder.title.setText("\u7533\u8bf7\u300a[CPR+]\u516c\u76ca\u62a4\u7167\u300b");
                viewHolder.image.setImageResource(R.mipmap.icon_sign_up);
                viewHolder.desc.setText("\u5e76\u52a0\u5165[CPR+]\u516c\u76ca\u884c\u52a8");
                viewHolder.button.setText("\u6211\u8981\u7533\u8bf7");
            }else if (position == 2){
                viewHolder.title.setText("\u4e2a\u4eba\u62a5\u540d");
                viewHolder.image.setImageResource(R.mipmap.icon_sign_up);
                viewHolder.desc.setText("\u53c2\u52a0CPR\u4e13\u4e1a\u6280\u80fd\u514d\u8d39\u57f9\u8bad");
                viewHolder.button.setText("\u6211\u8981\u62a5\u540d");
            }
            else{
                viewHolder.title.setText("\u5fd7\u613f\u8005\u798f\u5229");
                viewHolder.image.setImageResource(R.mipmap.icon_public_action);
                viewHolder.desc.setText("\u514d\u8d39\u4f18\u60e0\u5238\uff0c\u8d85\u503c\u798f\u5229\u7b49\u4f60\u62ff");
                viewHolder.button.setVisibility(View.INVISIBLE);
            }
        }else {
            // The welfare row uses its own fixed layout resource instead of resourceId.
            view = LayoutInflater.from(getContext()). inflate(R.layout.notification_welfare_item, parent, false);
            WelfareViewHolder holder = new WelfareViewHolder();
            RoundRectLayout layout = (RoundRectLayout) view.findViewById(R.id.layout_welfare);
            layout.setRoundMode(1);
            layout.setCornerRadius(15);
            holder.image = view.findViewById(R.id.image_icon);
            holder.title = view.findViewById(R.id.textview_title);
            holder.desc = view.findViewById(R.id.textview_desc);
            holder.badge = new QBadgeView(getContext()).bindTarget(view.findViewById(R.id.badge_bgv));
            holder.badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            holder.badge.setBadgeTextSize(10,true);
            view.setTag(holder);
            holder.title.setText("\u5fd7\u613f\u8005\u798f\u5229");
            holder.image.setImageResource(R.mipmap.icon_notification_welfare);
            holder.desc.setText("\u514d\u8d39\u4f18\u60e0\u5238\uff0c\u8d85\u503c\u798f\u5229\u7b49\u4f60\u62ff");
            // Same rule as position 0: a positive count is shown and anything else hides the
            // badge.
            if (mUnreadWelfare > 0){
                holder.badge.setBadgeText(String.valueOf(mUnreadWelfare));
            }else{
                holder.badge.hide(true);
            }
        }
        return view;
    }

    class ViewHolder{
        ImageView image;
        TextView title;
        TextView desc;
        Badge badge;
        Button button;
    }

    class WelfareViewHolder{
        ImageView image;
        TextView title;
        TextView desc;
        Badge badge;
    }
}
