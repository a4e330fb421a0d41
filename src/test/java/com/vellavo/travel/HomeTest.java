/*
 * Exercises MainActivity and its home fragment under Robolectric, using the ad and menu lists of
 * stubs/data.json. start passes a chosen ad list and the file's menu list as JSON extras, builds
 * the activity and idles the main looper. Clicks are checked through the app id and "u" parameter
 * of MPNebula's last start. Texts are checked by flattening a view's TextViews into one
 * bar-separated string. The location tests shadow Geocoder with CityGeocoder and answer the
 * PermissionActivity requests the activity starts.
 */
package com.vellavo.travel;

import static android.Manifest.permission.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.telmeno.travel.weexsupport.adapter.ImageAdapter;
import com.telmeno.travel.weexsupport.adapter.NavigatorAdapter;
import com.vellavo.travel.Nebula.H5ViewProviderImpl;
import com.vellavo.travel.Nebula.plugin.ToolsPlugin;
import com.vellavo.travel.nav.fragment.IndexFragment;
import com.vellavo.travel.nav.fragment.MyFragment;
import com.vellavo.travel.nav.fragment.TripFragment;
import com.vellavo.travel.permission.PermissionActivity;

import org.apache.weex.WXSDKManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Start and Home, with the ad and menu lists of stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoder.class)
public class HomeTest {

    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS};
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    private static JSONArray data(String key) throws Exception {
        // Parses stubs/data.json, relative to the working directory, on every call, so each test
        // gets fresh arrays.
        return JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8")).getJSONArray(key);
    }

    private void start(List<Object> adList) throws Exception {
        // The ads vary per test, while the menu list always comes from the file.
        Intent intent = new Intent(app, MainActivity.class).putExtra("adList", JSONArray.toJSONString(adList))
                .putExtra("menuList", data("menuList").toJSONString());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs posted work, such as list binding, before the assertions.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void assertRoute(String route) {
        // Joins the app id and the "u" parameter of the last start with '#', e.g.
        // 1000000000001#home/pages/banner2/index.
        assertEquals(route, MPNebula.getLastAppId() + "#" + MPNebula.getLastParams().getString("u"));
    }

    /** The texts under view, joined by "|", hold shown. */
    private static void assertShows(View view, String shown) {
        // The bars make contains match whole texts: texts A and B give "|A|B|", which contains
        // "|A|B|" and "|A|", but not "|A" followed directly by anything other than a bar.
        String all = "|" + texts(view);
        assertTrue(all, all.contains("|" + shown + "|"));
    }

    private static String texts(View view) {
        // Depth first: a TextView's own text comes first, then each child's, each followed by a
        // bar.
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private View item(int listId, int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so this works
        // only for items that have been bound.
        return ((RecyclerView) view(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startRegistersPluginsAndShowsThreeTabs() throws Exception {
        // These are checked before any MainActivity is built.
        assertTrue(MPNebula.getRegisteredEvents(ToolsPlugin.class.getName()).contains("openMpaasById"));
        assertTrue(MPNebula.getCustomViewProvider() instanceof H5ViewProviderImpl);
        assertTrue(WXSDKManager.getInstance().getIWXImgLoaderAdapter() instanceof ImageAdapter);
        assertTrue(WXSDKManager.getInstance().getActivityNavBarSetter() instanceof NavigatorAdapter);
        assertEquals(new ComponentName(app, MainActivity.class),
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());

        start(new JSONArray());
        int[] tabs = {R.id.tab_home, R.id.tab_trip, R.id.tab_my};
        Class<?>[] shown = {IndexFragment.class, TripFragment.class, MyFragment.class};
        // Tabs are visited as trip, my, home, so every click changes the tab. After each click
        // exactly one fragment is visible, and it is that tab's class.
        for (int i : new int[]{1, 2, 0}) {
            click(view(tabs[i]));
            int visible = 0;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                assertEquals(shown[i] == f.getClass(), f.isVisible());
                visible += f.isVisible() ? 1 : 0;
            }
            assertEquals(1, visible);
        }
    }

    @Test
    public void eightSlotsFillEverySectionAndClicksRoute() throws Exception {
        start(data("adList"));
        // The banner container's first child holds the banner items; its second item routes to the
        // second banner page.
        ViewGroup banner = (ViewGroup) ((ViewGroup) view(R.id.banner_container)).getChildAt(0);
        click(banner.getChildAt(1));
        assertRoute("1000000000001#home/pages/banner2/index");
        ViewGroup other = (ViewGroup) view(R.id.other_container);
        ViewGroup row = (ViewGroup) other.getChildAt(0);
        // The other section holds a row of three items, then a single item below it.
        assertEquals(3, row.getChildCount());
        click(row.getChildAt(2));
        assertRoute("1000000000002#home/pages/row3/index");
        click(other.getChildAt(1));
        assertRoute("1000000000003#home/pages/single/index");

        assertShows(item(R.id.HotView, 1), "海岛三日游|含往返船票|限时|1299");
        click(item(R.id.HotView, 1));
        assertRoute("1000000000004#activity/pages/hot2/index");

        click(view(R.id.scenic)); // slot 7: a card and a plane item
        assertShows(item(R.id.recyclerView, 0), "黄山风景区|安徽|190起");
        click(item(R.id.recyclerView, 0));
        assertRoute("1000000000008#scenic/pages/scenic1/index");
        assertShows(item(R.id.recyclerView, 1), "上海| - |黄山|450起");
        rebindAll(R.id.recyclerView); // a holder bound again shows its one row once
        assertEquals(1, ((ViewGroup) item(R.id.recyclerView, 1).findViewById(R.id.planelinear)).getChildCount());

        assertShows(item(R.id.MenuRecyclerView, 5), "美食");
        click(item(R.id.MenuRecyclerView, 5).findViewById(R.id.iv_gridView_item));
        assertRoute("1000000000016#food/pages/index/index");
        rebindAll(R.id.MenuRecyclerView); // views of later items come back among the first five
        for (int i = 0; i < 6; i++) {
            // The first five menu icons are 36dp wide and the sixth 30dp, even after rebinding
            // reuses their views.
            int size = (int) app.getResources().getDimension(i < 5 ? R.dimen.dp_36 : R.dimen.dp_30);
            assertEquals(size, item(R.id.MenuRecyclerView, i).findViewById(R.id.iv_gridView_item).getLayoutParams().width);
        }
    }

    private void rebindAll(int listId) {
        ((RecyclerView) view(listId)).getAdapter().notifyDataSetChanged();
        idle();
    }

    @Test
    public void tabsSwitchListAndThreeSlotsHideThem() throws Exception {
        start(data("adList"));
        int[] tabs = {R.id.recommond, R.id.near, R.id.food, R.id.scenic};
        // The first row expected under each tab; under the first tab it shows two plane routes.
        String[] first = {"北京| - |上海|680起|广州| - |成都|520起", "城郊露营", "老字号烤鸭", "黄山风景区"};
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(((RadioButton) view(R.id.recommond)).isChecked()); // at start: slot 4 at 18
        assertEquals(18f, ((TextView) view(R.id.recommond)).getTextSize() / sp, 0.01f);
        assertShows(item(R.id.recyclerView, 0), first[0]);
        // Visits near, food and scenic, then returns to recommended. Text size divided by
        // scaledDensity gives sp: 18 for the checked tab and 14 for the others.
        for (int t : new int[]{1, 2, 3, 0}) {
            click(view(tabs[t]));
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == t ? 18f : 14f, ((TextView) view(tabs[i])).getTextSize() / sp, 0.01f);
            }
            assertShows(item(R.id.recyclerView, 0), first[t]);
        }
        assertShows(item(R.id.recyclerView, 1), "西湖游船|杭州|120起");

        // With only the first three slots, one banner and two other children show and all four
        // tabs are INVISIBLE. Clicking a hidden tab still shows a toast.
        start(data("adList").subList(0, 3));
        assertEquals(1, ((ViewGroup) view(R.id.banner_container)).getChildCount());
        assertEquals(2, ((ViewGroup) view(R.id.other_container)).getChildCount());
        for (int tab : tabs) {
            assertEquals(View.INVISIBLE, view(tab).getVisibility());
        }
        click(view(R.id.food));
        assertEquals("无可用信息", ShadowToast.getTextOfLatestToast());
    }

    private void answerLocation(int result) throws Exception {
        start(data("adList"));
        // Starting without the location grant sends the permission screen the three location
        // permissions. A result of 0 (PERMISSION_GRANTED) grants them and -1 (PERMISSION_DENIED)
        // denies them.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(LOCATION, ask.getStringArrayExtra(PermissionActivity.EXTRA_PERMISSIONS));
        PermissionActivity pa = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        if (result == 0) {
            shadowOf(app).grantPermissions(LOCATION);
        }
        pa.onRequestPermissionsResult(100090, LOCATION, new int[]{result, result, result});
        idle();
    }

    @Test
    public void locationAsksPermissionThenTitlesCityOrFails() throws Exception {
        Address address = new Address(Locale.CHINA);
        address.setLocality("杭州市");
        // One address is returned for any coordinates.
        CityGeocoder.addresses = Collections.singletonList(address);
        LocationManager manager = app.getSystemService(LocationManager.class);
        // A location is simulated before start, so one is available when the activity asks.
        shadowOf(manager).simulateLocation(new Location("gps"));
        answerLocation(0);
        assertEquals("杭州市", ((TextView) view(R.id.location)).getText().toString());
        for (String provider : manager.getAllProviders()) { // the request waits, and the home view goes
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        start(data("adList"));
        // The first fragment is removed while the request waits, and the LBS timeout is then
        // allowed to pass; the check that follows is that no toast appears.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.getSupportFragmentManager().getFragments().get(0)).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(LBSLocationManagerProxy.TIMEOUT_MILLIS, MILLISECONDS);
        assertNull(ShadowToast.getLatestToast());

        // With location turned off and the permission already granted, start asks for nothing and
        // the failure toast appears.
        shadowOf(manager).setLocationEnabled(false);
        start(data("adList")); // granted already: no request
        assertEquals("onLocationFailed1", ShadowToast.getTextOfLatestToast());

        shadowOf(app).denyPermissions(LOCATION); // denied for good: settings dialog
        answerLocation(-1);
        // The next started intent is built as a PermissionActivity, which shows a dialog with the
        // failure title.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请失败", shadowOf(dialog).getTitle());
    }

    @Test
    public void shareShowsPanelAndResultToasts() throws Exception {
        start(data("adList"));
        click(view(R.id.message));
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"微信", "微信朋友圈", "支付宝"}, shadowOf(panel).getItems());

        // Registers a fake activity that handles ACTION_SEND with text/plain, so sharing has a
        // target. Item 1 starts a chooser whose EXTRA_INTENT carries the text, and a result toast
        // follows.
        ComponentName sender = new ComponentName(app, "Sender");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sender, filter);
        shadowOf(panel).clickOnItem(1);
        idle();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我是内容", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
