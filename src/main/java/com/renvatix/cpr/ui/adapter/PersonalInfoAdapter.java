/*
 * Binds PersonalFunctionModel entries to rows that have an icon, a title, and either a subtitle or
 * a switch, and reuses rows through a ViewHolder in the row tag. One row, picked by an exact title
 * match, shows the switch instead of the subtitle and uses its subtitle value as the on/off state.
 * All other rows hide the switch and show the subtitle text. Switch changes go to the listener
 * given to the constructor, which every switch row shares.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.PersonalFunctionModel;

import java.util.List;

/**
 * Raw ArrayAdapter, so getItem returns Object and getView casts it to PersonalFunctionModel.
 */
public class PersonalInfoAdapter extends ArrayAdapter {
    private int resourceId;
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;
    public PersonalInfoAdapter(Context context, int textViewResourceId,
                           List<PersonalFunctionModel> objects,
                           CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
        mCheckedChangeListener = onCheckedChangeListener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final PersonalFunctionModel model = (PersonalFunctionModel) getItem(position);
        View view;
        final PersonalInfoAdapter.ViewHolder viewHolder;
        // A new row caches its four child views in a ViewHolder; a recycled row gets them back
        // from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()). inflate(resourceId, parent, false);
            viewHolder = new PersonalInfoAdapter.ViewHolder();
            viewHolder.personal_row_image = (ImageView) view.findViewById(R.id.personal_row_image);
            viewHolder.personal_row_title = (TextView) view.findViewById(R.id.personal_row_title);
            viewHolder.personal_row_subtitle = (TextView) view.findViewById(R.id.personal_row_subtitle);
            viewHolder.visible_switch = view.findViewById(R.id.visible_switch);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PersonalInfoAdapter.ViewHolder) view.getTag();
        }
        viewHolder.personal_row_image.setImageResource(model.getFunction_image_id());
        viewHolder.personal_row_title.setText(model.getFunction_title());
        // getFunction_title() must be non-null. The match is against a fixed literal, so a row
        // with any other title takes the subtitle path.
        if (model.getFunction_title().equals("\u5141\u8bb8\u67e5\u770b\u6211\u7684\u6570\u636e")){
            viewHolder.visible_switch.setVisibility(View.VISIBLE);
            // Cleared so a recycled row shows no leftover subtitle next to the switch.
            viewHolder.personal_row_subtitle.setText("");
            // The switch is reset first because a recycled row may still be checked. Only a
            // subtitle of exactly "1" turns it on, and the subtitle must not be null. The listener
            // a recycled row still holds is taken off first, so setting the state is not a toggle.
            viewHolder.visible_switch.setOnCheckedChangeListener(null);
            viewHolder.visible_switch.setChecked(false);
            if (model.getFunction_subTitle().equals("1")){
                viewHolder.visible_switch.setChecked(true);
            }
            // The listener receives the Switch and its new state; no row position is attached to
            // the switch here.
            viewHolder.visible_switch.setOnCheckedChangeListener(mCheckedChangeListener);
        }else{
            // INVISIBLE keeps the switch's space, so every row keeps the same layout width.
            viewHolder.visible_switch.setVisibility(View.INVISIBLE);
            viewHolder.personal_row_subtitle.setText(model.getFunction_subTitle());
        }

        return view;
    }

    class ViewHolder{
        ImageView personal_row_image;
        TextView personal_row_title;
        TextView personal_row_subtitle;
        Switch visible_switch;
    }
}
