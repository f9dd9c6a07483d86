/*
 * Holds process-wide login and merchant state in static fields. Account info, merchant id and
 * merchant number are mirrored into preferences so they survive restarts, while merchant info is
 * kept in memory. onCreate sets up logging and the image loader, reloads the persisted values,
 * then registers with the push service under an environment tag. Each persisting setter writes
 * through to preferences and removes the key on null, and logout uses those setters to clear the
 * session.
 */
package com.syrazo.amps;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syrazo.amps.account.bean.UserInfoDto;
import com.syrazo.amps.http.beans.JsonMerchantInfo;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.Set;

import lib.android.app.BaseApplication;
import lib.android.config.DebugFlags;
import lib.android.config.Logger;
import lib.android.util.PrefsUtil;
import lib.json.util.JsonUtil;

public class AmpsApplication extends BaseApplication {

    /**
     * Null until onCreate reads a stored JSON value or setAccountInfo is called.
     */
    private static UserInfoDto accountInfo;
    /**
     * Only logs the result code, alias and tag set returned by the tag registration in initJPush.
     */
    private TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int i, String s, Set<String> strings) {
            Logger.debug("%d,%s,%s", i, s, strings);
        }
    };
    private static String merchantId = null;
    private static String merchantNo = null;
    /**
     * Unlike merchantId and merchantNo this is never persisted, so it is null after every process
     * start until setMerchantInfo runs.
     */
    private static JsonMerchantInfo merchantInfo;

    @Override
    public void onCreate() {
        // The debug flag drives logging, the push debug mode and the push tag chosen in initJPush.
        final boolean isDebug = false;
        DebugFlags.debugEnabled = isDebug;
        DebugFlags.verboseEnabled = false;
        Logger.setTag("AMPS");
        // Logging is configured before super.onCreate, so any logging done in the base class
        // already uses this tag and enabled state.
        Logger.setEnabled(DebugFlags.debugEnabled);
        super.onCreate();
        // A throw is logged and swallowed so the application still starts, but later steps are
        // skipped: a failing JSON parse leaves merchantId and merchantNo null and push
        // unregistered.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());

            String info = PrefsUtil.getString("account_info", null);
            if (info != null) {
                accountInfo = JsonUtil.fromJson(info, UserInfoDto.class);
            }
            merchantId = PrefsUtil.getString("merchantId", null);
            merchantNo = PrefsUtil.getString("merchantNo", null);
            initJPush();
        } catch (Throwable t) {
            Logger.error(t.getMessage());
        }
    }

    public static UserInfoDto getAccountInfo() {
        return accountInfo;
    }

    /**
     * Null removes the stored key so the next start restores nothing; otherwise the DTO is stored
     * as JSON for onCreate to parse back.
     */
    public static void setAccountInfo(UserInfoDto info) {
        AmpsApplication.accountInfo = info;
        if (info == null) {
            PrefsUtil.remove("account_info");
        } else {
            PrefsUtil.putString("account_info", JsonUtil.toJson(info));
        }
    }

    public static void setMerchantInfo(JsonMerchantInfo info) {
        merchantInfo = info;
    }

    public static void setMerchantId(String id) {
        AmpsApplication.merchantId = id;
        if (id == null) {
            PrefsUtil.remove("merchantId");
        } else {
            PrefsUtil.putString("merchantId", id);
        }
    }

    public static JsonMerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public static void setMerchantNo(String no) {
        AmpsApplication.merchantNo = no;
        if (no == null) {
            PrefsUtil.remove("merchantNo");
        } else {
            PrefsUtil.putString("merchantNo", no);
        }
    }

    public static String getMerchantId() {
        return merchantId;
    }

    /**
     * False for both null and an empty string.
     */
    public static boolean hasMerchantId() {
        return !TextUtils.isEmpty(merchantId);
    }

    public static String getMerchantNo() {
        return merchantNo;
    }

    /**
     * Also deletes the two stored credential keys that WelcomeActivity reads for automatic login,
     * so the next launch shows the login button instead of logging in again.
     */
    public static void logout() {
        setMerchantInfo(null);
        setAccountInfo(null);
        setMerchantNo(null);
        PrefsUtil.remove("syrazo_act");
        PrefsUtil.remove("syrazo_pd");
    }

    public static boolean hasMerchantNo() {
        return !TextUtils.isEmpty(merchantNo);
    }

    /**
     * With debugEnabled false the tag set is {"product"}; init runs before setTags so the tags are
     * applied to an initialised client.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(DebugFlags.debugEnabled);
        Set<String> tags = new HashSet<>();
        tags.add(DebugFlags.debugEnabled ? "test" : "product");
        JPushInterface.init(this);
        JPushInterface.setTags(this, tags, tagAliasCallback);
    }
}
