/*
 * Confirms orders announced by push notifications. Each start carries a notification id and an
 * order extra; the first start for an id records it in pendingOrders and queues a confirmOrder
 * request on the executor. The reply comes back with that id and either cancels the notification
 * on success or logs a failure. The id is then dropped, and the service stops once no orders
 * remain.
 */
package com.syrazo.amps.message;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.SparseArrayCompat;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.beans.JsonJPushExtra;
import com.syrazo.amps.http.beans.base.JsonResult;

import lib.android.volley.ResultListener;
import lib.android.volley.VolleyManager;
import lib.android.config.Logger;
import lib.json.util.JsonUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 信息推送确认处理
 * 
 *
 */
public class OrderConfirmService extends Service implements ResultListener {
	/**
	 * Confirmations run on at most three threads, shut down with the service. The result comes
	 * back through onResultWithId.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	/** <nid, JsonJPushExtra> */
	private SparseArrayCompat<JsonJPushExtra> pendingOrders = new SparseArrayCompat<JsonJPushExtra>();

	private void cancelNotification(int notificationId) {
		NotificationManager nm = (NotificationManager) getBaseContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}

	private void submitConfirm(final int notificationId, final JsonJPushExtra extra) {
		executor.submit(new Runnable() {

			@Override
			public void run() {
				// The notification id goes along as the request parameter, so the reply can be
				// matched to its pending order and its notification.
				VolleyManager.getInstance().requestWithResultListener("http://api.shop.example/Router/Rest/Post",
						ApiRequests.confirmOrder(AmpsApplication.getMerchantId(),
								Integer.parseInt(extra.order_id), extra.order_type),
						OrderConfirmService.this, notificationId);
			}
		});
	}

	@Override
	public void onResultWithId(boolean success, String result, int param) {
		JsonResult json = JsonUtil.fromJson(result, JsonResult.class);
		// Success is judged from the parsed response body and its IsError flag; a null parse
		// result counts as a failure.
		if (json != null && !json.IsError) {
			cancelNotification(param);
		} else {
			JsonJPushExtra extra = pendingOrders.get(param);
			Logger.error("confirm order failed:%s,%s", extra.order_id, extra.url);
		}

		pendingOrders.remove(param);
		// stopSelf runs only after the last outstanding confirmation has answered.
		if (pendingOrders.size() <= 0) {
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without param_nid falls back to the key -1.
		int notificationId = intent.getIntExtra("param_nid", -1);
		JsonJPushExtra extra = intent.getParcelableExtra("param_order");
		Logger.debug("confirm order:%s,%s", extra.order_id, extra.url);

		// A repeated start for an id that is still awaiting an answer sends nothing again.
		if (pendingOrders.get(notificationId) == null) {
			pendingOrders.put(notificationId, extra);

			submitConfirm(notificationId, extra);
		}

		// Pending orders live only in this instance, so a killed service is not restarted (a
		// restart would bring a null intent).
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

}
