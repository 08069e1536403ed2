/*
 * Shows one ticket passed in by intent: its name, expiry, image, its serial number as text and as
 * a QR code, its description, and a contact row that opens the dialer. initDatas reads both intent
 * extras before configViews fills the views. When no ticket extra arrived, the views stay as laid
 * out and the contact row gets no listener.
 */
package com.renvatix.cpr.ui.tabCommunity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvatix.cpr.R;
import com.renvatix.cpr.base.BaseActivity;
import com.renvatix.cpr.ui.model.WelfareBusinessModel;
import com.renvatix.cpr.ui.model.WelfareTicketModel;
import com.renvatix.cpr.utils.QRCodeUtil;
import com.renvatix.cpr.utils.RoundRectLayout;

public class WelfareDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rly_business)
    RoundRectLayout rly_business;
    @BindView(R.id.iv_business)
    ImageView iv_business;
    @BindView(R.id.tv_ticket_name)
    TextView tv_ticket_name;
    @BindView(R.id.tv_deadline)
    TextView tv_deadline;
    @BindView(R.id.tv_ticket_code)
    TextView tv_ticket_code;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.layout_contact)
    LinearLayout layout_contact;

    private WelfareBusinessModel businessModel;
    private WelfareTicketModel ticketModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welfare_detail;
    }

    @Override
    public void initToolBar() {
        tv_title.setText("福利券详情");
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        if(intent != null){
            businessModel = (WelfareBusinessModel)intent.getSerializableExtra(WelfareActivity.BUSINESS);
            ticketModel = (WelfareTicketModel)intent.getSerializableExtra(WelfareTicketActivity.TICKET_MODEL);
        }
    }

    @Override
    public void configViews() {
        // Lets a long description scroll inside its own TextView.
        tv_detail.setMovementMethod(new ScrollingMovementMethod());

        // Rounds the image container's corners, with a radius of 10dp converted to pixels.
        rly_business.setRoundMode(1);
        rly_business.setCornerRadius(dp2px(mContext, 10));

        if(ticketModel!=null){
            tv_ticket_name.setText(ticketModel.getName());
            tv_deadline.setText("有效期至"+ticketModel.getDateline());

            /*image*/
            ImageLoader.getInstance().displayImage(ticketModel.getImage(), iv_business);

            /*qrcode*/
            int widthPix=dp2px(mContext,125);
            // The serial number is encoded into a square bitmap, 125dp wide in pixels, in black on
            // white; the other arguments go to QRCodeUtil as given.
            Bitmap qrcode = QRCodeUtil.createQRCodeBitmap(ticketModel.getSerial_number(),
                    widthPix,widthPix, "UTF-8",
                    "M", "1", Color.BLACK, Color.WHITE, null, 0.2F,
                    null);
            iv_qrcode.setImageBitmap(qrcode);
            /*券码*/
            tv_ticket_code.setText(ticketModel.getSerial_number());
            /*detail*/
            tv_detail.setText(ticketModel.getDesc());

            layout_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The telephone number is read at tap time from the same ticketModel that
                    // filled the views.
                    callNumber(ticketModel.getTelephone());
                }
            });
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
     * so no call permission is needed.
     */
    public void callNumber(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
}
