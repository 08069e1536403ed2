/*
 * Binds CareMessageModel entries to rows holding an avatar, a name and an action button, and
 * reuses inflated rows through a ViewHolder kept in each row's tag. Avatars with a URL are fetched
 * asynchronously through the shared ImageLoader; other rows get a bundled default icon. Status 1
 * shows a grey button that cannot be clicked. Any other status shows a themed button that passes
 * taps to the listener given to the constructor, with the row position stored in the button's tag
 * so that listener can tell which row was tapped.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.CareMessageModel;
import com.renvatix.cpr.utils.AppUtils;

import java.util.List;

/**
 * Raw ArrayAdapter, so getItem returns Object and getView casts it to CareMessageModel; the list
 * must hold only that type.
 */
public class NewCareListAdapter extends ArrayAdapter {
    private int resourceId;
    /**
     * Shared by the buttons of every row whose status is not 1; the listener finds the row from
     * the Integer in the button's tag.
     */
    private View.OnClickListener mOnClickListener;
    public NewCareListAdapter(Context context, int textViewResourceId,
                           List<CareMessageModel> objects, View.OnClickListener onClickListener){
        super(context,textViewResourceId,objects);
        resourceId = textViewResourceId;
        this.mOnClickListener = onClickListener;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates the row and caches its three
     * child views in a ViewHolder, so later binds skip findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final CareMessageModel messageModel = (CareMessageModel) getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.new_care_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.row_image = (ImageView) view.findViewById(R.id.iv_care_header);
            viewHolder.row_name = (TextView) view.findViewById(R.id.tv_new_care_name);
            viewHolder.row_button = (QMUIRoundButton) view.findViewById(R.id.btn_action);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image view's tag records which image the row wants: the URL when it contains
        // "http" (http: or https:), otherwise the sentinel "0". The load callback below compares
        // against this tag.
        if (messageModel.getImage() != null && !messageModel.getImage().isEmpty()
                && messageModel.getImage().contains("http")){
            viewHolder.row_image.setTag(messageModel.getImage());
        }else{
            viewHolder.row_image.setTag("0");
        }

        // the tag holds the image url, "0" means there is no remote image
        if (!viewHolder.row_image.getTag().equals("0")){
            // loadImage is not bound to any view, so putting the bitmap on the row is left to
            // onLoadingComplete. That callback can run after the row has been recycled for another
            // item, which is why it checks the tag.
            ImageLoader.getInstance().loadImage(messageModel.getImage(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // only apply the bitmap if the row still shows this item's image
                    if (viewHolder.row_image.getTag().equals(messageModel.getImage())) {
                        viewHolder.row_image.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }else{
            // Rows without a remote URL decode the bundled default icon on every bind, which also
            // replaces a bitmap that a recycled row may still show.
            viewHolder.row_image.setImageBitmap(BitmapFactory.decodeResource(AppUtils.getResource(), R.mipmap.icon_personal_header));
        }
        viewHolder.row_name.setText(messageModel.getConcerned_name());
        // Both branches set the text and the background, so a recycled row never keeps the look of
        // its previous item.
        if (messageModel.getStatus() == 1){
            viewHolder.row_button.setText("\u5df2\u63a5\u53d7");
            setBgColorForQMUIRB(viewHolder.row_button,R.color.lightGrey);
            // With clickable off the button does not deliver taps, even if a listener and position
            // tag from an earlier bind are still attached.
            viewHolder.row_button.setClickable(false);
        }else{
            viewHolder.row_button.setText("\u63a5\u53d7");
            setBgColorForQMUIRB(viewHolder.row_button,R.color.colorTheme);
            viewHolder.row_button.setClickable(true);
            viewHolder.row_button.setOnClickListener(mOnClickListener);
            // For example, tapping the third row's button gives the listener a tag of 2.
            viewHolder.row_button.setTag(position);
        }
        return view;
    }

    class ViewHolder{
        ImageView row_image;
        TextView row_name;
        QMUIRoundButton row_button;
    }

    /**
     * Casts the background to QMUIRoundButtonDrawable, so the button must use that drawable. The
     * color argument is a color resource id that is resolved through the context, not an ARGB
     * value.
     */
    private void setBgColorForQMUIRB(QMUIRoundButton button,int color) {
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable)button.getBackground();
        background.setBgData(ColorStateList.valueOf(getContext().getResources().getColor(color)));
    }
}
