/*
 * Tests the info center for two merchant kinds. An enterprise merchant's details are fetched from
 * `server`, and the quit button logs the merchant out. A self-employed merchant's details are kept
 * in memory and reused once no merchant id is set. `texts` joins the two tab labels and five name
 * fields with '|' so a whole screen is compared as one string.
 */
package com.syrazo.amps.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrazo.amps.AmpsApplication;
import com.syrazo.amps.AppTestBase;
import com.syrazo.amps.R;
import com.syrazo.amps.WelcomeActivity;
import com.syrazo.amps.http.ApiClient;
import com.syrazo.amps.http.ApiRequests;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class InfoCenterActivityTest extends AppTestBase {
    @Test
    public void fetchedEnterpriseInfoShownAndQuitLogsOut() throws Exception {
        loggedIn();
        // A device number is registered first, so quitting can be seen clearing it on `server`.
        new ApiClient(RuntimeEnvironment.getApplication()).post(ApiRequests.updateDeviceNo("1001", "dev-1"), null);
        waitUntil(() -> server.getDeviceNo("1001") != null);
        final InfoCenterActivity info = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        // The quit button is only found after the fetched info has filled the layout.
        waitUntil(() -> info.findViewById(R.id.shop_btn_quit) != null);
        // Enterprise layout: both tabs, the operator's name, the company name and the legal
        // person's name.
        assertEquals("运营者信息|企业信息|运营者姓名|李明|企业名称|晨光文具有限公司|王建国", texts(info));
        assertEquals(View.VISIBLE, info.findViewById(R.id.shop_layout_license).getVisibility());
        final int[] images = {R.id.operator_img_pid_observe, R.id.operator_img_pid_reserve, R.id.shop_img_license,
                R.id.shop_img_organization_certificate};
        // Waits until all four certificate images have a drawable.
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // Picasso batches its results
            for (int id : images) {
                if (((ImageView) info.findViewById(id)).getDrawable() == null) return false;
            }
            return true;
        });
        info.findViewById(R.id.shop_btn_quit).performClick();
        waitUntil(info::isFinishing);
        // Quitting clears the device number on `server` and both the account info and the merchant
        // number held in memory.
        assertNull(server.getDeviceNo("1001"));
        assertNull(AmpsApplication.getAccountInfo());
        assertNull(AmpsApplication.getMerchantNo());
        Intent welcome = shadowOf(info).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome screen is started with "param_exit" set.
        assertTrue(welcome.getBooleanExtra("param_exit", false));
    }

    @Test
    public void selfEmployedInfoTakenFromMemory() throws Exception {
        // The first screen fetches merchant 1002's info into memory.
        AmpsApplication.setMerchantId("1002");
        Robolectric.buildActivity(InfoCenterActivity.class).setup();
        waitUntil(() -> AmpsApplication.getMerchantInfo() != null);
        // With no merchant id set, the second screen can only show the info kept in memory.
        AmpsApplication.setMerchantId(null);
        ActivityController<InfoCenterActivity> c = Robolectric.buildActivity(InfoCenterActivity.class).setup();
        final InfoCenterActivity info = c.get();
        waitUntil(() -> info.findViewById(R.id.shop_btn_quit) != null);
        // The self-employed layout ends with an empty legal name field.
        assertEquals("经营者信息|店铺信息|经营者姓名|张伟|店铺名称|小张便利店|", texts(info));
        // The legal name row is removed entirely, while the license area keeps its space but is
        // hidden.
        assertEquals(View.GONE, info.findViewById(R.id.shop_layout_legal_name).getVisibility());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.shop_layout_license).getVisibility());
        AmpsApplication.setMerchantInfo(null); // the restored tabs come back without merchant info
        c.recreate();
        // Recreated with no info in memory, the screen shows the missing-info toast.
        assertEquals("未获取到商家信息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gives the two tab labels, then the operator name label and name, the shop name label and
     * name, and the legal name.
     */
    private static String texts(InfoCenterActivity a) {
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.info_center_tabstrip);
        StringBuilder s = new StringBuilder(((TextView) tabs.getChildAt(0)).getText() + "|"
                + ((TextView) tabs.getChildAt(1)).getText());
        for (int id : new int[]{R.id.operator_txt_name_type, R.id.operator_txt_name, R.id.shop_txt_name_type,
                R.id.shop_txt_name, R.id.shop_txt_legal_name}) {
            s.append('|').append(((TextView) a.findViewById(id)).getText());
        }
        return s.toString();
    }
}
