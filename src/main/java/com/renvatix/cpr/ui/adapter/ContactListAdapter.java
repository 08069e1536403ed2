/*
 * Shows contacts in a RecyclerView, one row per entry with name and phone, and can jump the list
 * to the first contact whose section starts with a given letter. The data list is held by
 * reference, so the caller's changes show up on the next bind. scrollToSection only moves the list
 * after setmLayoutManager has been called. One click listener, passed in by the caller, is
 * attached to every row's background view, and the row position is stored as that view's tag so
 * the listener can tell which contact was tapped.
 */
package com.renvatix.cpr.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatix.cpr.R;
import com.renvatix.cpr.ui.model.MyContacts;

import java.util.List;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder casts each holder to DefaultViewHolder, the only
 * type onCreateViewHolder creates.
 */
public class ContactListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<MyContacts> mData;
    /**
     * Stays null until setmLayoutManager is called, and scrollToSection moves nothing while it is
     * null.
     */
    private LinearLayoutManager mLayoutManager;
    private View.OnClickListener mOnClickListener;

    public ContactListAdapter(Context context, List<MyContacts> data, View.OnClickListener onListener) {
        mData = data;
        mContext = context;
        mOnClickListener = onListener;
    }

    public void setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * 滚动到{@link #mData}中第一个首字符与section首字符相同的数据所在位置。
     *
     * @param section 目标section
     */
    public void scrollToSection(String section) {
        if (mData != null && !mData.isEmpty()) {
            if (TextUtils.isEmpty(section)) {
                return;
            }
            final int len = mData.size();

            for (int i = 0; i < len; i++) {
                // Only first characters are compared, so section "B" matches a contact whose
                // section starts with "B". The earliest matching position wins because the loop
                // breaks after scrolling.
                if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                    if (null != mLayoutManager) {
                        // An offset of 0 places the matched row's top at the list's top edge.
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View defaultView = inflater.inflate(R.layout.contact_list_item, parent, false);
        return new DefaultViewHolder(defaultView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's adapter position is used in place of the passed position, and the same
        // value becomes the click tag below.
        final int pos = holder.getAdapterPosition();
        final MyContacts data = mData.get(pos);
        if (data == null) {
            return;
        }

        final DefaultViewHolder headerViewHolder = (DefaultViewHolder) holder;
        headerViewHolder.name.setText(data.getName());
        headerViewHolder.phone.setText(data.getPhone());

        // The shared click listener reads this tag to learn which entry was tapped.
        headerViewHolder.bgView.setTag(pos);
        headerViewHolder.bgView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return null == mData ? 0 : mData.size();
    }


    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        View bgView;
        ImageView avatar;
        TextView name;
        TextView phone;

        DefaultViewHolder(View v) {
            super(v);
            bgView = v.findViewById(R.id.bg_view);
            avatar = v.findViewById(R.id.iv_contact_header);
            name = v.findViewById(R.id.tv_contact_name);
            phone = v.findViewById(R.id.tv_new_contact_phone);

        }
    }
}
