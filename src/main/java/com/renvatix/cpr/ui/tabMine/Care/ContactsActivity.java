/*
 * Shows the phone's contacts in a list with a letter index once the contacts and phone-state
 * permissions are granted, and looks the picked contact's number up on the server. initDatas
 * starts the permission check. showContacts runs either at once or from
 * onRequestPermissionsResult, and a denial for which the system offers no rationale leads to a
 * dialog that opens the app's settings page. Tapping a row stores its phone number in contactPhone
 * and finishes the activity. onDestroy then calls searchUser, which opens SearchDetailActivity for
 * a found user or shows a toast.
 */
package com.renvatix.cpr.ui.tabMine.Care;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.ContactListAdapter;
import com.renvatix.cpr.ui.adapter.ContactSectionItemDecoration;
import com.renvatix.cpr.ui.model.MyContacts;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.ContactSideIndexBar;
import com.renvatix.cpr.utils.ContactUtils;
import com.renvatix.cpr.utils.ToastUtils;
import com.zaaach.citypicker.adapter.decoration.DividerItemDecoration;

import java.util.ArrayList;

public class ContactsActivity extends BaseActivity implements View.OnClickListener, ContactSideIndexBar.OnIndexTouchedChangedListener {
    private ContactListAdapter mAdapter;

    @BindView(R.id.contact_side_index_bar)
    ContactSideIndexBar mIndexBar;

    private LinearLayoutManager mLayoutManager;

    @BindView(R.id.cp_overlay)
    TextView mOverlayTextView;

    @BindView(R.id.contact_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Filled by showContacts, and the adapter and section decoration are given this same list.
     * onClick reads it by the tapped row's position, so it must stay in the same order as the
     * rows.
     */
    private ArrayList<MyContacts> contacts;
    /**
     * Set only when a row is tapped; a non-null, non-empty value makes onDestroy send a search.
     */
    private String contactPhone;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
     */
    private static final int PERMISS_CONTACT = 1;

    @Override
    public void initToolBar() {
        tvTitle.setText("手机联系人");
    }

    @Override
    public void initDatas() {
        // Both permissions go through one check, so the list is built only when each of them is
        // granted.
        addPermissByPermissionList(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE}, PERMISS_CONTACT);
    }

    @Override
    public void configViews() {
    }

    /**
     * 展示页面
     */
    private void showContacts() {
        //获取所以通讯录列表
        contacts = ContactUtils.getAllContacts(this);
        // The same manager instance is given to the adapter and to the RecyclerView.
        mLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL,
                false);
        mAdapter = new ContactListAdapter(mContext, contacts, this::onClick);
        mAdapter.setmLayoutManager(mLayoutManager);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Section headers are added at decoration index 0 and dividers at index 1, which fixes the
        // order in which they are drawn.
        mRecyclerView.addItemDecoration(new ContactSectionItemDecoration(mContext, contacts), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext), 1);
        mRecyclerView.setAdapter(mAdapter);
        // The index bar shows the touched letter in the overlay view and reports it to
        // onIndexChanged.
        mIndexBar.setOverlayTextView(mOverlayTextView)
                .setOnIndexChangedListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    /**
     * 把没有获取到权限的，放到requestPermissionsList里
     */
    public void addPermissByPermissionList(Activity context, String[] permissionsList, int requesionCode) {
        // Below API 23 the permissions were granted at install, so the list is shown straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Collects only the permissions not yet granted. For example, if READ_CONTACTS is
            // granted and READ_PHONE_STATE is not, the request carries just READ_PHONE_STATE.
            ArrayList<String> requestPermissionsList = new ArrayList<String>();
            for (int i = 0; i < permissionsList.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissionsList[i]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissionsList.add(permissionsList[i]);
                }
            }
            if (requestPermissionsList.isEmpty()) {//未授予的权限为空，表示都授予了
                showContacts();
            } else {//请求权限方法
                String[] requestPermission = requestPermissionsList.toArray(new String[requestPermissionsList.size()]);//将List转为数组
                // The answer arrives in onRequestPermissionsResult, which builds the list or
                // handles the denial.
                ActivityCompat.requestPermissions(context, requestPermission, requesionCode);
            }
        } else {
            showContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial counts as failure, and so does an interrupted request, whose
        // grantResults array is empty.
        boolean hasAllGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        if (hasAllGranted) {
            showContacts();
        } else if (permissions.length > 0) {
            // Only the first permission in the answered request decides whether the settings
            // dialog appears.
            dealwithPermiss(this, permissions[0]);
        }
    }

    /**
     * Shows the dialog only when shouldShowRequestPermissionRationale is false, which after a
     * denial usually means the user asked not to be asked again. Otherwise nothing is shown, and
     * showContacts is not called from here.
     */
    public void dealwithPermiss(Activity context, String permission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            showDoubleAlert("提示", "当前没有访问通讯录的权限！\n请点击“设置”-“权限”-打开所需权限", "取消", "去授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this app's details page in system settings, named by a package: URI,
                    // where the permission can be granted by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_view:
                // The row's tag must hold its Integer index into contacts; unboxing a null tag
                // throws.
                int position = (int) v.getTag();
                MyContacts contact = this.contacts.get(position);
                Log.e("ContactsActivity", "contacts:" + contact.toString());
                contactPhone = contact.getPhone();
                // The search for this number is sent from onDestroy, which runs after finish.
                finish();
                break;
        }
    }

    @Override
    public void onIndexChanged(String sectionTag, int position) {
        // The position reported by the index bar is not used; scrolling goes by the section tag
        // alone.
        mAdapter.scrollToSection(sectionTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without tapping a row keeps contactPhone null, so no request is sent.
        if (contactPhone != null && !contactPhone.isEmpty()){
            searchUser(contactPhone);
        }
    }

    /**
     * 查找用户信息
     */
    private void searchUser(String telephone) {
        HttpRequest.getZljNetService().searchUser(telephone,
                new DataCallBack<String>(String.class, this) {
                    @Override
                    public void onHttpSuccess(String response) {
                        // The response is a JSON object whose "result" code selects the branch: on
                        // success "data" is parsed as a UserInfoModel and passed on in the
                        // "userInfo" extra.
                        JSONObject jsonObject = JSON.parseObject(response);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals(Constants.resultCodeSuccess)) {
                            UserInfoModel model = jsonObject.getObject("data", UserInfoModel.class);
                            Intent intent = new Intent(mContext, SearchDetailActivity.class);
                            intent.putExtra("userInfo", model);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else if (result.equals(Constants.resultCodeNoMoreData)) {
                            // The no-more-data code means no user matched the number; any other
                            // code shows the server's own message.
                            ToastUtils.showToast("未搜索到相关用户信息");
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }

                    @Override
                    public void onHttpFail(NetError error) {
                        ToastUtils.showToast(Constants.networkErrorMsg);
                    }
                });
    }
}
