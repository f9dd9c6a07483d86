/*
 * Returns the merchant number unchanged, so "12345" is encoded as "12345" and null stays null.
 */
package com.syrazo.amps.common.qrcode;

/**
 * The text a merchant QR code carries: the merchant number itself, which the bind scan
 * (MerchantQrFragment.onScanResult) reads back as a plain number.
 */
public class QrContentBuilder {

    public static String build(String merchantNo) {
        return merchantNo;
    }
}
