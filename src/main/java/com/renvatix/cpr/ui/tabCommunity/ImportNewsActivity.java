/*
 * Shows a paged list of important news items loaded from the server, 50 per page, with
 * pull-to-refresh and load-more. initDatas sets a preference flag that onDestroy clears, attaches
 * the adapter to importNewsList, and registers two broadcast receivers that onDestroy unregisters.
 * Refresh, both receivers and load-more all go through requestImportNewsData, which appends to the
 * shared list and page index. A tap branches on the item's genre: it may open an image dialog
 * whose save passes through a storage permission check, close the screen, or open SosActivity.
 * After the tap, an unread item is marked read on the server.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.adapter.ImportNewsAdapter;
import com.renvatix.cpr.ui.common.ImageViewDialog;
import com.renvatix.cpr.ui.model.CallUserInfoModel;
import com.renvatix.cpr.ui.model.ImportNewsItemModel;
import com.renvatix.cpr.ui.model.ImportNewsListModel;
import com.renvatix.cpr.ui.tabSos.SosActivity;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ImportNewsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.import_news_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this exact list, so it is only changed in place with clear and
     * addAll, each followed by notifyDataSetChanged, and never reassigned.
     */
    private List<ImportNewsItemModel> importNewsList = new ArrayList<>();
    @BindView(R.id.list_view_import_news)
    ListView importNewsListView;
    /**
     * Zero-based page index sent with each request. Refresh resets it to 0, load-more raises it
     * before requesting, and a failed request lowers it again.
     */
    private int pageId = 0;
    private ImportNewsAdapter adapter;

    private MessageReceiver messageReceiver;
    private CallHelpReceiver callHelpReceiver;

    /**
     * Keeps the bitmap chosen in the image dialog while a permission request is pending, so
     * saveImage can still reach it from onRequestPermissionsResult.
     */
    private Bitmap mBitmap;

    private static final int WRITE_EXTERNAL_PERMISSION_REQUEST_CODE = 0x01;
    private static final String[] NEEDED_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initToolBar() {
        tvTitle.setText(R.string.community_import_news);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_news;
    }

    @Override
    public void initDatas() {
        // Set true here and false in onDestroy, so the flag reads true while this screen exists.
        SharedPreferencesUtil.getInstance().putBoolean("isImportantMsg", true);

        adapter = new ImportNewsAdapter(ImportNewsActivity.this, R.layout.import_news_item, importNewsList);
        importNewsListView.setAdapter(adapter);

        // initDatas issues no request of its own, so the first page comes from this automatic
        // refresh reaching the refresh listener below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and pageId reset before the request, so the reloaded page 0
                // replaces the old items instead of appending to them.
                importNewsList.clear();
                adapter.notifyDataSetChanged();
                pageId = 0;
                requestImportNewsData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment happens before the request. For example, with pages 0 to 2 loaded,
                // pageId becomes 3; if that request fails, onHttpFail returns it to 2.
                pageId++;
                requestImportNewsData();
            }
        });

        messageReceiver = new MessageReceiver();
        IntentFilter intentFilter = new IntentFilter("com.xch.servicecallback.content");
        registerReceiver(messageReceiver, intentFilter);

        callHelpReceiver = new CallHelpReceiver();
        IntentFilter intentFilter1 = new IntentFilter("com.wlwl.cpr.getUnRead");
        registerReceiver(callHelpReceiver, intentFilter1);
    }

    /**
     * Reacts to every broadcast with its action and reads no extras.
     */
    private class CallHelpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the list and reloads it from page 0.
            importNewsList.clear();
            adapter.notifyDataSetChanged();
            pageId = 0;
            requestImportNewsData();
        }
    }

    private class MessageReceiver extends BroadcastReceiver {//获取消息
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is expected to be a JSON object string, and only its numeric type field is
            // used.
            String message = intent.getStringExtra("message");
            Log.e("MainActivity", "onReceive: "+ message );
            // Malformed JSON, an empty message and a type that is not a number are ignored.
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                // Gson turns every JSON number into a Double when the target is Map<String,
                // Object>, which is why type is tested with instanceof Double.
                Map<String, Object> map = gson.fromJson(message, type);
                if(map != null && map.get("type") instanceof Double) {
                    // The bit patterns are compared, so only a type of exactly 100101 reloads the
                    // list. Any other number leaves it unchanged.
                    if (Double.doubleToLongBits((double)map.get("type")) == Double.doubleToLongBits(100101)) {
                        importNewsList.clear();
                        adapter.notifyDataSetChanged();
                        pageId = 0;
                        requestImportNewsData();
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }

    @Override
    public void configViews() {
        importNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ImportNewsItemModel model = importNewsList.get(position);
                // Genre 1 shows a two-button alert. The left button only closes it, and the right
                // opens the item's url in ImageViewDialog.
                if(model.getGenre() == 1) {
                    showDoubleAlert("提示",model.getContent(),"返回","详情",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new ImageViewDialog(ImportNewsActivity.this, model.getUrl(), new ImageViewDialog.OnSaveImgListener() {
                                        @Override
                                        public void onSaveImg(Bitmap bitmap) {
                                            // Stored before the permission check, because a
                                            // pending request finishes later in
                                            // onRequestPermissionsResult, which calls saveImage
                                            // without arguments.
                                            mBitmap = bitmap;
                                            if (ContextCompat.checkSelfPermission(getApplicationContext(), NEEDED_PERMISSION[0]) !=
                                                    PackageManager.PERMISSION_GRANTED) {
                                                // Without the storage permission the save is
                                                // deferred to the permission callback. If it is
                                                // already granted, the image is saved at once.
                                                ActivityCompat.requestPermissions(ImportNewsActivity.this, NEEDED_PERMISSION, WRITE_EXTERNAL_PERMISSION_REQUEST_CODE);
                                            } else {
                                                saveImage();
                                            }
                                        }
                                    }).show();
                                }
                            });

                } else if(model.getGenre() == 2) {
                    // Genre 2 depends on status. With 0, confirming closes the screen; with 1,
                    // confirming also broadcasts a tab switch with tabindex 3. Other status values
                    // show no dialog.
                    if (model.getStatus() == 0) {
                        showDoubleAlert("提示",model.getContent(),"取消","确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();

                                    }
                                });
                    } else if (model.getStatus() == 1) {
                        showDoubleAlert("提示",model.getContent(),"取消","查看",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                        Intent intent = new Intent();
                                        intent.setAction("com.wlwl.cpr.TabIndex");
                                        intent.putExtra("tabindex", 3);
                                        sendBroadcast(intent);

                                    }
                                });
                    }

                } else if (model.getGenre() == 3) {
                    // Genre 3 opens SosActivity with SOSStyle 2 and the pushing user's details,
                    // passed both as a CallUserInfoModel and as separate coordinate extras.
                    Intent intent = new Intent(mContext, SosActivity.class);
                    intent.putExtra("SOSStyle", 2);
                    // callUserId is added only when the id is non-empty, although the model below
                    // is given the id in every case.
                    if (model.getPush_user_id() != null && !model.getPush_user_id().isEmpty()) {
                        intent.putExtra("callUserId", model.getPush_user_id());
                    }
                    CallUserInfoModel callUserInfoModel = new CallUserInfoModel();
                    callUserInfoModel.setId(model.getPush_user_id());
                    callUserInfoModel.setLat(model.getLat());
                    callUserInfoModel.setLng(model.getLng());
                    callUserInfoModel.setName(model.getUser_name());
                    callUserInfoModel.setImage(model.getImage());
                    callUserInfoModel.setTelephone(model.getTelephone());
                    intent.putExtra("callUser", callUserInfoModel);
                    intent.putExtra("callUserLat", model.getLat());
                    intent.putExtra("callUserLng", model.getLng());
                    startActivity(intent);
                }
                // Runs after every branch, including genres other than 1 to 3. It does not wait
                // for the dialog choice, so opening an unread item is enough to mark it read.
                if (model.isFlag_read() == false) {
                    setReadFlag(model, position);
                }

            }
        });
    }

    /**
     * Posts the item id to mark it read. On success it flags the model, refreshes the list and
     * lowers the unread SOS counter. On a failure result it shows the server's message. The
     * refresh broadcast is sent for every HTTP success, whatever the result code; a network
     * failure only shows a toast.
     */
    public void setReadFlag(final ImportNewsItemModel model, final int position) {
        HttpRequest.getNetService().postHeartCommunityNewsCallHelp(String.valueOf(model.getId()), new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                String result = object.getString("result");
                String message = object.getString("message");
                if(result.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);

                } else if(result.equals(Constants.resultCodeSuccess)) {
                    model.setFlag_read(true);
                    adapter.notifyDataSetChanged();
                    // The counter is never lowered below zero. For example, 3 becomes 2, while 0
                    // stays 0.
                    int number = SharedPreferencesUtil.getInstance().getInt("unreadSOS", 0);
                    if (number >= 1) {
                        SharedPreferencesUtil.getInstance().putInt("unreadSOS", number - 1);
                    }
                }
                Intent intent = new Intent();
                intent.setAction("com.wlwl.cpr.RefreshImportNews");
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onHttpFail(NetError error) {
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });

    }

    public void requestImportNewsData() {
        // Requests page pageId with a page size of 50, the same number used below to detect the
        // last page.
        HttpRequest.getNetService().getHeartCommunityNewsCallHelp(pageId,50, new DataCallBack<String>(String.class, this) {
            @Override
            public void onHttpSuccess(String data) {
                JSONObject object = JSON.parseObject(data);
                String result = object.getString("result");
                String message = object.getString("message");
                // Both finish calls are made because either a refresh or a load-more may be in
                // progress when the response arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if(result.equals(Constants.resultCodeFailed)) {
                    ToastUtils.showToast(message);
                } else if(result.equals(Constants.resultCodeSuccess)) {
                    ImportNewsListModel importNewsListModel = object.getObject("data", ImportNewsListModel.class);
                    // Results are appended, so callers that want a fresh list must clear it first,
                    // as refresh and both receivers do.
                    importNewsList.addAll(importNewsListModel.getCollection());
                    adapter.notifyDataSetChanged();
                    // A short page marks the end of the data. For example, 50 items still allow
                    // load-more, while 23 disables it until the next refresh.
                    if (importNewsListModel.getCollection().size() < 50) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else if(result.equals(Constants.resultCodeNoMoreData)) {

                }
            }

            @Override
            public void onHttpFail(NetError error) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // Rolling back keeps a retried load-more on the page that failed. Page 0 is never
                // lowered below zero.
                if(pageId>=1)
                    pageId--;
                ToastUtils.showToast(Constants.networkErrorMsg);
            }
        });
    }

    /**
     * Saves mBitmap as a JPEG in the public DCIM area and returns whether the write path finished
     * without an exception. The name comes from the current time to the second, so two saves in
     * the same second get the same name.
     */
    public boolean saveImage() {
        Bitmap bmp = mBitmap;
        //生成路径
        long dateTaken = System.currentTimeMillis();
        String fileName = DateFormat.format("yyyyMMddHHmmss", new Date(dateTaken)) + ".jpeg";
        String brand = Build.BRAND;
        String path = "";
        // For the two brand values tested here the file goes into DCIM/Camera; for any other brand
        // it goes directly into DCIM.
        if (brand.equals("xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }

        // From Android Q on, the computed path is not used. The image goes through MediaStore in
        // saveSignImage, and true is returned whatever that write does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android Q以上直接插入公共目录
            saveSignImage(fileName, bmp);
            return true;
        } else {

            Log.v("saveBitmap brand", "" + brand);
            File file = new File(path);
            // An existing file with the same name is deleted first, so a save in the same second
            // replaces it.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                // 格式为 JPEG
                if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush();
                    out.close();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        // Registers the written file with the media store under fileName, so it
                        // appears in the gallery.
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
                    }
                }
                ToastUtils.showToast("保存成功");
            } catch (FileNotFoundException e) {
                Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                Log.e("IOException", "IOException:" + e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e("IOException", "IOException:" + e.getMessage().toString());
                e.printStackTrace();
                return false;
            }

            // 最后通知图库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            return true;
        }
    }

    /**
     * Inserts a MediaStore entry and writes the JPEG at quality 90 into it. Nothing is written if
     * insert or openOutputStream returns null. An exception shows a failure toast.
     */
    public void saveSignImage(String fileName, Bitmap bitmap) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH places the new entry in the shared DCIM folder instead of giving a
                // file path.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            Uri insertUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream os = null;
            if (insertUri != null) {
                os = getContentResolver().openOutputStream(insertUri);
            }
            if (os != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                os.flush();
                os.close();
            }
            ToastUtils.showToast("保存成功");
        } catch (Exception e) {
            ToastUtils.showToast("保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length > 0 && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "权限被拒绝，无法保存图片", Toast.LENGTH_SHORT).show();
                break;
            } else {
                // The save happens only when the last index is reached with no denial. For the
                // single storage permission, i = 0 is already the last index.
                if (i == permissions.length-1) {
                    saveImage();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in initDatas and must be unregistered here to avoid
        // leaking this activity.
        unregisterReceiver(messageReceiver);
        unregisterReceiver(callHelpReceiver);
        SharedPreferencesUtil.getInstance().putBoolean("isImportantMsg", false);
    }
}
