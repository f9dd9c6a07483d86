package com.syrazo.amps.image;

/**
 * Camera and crop paths point at shared temp files reused by every request.
 */
public interface ImageResultCallback {
	/**
	 * 照片操作结果回调函数
	 * @param  imagePath 照片的路径
	 * */
	void onImageResult(String imagePath);
}
