/*
 * Shows each WelfareBusinessModel as a rounded row with a logo, a name, a voucher count and an
 * unread badge. getView reuses convertView through a ViewHolder tagged on the row, and all
 * per-item state is rebound on every call. That state is the logo, the badge and the text, so a
 * recycled row does not keep values from its previous item. The adapter is a raw ArrayAdapter, so
 * each item is cast back to WelfareBusinessModel.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.WelfareBusinessModel;
import com.renvatix.cpr.utils.AppUtils;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class WelfareListAdapter extends ArrayAdapter {

    private int resourceId;
    /**
     * Only a scratch value inside getView, overwritten on every call, so it carries nothing
     * between rows.
     */
    private int unReadCount = 0;

    public WelfareListAdapter(Context context, int textViewResourceId, List<WelfareBusinessModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WelfareBusinessModel welfareModel = (WelfareBusinessModel) getItem(position);
        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            // With a null root, the layout_ attributes on the inflated root element have no parent
            // to resolve against.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);

            RoundRectLayout roundRectLayout = (RoundRectLayout) view.findViewById(R.id.layout_welfare);
            roundRectLayout.setRoundMode(1);
            roundRectLayout.setCornerRadius(15);

            viewHolder = new ViewHolder();
            viewHolder.row_image = (ImageView) view.findViewById(R.id.image_icon_brand);
            viewHolder.row_name = (TextView) view.findViewById(R.id.textview_bold_title);
            viewHolder.row_content = (TextView) view.findViewById(R.id.textview_desc);

            // The QBadgeView is created only when a row is first inflated and travels with the
            // holder, so a recycled row keeps one badge rather than stacking new ones.
            viewHolder.badge = new QBadgeView(getContext()).bindTarget(view.findViewById(R.id.badge_bgv));
            viewHolder.badge.setBadgeGravity(Gravity.END | Gravity.TOP);
            viewHolder.badge.setBadgeTextSize(10, true);


            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only URLs containing "http:" are loaded. Null, empty or other URLs, "https:" ones
        // included, get tag "0" and the default icon. The tag is set for the item of every call,
        // so a recycled row does not keep the tag of the item it was built for.
        if (welfareModel.getLogo_url() != null && !welfareModel.getLogo_url().isEmpty() && welfareModel.getLogo_url().contains("http:")) {
            viewHolder.row_image.setTag(welfareModel.getLogo_url());
        } else {
            viewHolder.row_image.setTag("0");
        }

        // Reads back the tag set just above, so "0" here means the URL was rejected.
        if (!viewHolder.row_image.getTag().equals("0")) {
            ImageLoader.getInstance().displayImage(welfareModel.getLogo_url(), viewHolder.row_image);
        } else {
            // Cancelling first stops any load still pending for this recycled ImageView from later
            // replacing the default icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.row_image);
            viewHolder.row_image.setImageBitmap(BitmapFactory.decodeResource(AppUtils.getResource(), R.mipmap.icon_personal_header));//公用的
        }

        viewHolder.row_name.setText(welfareModel.getName());

        // Zero or negative counts collapse to 0, so an unread count of -3 leaves the badge hidden.
        if (welfareModel.getUnread_count() > 0) {
            unReadCount = welfareModel.getUnread_count();
        } else {
            unReadCount = 0;
        }

        if (unReadCount > 0) {
            viewHolder.badge.setBadgeText(String.valueOf(unReadCount));
        } else {
            // The hide is required on recycled rows, or the badge would keep showing the previous
            // item's count.
            viewHolder.badge.hide(true);
        }


        int count = welfareModel.getCount();
        // A negative count is clamped, so -2 is shown as "共有0个福利券".
        count = count > 0 ? count : 0;
        viewHolder.row_content.setText("共有" + count + "个福利券");

        return view;
    }

    class ViewHolder {
        ImageView row_image;
        TextView row_name;
        TextView row_content;

        Badge badge;

    }

    /**
     * Replaces the button's fill with a single-colour ColorStateList built from the colour
     * resource id. The button's background must be a QMUIRoundButtonDrawable, or the cast throws
     * ClassCastException.
     */
    private void setBgColorForQMUIRB(QMUIRoundButton qmuiRoundButton, int color) {
        QMUIRoundButtonDrawable bg = (QMUIRoundButtonDrawable) qmuiRoundButton.getBackground();
        bg.setBgData(ColorStateList.valueOf(getContext().getResources().getColor(color)));
    }
}
