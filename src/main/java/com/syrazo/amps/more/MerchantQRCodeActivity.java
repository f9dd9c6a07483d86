/*
 * Shows the merchant's QR code, encoding the content QrContentBuilder makes from the merchant
 * number. Without a merchant number the screen shows a toast and finishes. Otherwise a Handler
 * task draws the code once the image has a width.
 */
package com.syrazo.amps.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.zxing.EncodeHintType;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;
import com.syrazo.amps.common.qrcode.QrContentBuilder;
import com.syrazo.amps.common.toast.ToastUtil;

import net.glxn.qrgen.android.QRCode;

import lib.android.config.Logger;

/**
 * 我的二维码
 */
public class MerchantQRCodeActivity extends NavigationBarActivity {
    ImageView qrImage;
    Handler handler;

    // 等待图片控件完成布局后再按其宽度生成二维码
    private Runnable qrCodeTask = new Runnable() {
        @Override
        public void run() {
            // A width of 0 means the view is not laid out yet, so the task retries every 50 ms
            // until it is positive; the bitmap is then square at that width, UTF-8 encoded, with a
            // margin hint of 1.
            int size = qrImage.getWidth();
            Logger.debug("qr w %d", size);
            if (size > 0) {
                Bitmap bitmap = QRCode.from(QrContentBuilder.build(AmpsApplication.getMerchantNo())).withSize(size,
                        size).withCharset("utf-8").withHint(EncodeHintType.MARGIN, 1).bitmap();
                qrImage.setImageBitmap(bitmap);

            } else {
                handler.postDelayed(this, 50L);
            }
        }
    };

    private void createRootLayout() {
        handler = new Handler();
        handler.post(qrCodeTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_merchant_qrcode);
        setTitle(R.string.more_your_qr);
        qrImage = (ImageView) findViewById(R.id.merchant_qrcode_img_code);
        if (!AmpsApplication.hasMerchantNo()) {
            ToastUtil.show(this, "未获取到商家信息~");
            finish();
        } else {
            createRootLayout();
        }
    }

    @Override
    protected void onDestroy() {
        // handler is null when the screen finished without a merchant number.
        if (handler != null)
            handler.removeCallbacks(qrCodeTask);
        super.onDestroy();
    }
}
