/*
 * Draws the merchant QR code into MerchantQrFragment's image view, but only once the view has a
 * width, retrying every 50 ms on the fragment's handler until then. The encoded text comes from
 * QrContentBuilder applied to the merchant number. It is drawn as a square w-by-w bitmap with
 * UTF-8 and a margin of 1. A merchant number equal to the fragment's currentQrContent causes no
 * redraw.
 */
package com.syrazo.amps.home;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.common.qrcode.QrContentBuilder;
import com.syrazo.amps.common.toast.ToastUtil;
import lib.android.config.Logger;

import net.glxn.qrgen.android.QRCode;

class QrRenderTask implements Runnable {
    final MerchantQrFragment fragment;

    QrRenderTask(MerchantQrFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        int w = fragment.codeImage.getWidth();
        Logger.debug("qr w %d", w);
        if (w > 0) {
            // Makes the view square, matching the w-by-w bitmap.
            fragment.codeImage.getLayoutParams().height = fragment.codeImage.getMeasuredWidth();
            if (!AmpsApplication.hasMerchantNo()) {
                ToastUtil.show(fragment.getActivity(), "未获取到商家信息，请稍后重试~");
            } else {
                String qrContent = AmpsApplication.getMerchantNo();
                // On the first run currentQrContent is null, so the code is drawn; later runs with
                // the same number do nothing.
                if (!qrContent.equals(fragment.currentQrContent)) {
                    fragment.currentQrContent = qrContent;

                    // currentQrContent keeps the raw number for comparison, while the built
                    // content is what gets encoded.
                    qrContent = QrContentBuilder.build(fragment.currentQrContent);
                    Bitmap bitmap = QRCode.from(qrContent).withSize(w, w)
                            .withCharset("utf-8").withHint(EncodeHintType.MARGIN, 1).bitmap();

                    fragment.codeImage.setImageBitmap(bitmap);
                }
            }
        } else {
            // view not measured yet, retry shortly
            fragment.handler.postDelayed(this, 50);
        }
    }
}
