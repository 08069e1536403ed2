/*
 * Builds rows for a list of function entries, each with an icon resource, a title and an
 * unread-count badge. The badge is shown only when the count is nonzero and the shared isInNewCare
 * preference is false. Counts above 99 read "99+", and two- and three-digit counts widen the
 * badge. Rows reuse convertView through a ViewHolder kept in the view's tag.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.MineFunctionModel;
import com.renvatix.cpr.utils.SharedPreferencesUtil;

import java.util.List;

public class MineFuntionAdapter extends ArrayAdapter {
    private int resourceId;
    private Context context;

    public MineFuntionAdapter(Context context, int textViewResourceId, List<MineFunctionModel> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineFunctionModel mineFunctionModel = (MineFunctionModel) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mine_image = convertView.findViewById(R.id.mine_image);
            viewHolder.mine_title = convertView.findViewById(R.id.mine_title);
            viewHolder.tv_unread = convertView.findViewById(R.id.tv_unread);
            convertView.setTag(viewHolder); // 将Viewholder存储在View中
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 重获取ViewHolder
        }

        viewHolder.mine_image.setImageResource(mineFunctionModel.getFunction_image_id());
        viewHolder.mine_title.setText(mineFunctionModel.getFunction_title());

        // Only zero hides the badge; any other value, negatives included, goes on to the
        // preference check.
        if (mineFunctionModel.getUnRead() != 0) {
            // 未设置isInNewCare标记时显示未读数
            if (!SharedPreferencesUtil.getInstance().getBoolean(Constants.isInNewCare, false)) {
                viewHolder.tv_unread.setVisibility(View.VISIBLE);
                viewHolder.tv_unread.setText(String.valueOf(mineFunctionModel.getUnRead()));
                // The cast requires the badge's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.tv_unread.getLayoutParams();
                // E.g. 150 shows "99+" at 20 dp wide, 42 shows "42" at 17 dp, and 5 shows "5" with
                // whatever width the layout params already hold.
                if (mineFunctionModel.getUnRead() > 99) {
                    viewHolder.tv_unread.setText("99+");
                    layoutParams.width = dp2px(context, 20);
                    viewHolder.tv_unread.setLayoutParams(layoutParams);
                } else if (mineFunctionModel.getUnRead() > 9) {
                    layoutParams.width = dp2px(context, 17);
                    viewHolder.tv_unread.setLayoutParams(layoutParams);
                }
            }
        } else {
            viewHolder.tv_unread.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    class ViewHolder {
        ImageView mine_image;
        TextView mine_title;
        TextView tv_unread;
    }

    /**
     * Same dp-to-pixel rounding as ContactSectionItemDecoration.dp2px, e.g. 17 dp at density 3.0
     * gives 51 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
