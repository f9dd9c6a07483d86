/*
 * Receives JPush broadcasts and routes each one by its action in onReceive. A new registration id
 * is uploaded for the current merchant. A received custom message may become an order notification
 * with a confirm button. A received notification is saved to the message database and marks
 * messages unread, and an opened notification starts either the home screen with a URL or the
 * message detail screen. In all three push paths, a JSON extra carrying a url field is what
 * separates order pushes from ordinary messages, and several steps only run when the stored
 * account_info preference is present.
 */
package com.syrazo.amps.message.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.R;
import com.syrazo.amps.home.HomeActivity;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;
import com.syrazo.amps.http.beans.JsonJPushExtra;
import com.syrazo.amps.message.MessageDatabase;
import com.syrazo.amps.message.MessageDto;
import com.syrazo.amps.message.MessageNotifier;
import com.syrazo.amps.message.NotificationIds;
import com.syrazo.amps.message.OrderConfirmService;

import java.util.Iterator;

import lib.android.config.Logger;
import lib.android.util.DateUtil;
import lib.android.util.PrefsUtil;
import lib.json.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    // 打印所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        // Builds a log-only dump of every extra in the bundle, reading each key by the type it is
        // stored as: the notification id as int, the connection flag as boolean, the JSON extra
        // expanded into one line per inner key, and everything else as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds nothing for that key, and a JSON extra that fails to parse
                // is logged and skipped, so a bad payload loses only its own lines.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Logger.info("This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Example: an extra of {"url":"u","order_id":"7"} yields two lines, each
                        // tagged with the outer extra key and then the inner key and value, in the
                        // order json.keys() returns them.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.error("Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Handles a tap on a notification. A push whose extra parses to a JsonJPushExtra with a url
     * opens HomeActivity with that url as param_url and returns; every other push falls through to
     * the message detail screen.
     */
    private void processOpenActivity(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extra)) {
            JsonJPushExtra extraJson = JsonUtil.fromJson(extra, JsonJPushExtra.class);
            if (extraJson != null && extraJson.url != null) {
                Intent intent = new Intent();
                intent.putExtra("param_url", extraJson.url);
                // NEW_TASK is needed because a receiver context has no activity task of its own;
                // CLEAR_TOP brings an existing instance forward instead of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, HomeActivity.class);
                context.startActivity(intent);

                return;
            }
        }
        String pushId = bundle.getString(JPushInterface.EXTRA_PUSH_ID);
        // processCustomMessage stores messages under their push id; a null result still opens the
        // detail screen, only without param_content.
        MessageDto dto = MessageDatabase.getInstance(context.getApplicationContext()).findByPushId(pushId);
        Logger.debug("[JPushReceiver] processOpenActivity pushid " + pushId + "; dto = " + dto);
        Intent intent = new Intent();
        // All original push extras are copied so the detail screen can still read the JPush fields
        // when no stored message is found.
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (dto != null) {
            intent.setAction("android.intent.action.Syrazo.MessageDetail");
            intent.putExtra("param_content", dto);
        } else {
            intent.setAction("android.intent.action.Syrazo.MessageDetail");
        }
        context.startActivity(intent);

    }

    /**
     * Sends the JPush registration id to the server as this merchant's device number, only when a
     * merchant id is known and non-empty; the request runs in the background with no callback, so
     * its outcome is not observed here.
     */
    private void uploadRegistrationId(Context context, String registrationId) {
        if (AmpsApplication.hasMerchantId()) {
            ApiClient client = new ApiClient(context);
            if (!TextUtils.isEmpty(AmpsApplication.getMerchantId()))
                client.postInBackground(ApiRequests.updateDeviceNo(AmpsApplication.getMerchantId(), registrationId), null);
        }
    }

    /**
     * Called for received notifications. Order pushes (an extra with a url) are not stored. Any
     * other push is saved as an unread MessageDto stamped with the current time, and the unread
     * flag is set both in preferences and on MessageNotifier, so the persisted and in-memory state
     * agree.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String pushId = bundle.getString(JPushInterface.EXTRA_PUSH_ID);
        String status = bundle.getString(JPushInterface.EXTRA_STATUS);

        if (!TextUtils.isEmpty(extra)) {
            JsonJPushExtra extraJson = JsonUtil.fromJson(extra, JsonJPushExtra.class);
            if (extraJson != null && extraJson.url != null) {
                return;
            }
        }
        String log = "[MyReceiver] processCustomMessage "
                + "\n \t pushId = " + pushId
                + "\n\t status = " + status
                + "\n\t title = " + title
                + "\n\t message = " + message
                + "\n\t extras = " + extra;
        Logger.debug(log);
        MessageDatabase db = MessageDatabase.getInstance(context.getApplicationContext());
        MessageDto dto = new MessageDto();
        dto.pushId = pushId;
        dto.status = status;
        dto.title = title;
        dto.message = message;
        dto.extra = extra;
        dto.read = false;
        dto.time = System.currentTimeMillis();
        db.insert(dto);
        PrefsUtil.putBoolean("has_unread_msg", true);
        MessageNotifier.getInstance().setHasUnread(true);
        // Without stored account_info the message is still saved, but all JPush notifications are
        // removed from the tray.
        if (PrefsUtil.getString("account_info", null) == null) {
            JPushInterface.clearAllNotifications(context);
        }
    }

    /**
     * Called for received custom messages. It posts a custom notification only when account_info
     * is stored and the extra parses to a JsonJPushExtra with a url; otherwise the message goes no
     * further here.
     */
    private void processOrderNotification(Context context, Bundle bundle) {
        Logger.error("%s", PrefsUtil.getString("account_info", null) + "   ");
        if (PrefsUtil.getString("account_info", null) != null) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

            if (!TextUtils.isEmpty(extra)) {
                JsonJPushExtra extraJson = JsonUtil.fromJson(extra, JsonJPushExtra.class);
                if (extraJson != null && extraJson.url != null) {

                    Logger.debug("order extras:%s,%s,%s", extra, extraJson.order_id, extraJson.url);
                    // This one id is reused as the notify id, as the request code of both
                    // PendingIntents and as the param_nid extra, so whatever handles those intents
                    // gets the number the notification was posted under.
                    int nid = NotificationIds.next();
                    String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                    String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                    String time = DateUtil.formatShortTime(System.currentTimeMillis(), 0L);

                    RemoteViews rview = new RemoteViews(context.getPackageName(), R.layout.layout_noti);
                    rview.setTextViewText(R.id.title, title);
                    rview.setTextViewText(R.id.content, message);
                    rview.setTextViewText(R.id.time, time);

                    // 每条通知使用自己的 request code，避免不同订单共用同一个 PendingIntent
                    Intent pendingIntent = new Intent(context, OrderConfirmService.class);
                    pendingIntent.putExtra("param_order", extraJson);
                    pendingIntent.putExtra("param_nid", nid);
                    // Tapping the confirm view starts OrderConfirmService with the parsed extra
                    // and the notification id; FLAG_UPDATE_CURRENT refreshes the extras if a
                    // PendingIntent with the same request code already exists.
                    rview.setOnClickPendingIntent(R.id.confirm, PendingIntent.getService(context, nid, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                    Intent intent = new Intent("android.intent.action.Syrazo.OrderComing");
                    intent.putExtra("param_url", extraJson.url);
                    intent.putExtra("param_nid", nid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Tapping the body of the notification starts the OrderComing activity with
                    // the order url and the same id.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new NotificationCompat.Builder(context)
                            .setDefaults(3)
                            .setContentTitle(title)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(contentIntent)
                            .setContent(rview).build();
                    notification.icon = R.mipmap.ic_launcher;
                    // On SDK levels up to 10, the RemoteViews is also assigned directly to
                    // contentView, in addition to the builder's setContent.
                    if (Build.VERSION.SDK_INT <= 10) {
                        notification.contentView = rview;
                    }
                    nManager.notify(nid, notification);
                }
            }

        }
    }

    /**
     * Logs every broadcast with a dump of its extras, then dispatches on the action; rich-push
     * callbacks and connection changes are only logged, and unknown actions reach the last branch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.debug("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.debug("[JPushReceiver] 接收Registration Id : " + regId);
            uploadRegistrationId(context, regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processOrderNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] 接收到推送下来的通知============");
            Logger.debug("[JPushReceiver] 接收到推送下来的通知的ID:========== " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID) + PrefsUtil.getString("account_info", null));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            processOpenActivity(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Logger.debug("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Logger.debug("[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug("[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
