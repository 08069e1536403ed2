/*
 * Builds the 我的 tab as a ListView with a user header and ten rows taken from three parallel
 * arrays. initDatas creates the header and rows once. onResume refreshes the name, the avatar and
 * the care count, and MainActivity also calls refreshUnread when counts change. Header clicks and
 * row clicks both end in open, which maps a row index to the activity to start.
 */
package com.renvatix.cpr.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseFragment;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.MineFuntionAdapter;
import com.renvatix.cpr.ui.model.MineFunctionModel;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.ui.tabMine.AboutActivity;
import com.renvatix.cpr.ui.tabMine.Band.MyDeviceActivity;
import com.renvatix.cpr.ui.tabMine.Care.MyCareActivity;
import com.renvatix.cpr.ui.tabMine.FeedBackActivity;
import com.renvatix.cpr.ui.tabMine.LearningCenterActivity;
import com.renvatix.cpr.ui.tabMine.MyCertificateActivity;
import com.renvatix.cpr.ui.tabMine.MyFavouriteActivity;
import com.renvatix.cpr.ui.tabMine.MySetActivity;
import com.renvatix.cpr.ui.tabMine.PersonalInfoActivity;
import com.renvatix.cpr.ui.tabMine.SecurityActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the signed-in user's header and one row per screen of the tab. Row 1 (我的牵挂) shows the
 * unread care count.
 */
public class MineFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * TITLES, ICONS and TARGETS are parallel, so index i in each describes the same row and all
     * three must keep the same length and order. refreshUnread relies on index 1, and open gives
     * index 0 its extra.
     */
    private static final String[] TITLES = {"个人信息", "我的牵挂", "我的手环", "我的证书", "我的收藏",
            "学习中心", "安全中心", "设置", "意见反馈", "关于我们"};
    private static final int[] ICONS = {R.mipmap.icon_mine_info, R.mipmap.icon_mine_care,
            R.mipmap.icon_mine_band, R.mipmap.icon_mine_certificate, R.mipmap.icon_mine_favourite,
            R.mipmap.icon_mine_learn, R.mipmap.icon_mine_security, R.mipmap.icon_mine_set,
            R.mipmap.icon_mine_feedback, R.mipmap.icon_mine_about};
    private static final Class<?>[] TARGETS = {PersonalInfoActivity.class, MyCareActivity.class,
            MyDeviceActivity.class, MyCertificateActivity.class, MyFavouriteActivity.class,
            LearningCenterActivity.class, SecurityActivity.class, MySetActivity.class,
            FeedBackActivity.class, AboutActivity.class};

    @BindView(R.id.mine_list_view)
    ListView listView;

    private ImageView headerImageView;
    private TextView nameTextView;
    private MineFuntionAdapter adapter;
    private final List<MineFunctionModel> functionList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void attachView() {
    }

    @Override
    public void initDatas() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_header, listView, false);
        // false marks the header as not selectable, so it is not handled as a list item; its own
        // click listener below opens row 0 instead.
        listView.addHeaderView(header, null, false);
        headerImageView = header.findViewById(R.id.mine_header_image_view);
        nameTextView = header.findViewById(R.id.mine_tv_name);
        header.findViewById(R.id.mine_back_layout).setVisibility(View.GONE);
        header.findViewById(R.id.mine_edit_layout).setVisibility(View.GONE);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(0);
            }
        });

        functionList.clear();
        for (int i = 0; i < TITLES.length; i++) {
            // Every row starts with an unread count of 0, and refreshUnread then sets the real
            // value on row 1.
            functionList.add(new MineFunctionModel(ICONS[i], TITLES[i], 0));
        }
        adapter = new MineFuntionAdapter(getActivity(), R.layout.mine_function_row, functionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void configViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
        refreshUnread();
    }

    private void showUser() {
        // nameTextView is null until initDatas has run, and a false result from loadUserInfo means
        // no stored user; in both cases the header stays unchanged.
        if (nameTextView == null || !UserManageUtil.getInstance().loadUserInfo()) {
            return;
        }
        UserInfoModel user = UserManageUtil.getInstance().curUserInfo;
        // The shown name falls back from user_name to login_name to telephone, skipping null or
        // empty values.
        String name = user.getUser_name();
        if (name == null || name.isEmpty()) {
            name = user.getLogin_name();
        }
        if (name == null || name.isEmpty()) {
            name = user.getTelephone();
        }
        nameTextView.setText(name);
        // The avatar loads only when the image string contains http; otherwise the header keeps
        // its current image.
        if (user.getImage() != null && user.getImage().contains("http")) {
            ImageLoader.getInstance().displayImage(user.getImage(), headerImageView);
        }
    }

    /** Re-reads the "unreadCare" preference into the 我的牵挂 row. */
    public void refreshUnread() {
        // adapter is null before initDatas, for example when MainActivity calls this method before
        // the page view has been created.
        if (adapter == null) {
            return;
        }
        functionList.get(1).setUnRead(SharedPreferencesUtil.getInstance().getInt(Constants.unreadCare, 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header, so subtracting getHeaderViewsCount turns position
        // 1 into row 0; a header position would give -1, which open rejects.
        open(position - listView.getHeaderViewsCount());
    }

    private void open(int index) {
        if (index < 0 || index >= TARGETS.length) {
            return;
        }
        Intent intent = new Intent(getActivity(), TARGETS[index]);
        // Only the personal info screen receives infoType 1.
        if (index == 0) {
            intent.putExtra("infoType", 1);
        }
        startActivity(intent);
    }
}
