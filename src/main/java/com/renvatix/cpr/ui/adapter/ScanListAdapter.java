/*
 * Lists Bluetooth scan results as rounded cards showing name and address, and highlights the one
 * whose address matches selectItem. Rows are reused through a ViewHolder stored in the tag.
 * getCount and getView read scanResults directly, while getItem returns null and getItemId returns
 * 0, so callers must look items up by position in their own list.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.BleDeviceItem;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

public class ScanListAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<BleDeviceItem> scanResults;
    private int resourceId;
    private Context context;
    /**
     * Set only in the constructor; when null, no row is highlighted.
     */
    private BleDeviceItem selectItem;
    private Integer clickIndex;
    public ScanListAdapter(Context context,BleDeviceItem selectItem, List<BleDeviceItem> scanResults) {
        this.context=context;
        this.selectItem=selectItem;
        this.scanResults=scanResults;
    }

    @Override
    public int getCount() {
        // The row count follows the list size at each call; a null list would throw here.
        return scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so AdapterView.getItemAtPosition gives null and click
        // handlers must use the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BleDeviceItem model = scanResults.get(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.band_item, null);
            viewHolder = new ViewHolder();
            RoundRectLayout roundRectLayoutOne = view.findViewById(R.id.layout_bg_one);
            // The rounding is applied only when inflating, because a recycled row keeps the
            // settings it was given then.
            roundRectLayoutOne.setRoundMode(1);
            roundRectLayoutOne.setCornerRadius(15);
            viewHolder.roundRectLayoutOne = roundRectLayoutOne;
            RoundRectLayout roundRectLayoutTwo = view.findViewById(R.id.layout_bg_two);
            roundRectLayoutTwo.setRoundMode(1);
            roundRectLayoutTwo.setCornerRadius(15);
            viewHolder.roundRectLayoutTwo = roundRectLayoutTwo;
            viewHolder.image_icon = view.findViewById(R.id.image_icon);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_state = view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        String name = model.getBleDeviceName();
        String MACAddress = model.getBleDeviceAddress();
        viewHolder.tv_title.setText(name);
        viewHolder.tv_content.setText(MACAddress);
        // Addresses match case-insensitively, so upper- and lower-case hex compare equal.
        // selectItem's address must be non-null; a null device address simply does not match.
        if (selectItem!=null && selectItem.getBleDeviceAddress().equalsIgnoreCase(MACAddress)){
            viewHolder.image_icon.setImageResource(R.mipmap.img_mate1_big);
            // Both branches set every icon, alpha and visibility value, so a recycled row never
            // keeps the other state. The selected row is fully opaque and shows the second layer.
            viewHolder.tv_title.setAlpha(1f);
            viewHolder.tv_content.setAlpha(1f);
            viewHolder.tv_state.setAlpha(1f);
            viewHolder.roundRectLayoutTwo.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image_icon.setImageResource(R.mipmap.img_mate1);
            viewHolder.tv_title.setAlpha(0.5f);
            viewHolder.tv_content.setAlpha(0.5f);
            viewHolder.tv_state.setAlpha(0.5f);
            // Unselected rows are half transparent; INVISIBLE keeps the second layer's space so
            // the card size stays the same.
            viewHolder.roundRectLayoutTwo.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    class ViewHolder{
        ImageView image_icon;
        TextView tv_title;
        TextView tv_content;
        TextView tv_state;
        RoundRectLayout roundRectLayoutTwo;
        RoundRectLayout roundRectLayoutOne;
    }
}
