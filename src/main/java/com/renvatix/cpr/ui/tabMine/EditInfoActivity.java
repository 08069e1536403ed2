/*
 * Edits the current user's profile. It loads the stored user model, fills the form from it, and on
 * save copies the form back into the model and sends every field to the server. The sex field
 * opens a two-option picker. The disease button starts DiseaseChooseActivity for a result, and the
 * comma-joined text it returns is appended to the disease field. Only when the server answers with
 * the success code is the model saved locally, the isUpdataUserInfo preference set and the screen
 * closed; other answers and network failures only show a toast.
 */
package com.renvatix.cpr.ui.tabMine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.http.DataCallBack;
import com.http.api.NetError;
import com.renvatix.cpr.R;
import com.renvatix.cpr.api.HttpRequest;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.base.Constants;
import com.renvatix.cpr.ui.model.UserInfoModel;
import com.renvatix.cpr.utils.AppUtils;
import com.renvatix.cpr.utils.SharedPreferencesUtil;
import com.renvatix.cpr.utils.SingleOptionsPicker;
import com.renvatix.cpr.utils.ToastUtils;
import com.renvatix.cpr.utils.UserManageUtil;

import java.util.ArrayList;
import java.util.List;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.lly_right_image)
    ImageView ivRight;

    @BindView(R.id.lly_right)
    LinearLayout rightView;

    @BindView(R.id.edittext_name)
    EditText et_name;

    @BindView(R.id.text_sex)
    TextView tv_sex;

    @BindView(R.id.edittext_age)
    EditText et_age;

    @BindView(R.id.edittext_height)
    EditText et_height;

    @BindView(R.id.edittext_weight)
    EditText et_weight;

    @BindView(R.id.edittext_blood)
    EditText et_blood;

    @BindView(R.id.edittext_address)
    EditText et_address;

    @BindView(R.id.edittext_disease)
    EditText et_disease;

    @BindView(R.id.button_disease)
    Button btn_disease;

    @BindView(R.id.edittext_contact_one_name)
    EditText et_contact_one_name;

    @BindView(R.id.edittext_contact_one_phone)
    EditText et_contact_one_phone;

    @BindView(R.id.edittext_contact_two_name)
    EditText et_contact_two_name;

    @BindView(R.id.edittext_contact_two_phone)
    EditText et_contact_two_phone;

    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Request code for DiseaseChooseActivity; onActivityResult matches on it before reading the
     * choosedDisease extra.
     */
    public static final int REQUEST_CODE = 200;

    private UserInfoModel userInfoModel;

    @Override
    public void initToolBar() {

        tvTitle.setText("修改个人资料");
        // Decodes the save icon for the toolbar's right-hand image; taps on its container
        // lly_right run the same save as btn_save.
        Bitmap bitmap = BitmapFactory.decodeResource(AppUtils.getResource(), R.mipmap.icon_save);
        ivRight.setImageBitmap(bitmap);
    }

    @Override
    public void initDatas() {

        // userInfoModel is set only when loadUserInfo succeeds. Without it updateUserInfo saves
        // nothing and says so.
        if (UserManageUtil.getInstance().loadUserInfo()) {
            userInfoModel = UserManageUtil.getInstance().curUserInfo;
        }

        if (userInfoModel != null) {
            // Null string fields are shown as empty text. The int fields age, stature and weight
            // are shown as numbers, so a stored 0 appears as "0" in the form.
            String name = userInfoModel.getUser_name() == null? "" : userInfoModel.getUser_name();
            et_name.setText(name);

            // A true isSex shows 女 and false shows 男; updateUserInfo maps the label back the same
            // way.
            String sex = userInfoModel.isSex()?"女":"男";
            tv_sex.setText(sex);

            int age = userInfoModel.getAge();
            et_age.setText(String.valueOf(age));

            int height = userInfoModel.getStature();
            et_height.setText(String.valueOf(height));

            int weight = userInfoModel.getWeight();
            et_weight.setText(String.valueOf(weight));

            String blood = userInfoModel.getBlood() == null? "" : userInfoModel.getBlood();
            et_blood.setText(blood);

            String address = userInfoModel.getAddr() == null? "" : userInfoModel.getAddr();
            et_address.setText(address);

            String disease = userInfoModel.getDescrib() == null? "" : userInfoModel.getDescrib();
            et_disease.setText(disease);

            String contact1 = userInfoModel.getBackup_contact_1() == null? "" : userInfoModel.getBackup_contact_1();
            et_contact_one_name.setText(contact1);

            String phone1 = userInfoModel.getBackup_phone_1() == null? "" : userInfoModel.getBackup_phone_1();
            et_contact_one_phone.setText(phone1);

            String contact2 = userInfoModel.getBackup_contact_2() == null? "" : userInfoModel.getBackup_contact_2();
            et_contact_two_name.setText(contact2);

            String phone2 = userInfoModel.getBackup_phone_2() == null? "" : userInfoModel.getBackup_phone_2();
            et_contact_two_phone.setText(phone2);
        }
    }

    @Override
    public void configViews() {

        tv_sex.setOnClickListener(this);
        btn_disease.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.text_sex:
                hideKeyboard();

                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");

                // Offers the two labels in the order 男, 女 and hands tv_sex to the picker, whose
                // choice sets that view's text, which updateUserInfo reads.
                SingleOptionsPicker.openOptionsPicker(this, list, 1, tv_sex);
                break;

            case R.id.button_disease: {
                Intent intent = new Intent(mContext, DiseaseChooseActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            }

            case R.id.btn_save:
            // The bottom save button and the toolbar's right-hand view share this case, so both
            // save the same way.
            case R.id.lly_right:
                updateUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Calls hideSoftInputFromWindow with flags 0 once for each edit field's window token, so the
     * keyboard is hidden whichever field had focus.
     */
    public void hideKeyboard() {

        InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        manager.hideSoftInputFromWindow(et_name.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_age.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_height.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_weight.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_blood.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_address.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_disease.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_contact_one_name.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_contact_one_phone.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_contact_two_name.getWindowToken(),0);
        manager.hideSoftInputFromWindow(et_contact_two_phone.getWindowToken(),0);
    }

    public void updateUserInfo() {

        if (userInfoModel == null) {
            ToastUtils.showToast("修改失败");
            return;
        }

        // The image can't be edited on this screen; the stored value, or "" when it is empty, is
        // sent back unchanged.
        String image = "";
        if (!TextUtils.isEmpty(userInfoModel.getImage())) {
            image = userInfoModel.getImage();
        }

        String user_name = "";
        // An empty name leaves the model's name as it was but sends "" as user_name.
        if (et_name.getText().length() > 0) {
            userInfoModel.setUser_name(et_name.getText().toString());
            user_name = userInfoModel.getUser_name();
        }

        // Defaults to "1" and true; only the exact text 男 gives "0" and false. For example, 女
        // sends "1".
        String sex = "1";
        userInfoModel.setSex(true);
        if (tv_sex.getText().equals("男")) {
            sex = "0";
            userInfoModel.setSex(false);
        }

        // Each number is reset to 0 first, and non-empty text is parsed with Integer.valueOf. For
        // example, age "35" sets the model to 35 and sends "35", while an empty field gives 0 and
        // "0". Text that is not a whole int, such as "1.5" or a value beyond int range, throws
        // NumberFormatException.
        String age = "0";
        userInfoModel.setAge(0);
        if (et_age.getText().length() > 0) {
            userInfoModel.setAge(Integer.valueOf(et_age.getText().toString()));
            age = et_age.getText().toString();
        }

        String height = "0";
        userInfoModel.setStature(0);
        if (et_height.getText().length() > 0) {
            userInfoModel.setStature(Integer.valueOf(et_height.getText().toString()));
            height = et_height.getText().toString();
        }

        String weight = "0";
        userInfoModel.setWeight(0);
        if (et_weight.getText().length() > 0) {
            userInfoModel.setWeight(Integer.valueOf(et_weight.getText().toString()));
            weight = et_weight.getText().toString();
        }

        // The text fields below follow one rule: the model is cleared to "" and then set from
        // non-empty input, and the string sent always matches the model's new value.
        String addr = "";
        userInfoModel.setAddr("");
        if (et_address.getText().length() > 0) {
            userInfoModel.setAddr(et_address.getText().toString());
            addr = userInfoModel.getAddr();
        }

        String blood = "";
        userInfoModel.setBlood("");
        if (et_blood.getText().length() > 0) {
            userInfoModel.setBlood(et_blood.getText().toString());
            blood = userInfoModel.getBlood();
        }

        String describ = "";
        userInfoModel.setDescrib("");
        if (et_disease.getText().length() > 0) {
            userInfoModel.setDescrib(et_disease.getText().toString());
            describ = userInfoModel.getDescrib();
        }

        String backup_contact_1 = "";
        userInfoModel.setBackup_contact_1("");
        if (et_contact_one_name.getText().length() > 0) {
            userInfoModel.setBackup_contact_1(et_contact_one_name.getText().toString());
            backup_contact_1 = userInfoModel.getBackup_contact_1();
        }

        String backup_phone_1 = "";
        userInfoModel.setBackup_phone_1("");
        if (et_contact_one_phone.getText().length() > 0) {
            userInfoModel.setBackup_phone_1(et_contact_one_phone.getText().toString());
            backup_phone_1 = userInfoModel.getBackup_phone_1();
        }

        String backup_contact_2 = "";
        userInfoModel.setBackup_contact_2("");
        if (et_contact_two_name.getText().length() > 0) {
            userInfoModel.setBackup_contact_2(et_contact_two_name.getText().toString());
            backup_contact_2 = userInfoModel.getBackup_contact_2();
        }

        String backup_phone_2 = "";
        userInfoModel.setBackup_phone_2("");
        if (et_contact_two_phone.getText().length() > 0) {
            userInfoModel.setBackup_phone_2(et_contact_two_phone.getText().toString());
            backup_phone_2 = userInfoModel.getBackup_phone_2();
        }

        // Every value travels as a string, in this argument order. The model has already been
        // updated at this point, whatever the server answers.
        HttpRequest.getZljNetService().updateUserInfo(image, user_name, sex, age, height, weight, addr, blood, describ,
                backup_contact_1, backup_phone_1, backup_contact_2, backup_phone_2, new DataCallBack<String>(String.class, this) {
                    @Override
                    public void onHttpSuccess(String data) {

                        // The reply body is JSON with result and message fields; result is
                        // compared with Constants.resultCodeSuccess, and any other value shows the
                        // server's message.
                        JSONObject jsonObject = JSON.parseObject(data);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");

                        if (result.equals(Constants.resultCodeSuccess)) {
                            // The edited model is stored locally only after the server accepts it;
                            // then the isUpdataUserInfo preference is set to true and the screen
                            // closes.
                            UserManageUtil.getInstance().saveUserInfo(userInfoModel);
                            ToastUtils.showToast("修改成功");

                            SharedPreferencesUtil.getInstance().putBoolean("isUpdataUserInfo", true);
                            finish();
                        }else {
                            ToastUtils.showToast(message);
                        }
                    }

                    @Override
                    public void onHttpFail(NetError error) {
                        // A transport failure shows the shared network error text and leaves the
                        // screen open, so the user can save again.
                        ToastUtils.showToast(Constants.networkErrorMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Applies any result with data for REQUEST_CODE without checking resultCode.
        // DiseaseChooseActivity only attaches data when it returns RESULT_OK.
        if (requestCode == REQUEST_CODE && data != null) {
            String choosedDisease = data.getStringExtra("choosedDisease");

            // New picks are appended after a comma rather than replacing the field. For example,
            // "过敏" followed by the pick "心脏支架" becomes "过敏,心脏支架".
            if (et_disease.getText().length() > 0) {
                String old = et_disease.getText().toString();
                et_disease.setText(old + "," + choosedDisease);
            }else {
                et_disease.setText(choosedDisease);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_personal_info;
    }
}
