/*
 * Drives the camera through the surface callbacks. surfaceCreated opens the back camera and starts
 * a preview that feeds every frame to onPreviewFrame, which tries to read a QR code and finishes
 * the activity on the first success. surfaceDestroyed clears the frame callback, then stops and
 * releases the camera. previewSize is read once when the camera opens and is used to interpret
 * every frame.
 */
package com.syrazo.amps.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syrazo.amps.R;

import lib.android.config.Logger;

/**
 * Scans a QR code from the camera preview and hands its text back as extra "result" with
 * RESULT_OK; without a usable camera it finishes with RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class QRBindActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * Set before the preview starts and read for every frame, so it must match the size of the
     * frame buffers.
     */
    private Camera.Size previewSize;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_bind);
        ((SurfaceView) findViewById(R.id.qr_bind_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // open() gives null when there is no back camera and throws when it cannot connect.
            camera = Camera.open();
            if (camera == null) {
                // Thrown so that a missing camera takes the same failure path as any other camera
                // error below.
                throw new RuntimeException("no camera");
            }
            previewSize = camera.getParameters().getPreviewSize();
            // Rotation affects only the on-screen preview; frames still arrive in sensor
            // orientation, which QR decoding tolerates.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error("camera: %s", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview is NV21: its first width * height bytes are the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
                previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
        // For a 640 x 480 preview, the source covers the first 307,200 bytes: the whole frame,
        // uncropped and unmirrored.
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Stops further frames before finishing, so only the first decoded code sets the
            // result.
            cam.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame; wait for the next one
        } finally {
            // Clears the reader's state after every attempt, whether or not a code was found.
            reader.reset();
        }
    }
}
