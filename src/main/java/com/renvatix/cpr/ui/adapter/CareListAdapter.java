/*
 * Lists the people being cared for, using rows that share one layout: position 0 is a title row
 * with an unread badge, and later positions are user rows with an avatar and a name. Outside
 * search mode, one extra footer row after the data shows how many people there are. getCount and
 * getItemViewType work together: the count adds one for the footer, and the position equal to the
 * list size maps to the footer type. Data entry 0 backs the title row and supplies the unread
 * count, which is why the footer counts one fewer than the list size.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.AppUtils;

import java.util.List;

public class CareListAdapter extends BaseAdapter {

    public static final int TYPE_TITLE = 0;   //顶部
    public static final int TYPE_USER = 1;   //控挂人列
    public static final int TYPE_COUNT = 2;

    private Context context;
    private List<UserInfoModel> careDatas;
    private Boolean isSearch;

    /**
     * Filled from the first list entry each time the title row is drawn.
     */
    private Integer unreadCare;

    public CareListAdapter(Context context, Integer unreadCare,  Boolean isSearch, List<UserInfoModel> careDatas) {
        this.context = context;
        this.isSearch = isSearch;
        this.careDatas = careDatas;
    }

    @Override
    public int getCount() {
        // isSearch is a Boolean, so a null value throws when it is unboxed here. In search mode
        // there is no footer row.
        if(isSearch) {
            return careDatas.size();
        }

        // One extra position for the footer.
        return careDatas.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // The title and user types share care_list_row; only the footer type uses a different
        // layout.
        if (type < TYPE_COUNT) {
            // Positions index careDatas directly, so the title row reads entry 0.
            final UserInfoModel careData = careDatas.get(position);
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.care_list_row, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.iv_normal = (ImageView) convertView.findViewById(R.id.iv_care_image);
                viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_care_header);
                viewHolder.tv_title = convertView.findViewById(R.id.tv_care_title);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_care_name);
                viewHolder.tv_unread = convertView.findViewById(R.id.tv_unread);
                convertView.setTag(viewHolder);
            }

            // Because title and user rows share recycled views, each branch sets the visibility of
            // both header parts.
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            if(type == TYPE_TITLE) {
                holder.iv_header.setVisibility(View.INVISIBLE);
                holder.tv_title.setVisibility(View.VISIBLE);
                unreadCare = Integer.valueOf(careData.getUnReadCare());

                if (unreadCare == 0) {
                    holder.tv_unread.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_unread.setVisibility(View.VISIBLE);
                }

                holder.tv_unread.setText(String.valueOf(unreadCare));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_unread.getLayoutParams();
                // Widens the badge for longer text. For example, 150 shows "99+" at 20 dp, 12 gets
                // 17 dp, and 5 keeps the width the view already has.
                if(unreadCare > 99) {
                    holder.tv_unread.setText("99+");
                    layoutParams.width = dp2px(context, 20);
                    holder.tv_unread.setLayoutParams(layoutParams);
                } else if(unreadCare > 9) {
                    layoutParams.width = dp2px(context, 17);
                    holder.tv_unread.setLayoutParams(layoutParams);
                }

            } else {
                if(position > 0) {
                    holder.tv_unread.setVisibility(View.INVISIBLE);
                    // The tag records which image this view waits for. "0" means the default
                    // avatar, used when the image is empty or does not contain "http".
                    if (careData.getImage() != null && !careData.getImage().isEmpty()) {
                        //如果是http地址
                        if (careData.getImage().contains("http")) {
                            holder.iv_header.setTag(careData.getImage());
                        } else {
                            holder.iv_header.setTag("0");
                        }
                    } else {
                        holder.iv_header.setTag("0");
                    }

                    if(!holder.iv_header.getTag().equals("0")){
                        // loadImage runs asynchronously and does not bind to the view itself, so
                        // the result is applied by hand below.
                        ImageLoader.getInstance().loadImage(careData.getImage(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // By the time the load finishes, the recycled row may show another
                                // person, so the bitmap is applied only if the tag still equals
                                // this entry's image.
                                if(holder.iv_header.getTag().equals(careData.getImage())) {
                                    holder.iv_header.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

                    }else{
                        holder.iv_header.setImageBitmap(BitmapFactory.decodeResource(AppUtils.getResource(), R.mipmap.icon_personal_header));
                    }
                    // The name comes from the first non-empty field among back_name, user_name,
                    // login_name and telephone, and is empty if none is set.
                    String name = "";
                    if (careData.getBack_name() != null && !careData.getBack_name().isEmpty()) {
                        name = careData.getBack_name();
                    } else if (careData.getUser_name() != null && !careData.getUser_name().isEmpty()) {
                        name =careData.getUser_name();
                    } else if (careData.getLogin_name() != null && !careData.getLogin_name().isEmpty()) {
                        name = careData.getLogin_name();
                    } else if (careData.getTelephone() != null && !careData.getTelephone().isEmpty()) {
                        name = careData.getTelephone();
                    }
                    holder.tv_name.setText(name);
                }

                holder.iv_header.setVisibility(View.VISIBLE);
                holder.tv_title.setVisibility(View.INVISIBLE);
            }

        }else{
            CountViewHolder holder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.care_list_footer_view, null);
                holder = new CountViewHolder();
                holder.tv_count = convertView.findViewById(R.id.tv_care_count);
                convertView.setTag(holder);
            } else {
                holder = (CountViewHolder) convertView.getTag();
            }

            // Excludes entry 0, which backs the title row: 5 entries show 4.
            holder.tv_count.setText("共" + (careDatas.size() - 1) + "位牵挂人");
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with an empty list the count of 1 still yields only the
        // title type.
        if(position == 0) {
            return TYPE_TITLE;
        } else if(position == careDatas.size()) {
            return TYPE_COUNT;
        } else {
            return TYPE_USER;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Outside search mode the footer adds a third type; in search mode there are only the
        // title and user types.
        return isSearch ? TYPE_COUNT : (TYPE_COUNT + 1);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 20 dp at density 3.0 gives
        // 60.5, which becomes 60.
        return (int) (dpValue * scale + 0.5f);
    }

    class ViewHolder {
        ImageView iv_normal;
        ImageView iv_header;
        TextView tv_title;
        TextView tv_name;
        TextView tv_unread;
    }

    class CountViewHolder {
        TextView  tv_count;
    }

}
