/*
 * Builds rows for the learning-center list: each row shows a study item's picture, title and
 * creation time inside rounded containers. The isOverStudy flag, fixed at construction, decides
 * whether an action-button container is also looked up and rounded. The same flag guards both the
 * lookup and the use, so btn_action_layout is touched only when it was found. Rows reuse
 * convertView through a tagged ViewHolder, so each field bound here is set on every call,
 * overwriting what a previous item left.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.renvatix.cpr.ui.model.StudyItemModel;
import com.renvatix.cpr.utils.RoundRectLayout;

import java.util.List;

public class LearnCenterAdapter extends ArrayAdapter {
    private int resourceId;
    /**
     * Set once in the constructor, and the cached holders rely on it not changing afterwards.
     */
    private boolean isOver_study = false;
    public LearnCenterAdapter(Context context, int textViewResourceId, boolean isOverStudy, List<StudyItemModel> objects){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
        isOver_study = isOverStudy;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyItemModel studyItemModel = (StudyItemModel) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image_icon = convertView.findViewById(R.id.image_icon);
            viewHolder.image_icon_layout = convertView.findViewById(R.id.image_icon_layout);
            // Looked up only when the flag is set; otherwise the field stays null.
            if (isOver_study){
                viewHolder.btn_action_layout = convertView.findViewById(R.id.btn_action_layout);
            }
            viewHolder.textview_title = convertView.findViewById(R.id.textview_title);
            viewHolder.textview_time = convertView.findViewById(R.id.textview_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String image = studyItemModel.getImage();
        // Only a non-null image URL is passed to ImageLoader. A row without one drops the picture
        // a recycled row may still show or still be loading.
        if (image != null){
            ImageLoader.getInstance().displayImage(image, viewHolder.image_icon);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image_icon);
            viewHolder.image_icon.setImageDrawable(null);
        }
        viewHolder.textview_title.setText(studyItemModel.getTitle());
        viewHolder.textview_time.setText(studyItemModel.getCreate_time());

        // Corner setup runs on every bind, recycled rows included, with radius 15 for the picture
        // container and 10 for the button container.
        viewHolder.image_icon_layout.setRoundMode(1);
        viewHolder.image_icon_layout.setCornerRadius(15);
        if (isOver_study){
            viewHolder.btn_action_layout.setRoundMode(1);
            viewHolder.btn_action_layout.setCornerRadius(10);
        }

        return convertView;
    }

    /**
     * Replaces a round button's background color by casting its background to
     * QMUIRoundButtonDrawable, so the button must use that drawable.
     */
    private void setBgColorForQMUIRB(QMUIRoundButton rb, int colorId) {
        QMUIRoundButtonDrawable bgDrawable = (QMUIRoundButtonDrawable) rb.getBackground();
        bgDrawable.setBgData(ColorStateList.valueOf(getContext().getResources().getColor(colorId)));
    }

    class ViewHolder {
        ImageView image_icon;
        RoundRectLayout image_icon_layout;
        TextView textview_title;
        RoundRectLayout btn_action_layout;
        QMUIRoundButton btn_action;
        TextView textview_time;
    }
}
