package com.calmelia.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelia.iot.consts.AppConsts;
import com.calmelia.iot.ui.activity.DevDetailActivity;
import com.calmelia.iotsdk.standin.Cloud;

import org.junit.Test;

/** The detail screen's web page, status row, background and page dots. */
public class DevDetailTest extends AppTestBase {

    static View panel(DevDetailActivity detail, int page) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("djiot.dev.page.index", -1) == page) return f.getView();
        }
        throw new AssertionError("no panel page " + page);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void webPageLoadsWithTimeoutRefreshAndLeavesForLinks() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        WebView wv = detail.findViewById(R.id.wv_main_device);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        View root = detail.getWindow().getDecorView();

        client.onPageStarted(wv, "x", null);
        assertEquals(View.VISIBLE, visibility(root, R.id.tv_main_loading));
        idleFor(15000);
        assertEquals(View.VISIBLE, visibility(root, R.id.tv_network_hint));
        click(root.findViewById(R.id.btn_network_refresh));
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith(AppConsts.URL_DEV_DETAIL + "mac-1"));

        assertTrue(client.shouldOverrideUrlLoading(wv, "http://api.device-portal.example/page?status=loadOk"));
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, visibility(root, R.id.ll_main_info));
        assertTrue(client.shouldOverrideUrlLoading(wv, "http://api.device-portal.example/go?url=http://shop.example/a"));
        assertEquals(Uri.parse("http://shop.example/a"), next(detail).getData());
        assertTrue(client.shouldOverrideUrlLoading(wv, "tel:4000000000"));
        assertEquals(Intent.ACTION_DIAL, next(detail).getAction());
    }

    @Test
    public void statusRowBackgroundAndPageFollowPushes() {
        ownDevice("mac-1", 4);
        Cloud.sensorReport("mac-1", "pm", "0802");
        DevDetailActivity detail = openDetail(0);
        View root = detail.getWindow().getDecorView();
        WebView wv = detail.findViewById(R.id.wv_main_device);

        assertEquals("手动模式", text(root, R.id.tv_main_mode));
        assertEquals("风速 1", text(root, R.id.tv_main_fanspeed));
        assertEquals(View.GONE, visibility(root, R.id.tv_main_timer));
        assertEquals(View.GONE, visibility(root, R.id.iv_main_uv));
        assertEquals(Color.parseColor("#FF7E00"), ((ColorDrawable) root.findViewById(R.id.ll_main_info).getBackground()).getColor());

        Cloud.sensorReport("mac-1", "io", "1");
        idle();
        assertTrue(root.findViewById(R.id.iv_main_anion).isSelected());
        String js = shadowOf(wv).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:reflashData(JSON.parse('") && js.contains("io\\u0022\\u003a\\u00221"));

        Cloud.sensorReport("mac-1", "pw", "0");
        idle();
        assertEquals(View.VISIBLE, visibility(root, R.id.tv_main_err_power_off));
        assertEquals(View.GONE, visibility(root, R.id.tv_main_mode));
        Cloud.setOnline("mac-1", false);
        idle();
        assertEquals(View.VISIBLE, visibility(root, R.id.tv_main_err_offline));
    }

    @Test
    public void pageDotFollowsThePager() {
        ownDevice("mac-1", 1);
        DevDetailActivity detail = openDetail(0);
        LinearLayout dots = detail.findViewById(R.id.ll_point_group);
        ((ViewPager) detail.findViewById(R.id.vp_ctrl_panel)).setCurrentItem(1, false);
        idle();
        int gap = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(gap > 0);
        assertEquals(gap, ((RelativeLayout.LayoutParams) detail.findViewById(R.id.iv_select_point).getLayoutParams()).leftMargin);
    }
}
