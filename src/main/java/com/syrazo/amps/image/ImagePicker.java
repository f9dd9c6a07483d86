/*
 * Starts the camera or the gallery picker from a fragment, optionally crops the result to a set
 * size through the system crop intent, and hands the final file path to a callback. All state is
 * static and shared: each request clears the pending callbacks and sets the output size, so only
 * the latest request is answered. The fragment must forward its onActivityResult here. Request
 * 0xffd is a photo, 0xffe a gallery pick and 0xfff a finished crop, and an output width of 0 skips
 * cropping.
 */
package com.syrazo.amps.image;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

	/**
	 * Holds at most one callback, because each request clears the list before adding to it.
	 */
	private static List<ImageResultCallback> pendingCallbacks = new ArrayList<ImageResultCallback>();
	private static int outputWidth = 200;
	private static int outputHeight = 200;
	//用于对相册或者相机拍出来的照片进行剪切
	private static final String tempCropPath = Environment.getExternalStorageDirectory() + File.separator + "temp_crop.png";
	private static final String tempCompressedPath = Environment.getExternalStorageDirectory() + File.separator + "temp_compressed.png";

	/**
	 * Acts only on RESULT_OK; otherwise pending callbacks are kept until the next request drops
	 * them.
	 */
	public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK)
			switch (requestCode) {
			// The camera wrote its photo to tempImagePath. Without an output size or mounted
			// storage, that uncropped path is delivered; otherwise a crop into tempCropPath
			// follows.
			case 0xffd:
				if (outputWidth == 0 || !isSdCardMounted())
					notifyCallbacks(tempImagePath);
				else {
					cropImage(fragment, Uri.fromFile(new File(tempImagePath)), outputWidth, outputHeight);
				}

				
				break;

			case 0xffe:
				if (outputWidth == 0 || !isSdCardMounted()) {
					// Gallery results arrive as a content URI, so the file path is read from the
					// media store's DATA column; a null cursor leaves the callback pending.
					Uri uri = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = fragment.getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
					if (cursor == null)
						break;
					cursor.moveToFirst();

					String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					notifyCallbacks(filePath);
					cursor.close();
				} else {
					cropImage(fragment, data.getData(), outputWidth, outputHeight);
				}
				break;

			// The crop wrote to tempCropPath, so that path is what gets delivered.
			case 0xfff:
				notifyCallbacks(tempCropPath);

				break;
			}
	}

	private static final String tempImagePath = Environment.getExternalStorageDirectory() + File.separator + "temp.png";

	//启动拍照功能，拍出来的照片按照指定尺寸输出，并回调监听器
	public static void takePhotoSized(Fragment fragment, int width, int height, ImageResultCallback resultCallback) {
		// External storage is required because the camera writes into it; without it only a toast
		// is shown and any earlier callback stays pending.
		if (isSdCardMounted()) {
			outputHeight = height;
			outputWidth = width;
			pendingCallbacks.clear();
			pendingCallbacks.add(resultCallback);
			Uri uri = Uri.fromFile(new File(tempImagePath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			fragment.startActivityForResult(intent, 0xffd);
		} else
			Toast.makeText(fragment.getActivity(), "no sdcard!", Toast.LENGTH_SHORT).show();
	}

	private static void cropImage(Fragment fragment, Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 200x200 gives a square crop.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempCropPath)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

		fragment.startActivityForResult(intent, 0xfff);
	}

	//启动拍照功能，拍出来的照片按照原尺寸输出，并回调监听器
	public static void takePhoto(Fragment fragment, ImageResultCallback resultCallback) {
		ImagePicker.takePhotoSized(fragment, 0, 0, resultCallback);
	}

	private static void notifyCallbacks(String filePath) {
		for (ImageResultCallback callback : pendingCallbacks)
			callback.onImageResult(filePath);
		// Clearing after delivery stops a later result from reaching the same callback a second
		// time.
		pendingCallbacks.clear();
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 从系统相册选择照片，并按照指定尺寸输出
	 */
	public static void pickImageSized(Fragment fragment, int width, int height, ImageResultCallback resultCallback) {
		// Storage is checked only when the result arrives; if the card is not mounted then, the
		// picked file's own path is delivered uncropped.
		outputHeight = height;
		outputWidth = width;

		pendingCallbacks.clear();
		pendingCallbacks.add(resultCallback);

		Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		picIntent.setType("image/*");

		fragment.startActivityForResult(picIntent, 0xffe);
	}

	//从系统相册选择照片，并按照原尺寸输入，并回调监听器
	public static void pickImage(Fragment fragment, ImageResultCallback resultCallback) {
		pickImageSized(fragment, 0, 0, resultCallback);
	}
}
