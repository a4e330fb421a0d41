/*
 * Exercises the Trip and My tabs of MainActivity, the routing helpers in Utils and
 * MyGridViewAdapter under Robolectric. start launches MainActivity with an ad list and an empty
 * menu list and clicks a tab, and view looks ids up only in the visible fragment, since tabs share
 * id names. Login state is made the way a page makes it, by dispatching setShareData with the
 * user-info key, and pause then resume makes the screens read it again. opens and routesNowhere
 * reset MPNebula's last opened app, run a click and check which app page, if any, was started;
 * await polls for image loads and server answers.
 */
package com.vellavo.travel;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.vellavo.travel.Uitls.Utils;
import com.vellavo.travel.config.Constant;
import com.vellavo.travel.nav.adpter.MyGridViewAdapter;
import com.vellavo.travel.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

/** Trip, My, routing (Utils) and MyGridViewAdapter. */
@RunWith(RobolectricTestRunner.class)
public class TripMyTest {

    /**
     * Inline image data URL used as avatar and icon source, so image loads need no network.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    /**
     * App id expected for personal pages and for the login route.
     */
    private static final String ME = "1000000000000100";
    /**
     * Captured when each test instance is created and restored in tearDown, because one test
     * redirects it to the local server.
     */
    private final String baseUrl = Constant.baseUrl;
    private ActivityController<MainActivity> ctrl;
    private MainActivity act;
    private StubServer server;

    @Before
    public void setUp() {
        Glide.tearDown(); // an engine left by an earlier test outlives its Application
    }

    @After
    public void tearDown() {
        Constant.baseUrl = baseUrl;
        if (server != null) {
            server.stop();
        }
    }

    private static JSONObject data() throws Exception {
        return JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
    }

    private static void idle() {
        // Advances the main looper clock by 20 ms, so briefly delayed posts run as well.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private void start(String adList, int tab) {
        // The menu list is empty, so only the ad list varies between calls.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("adList", adList).putExtra("menuList", "[]");
        ctrl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        act = ctrl.get();
        tab(tab);
    }

    private void tab(int tab) {
        act.findViewById(tab).performClick();
        idle();
    }

    /** A view of the tab on show (the Home tab has ids of the same name). */
    private <T extends View> T view(int id) {
        // The first fragment that is not hidden and has a view wins; if none qualifies the lookup
        // fails with an AssertionError.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab shown");
    }

    private static String str(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** What an H5 page does: setShareData of the user info in "NebulaBiz". */
    private void store(String value) {
        JSONObject p = new JSONObject();
        p.put("key", Constant.USER_INFO_KEY);
        p.put("value", value);
        // Dispatch must report the event handled, or the stored login state would silently be
        // missing.
        assertTrue(MPNebula.dispatch(new H5Event("setShareData", p, act), new H5BridgeContext(act)));
    }

    private void storeUser(JSONObject data, int i) {
        JSONObject u = data.getJSONArray("users").getJSONObject(i);
        JSONObject info = new JSONObject();
        // Copies only uid, nickname and identityName from the stub user; the avatar is replaced by
        // the inline image.
        for (String k : new String[]{"uid", "nickname", "identityName"}) {
            info.put(k, u.get(k));
        }
        info.put("headImgUrl", PNG);
        store(info.toJSONString());
    }

    private static void opens(Runnable click, String appId, String page) {
        // Used as a reset of the last opened app, so the assertions below can only pass on what
        // the click itself opened.
        MPNebula.startApp(null, null);
        click.run();
        idle();
        assertEquals(appId, MPNebula.getLastAppId());
        assertEquals(page, MPNebula.getLastParams().getString("u"));
    }

    private static void opensLogin(Runnable click) {
        // Split with limit 3 keeps everything after the second '#' as the page, so a page
        // containing '#' stays whole.
        opens(click, ME, Constant.LOGIN_ROUTE.split("#", 3)[2]);
    }

    /** A route that is no app page reaches Utils.jumpTo, which opens nothing. */
    private static void routesNowhere(Runnable click, String route) {
        MPNebula.startApp(null, null);
        ShadowLog.clear();
        click.run();
        idle();
        assertNull(MPNebula.getLastAppId());
        // The first log line under the "Utils" tag must end with the rejected route.
        assertTrue(ShadowLog.getLogsForTag("Utils").get(0).msg.endsWith(route));
    }

    private static View icon(GridView grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.iv_gridView_item);
    }

    private static String text(GridView grid, int i) {
        return str(grid.getChildAt(i), R.id.tv_gridView_item);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same budget as elsewhere: up to 100 rounds of 50 ms with idling, then the condition must
        // hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tripShowsRecommendsAndShortcutsAndAddTripFollowsLogin() throws Exception {
        start(data().getJSONArray("adList").toJSONString(), R.id.tab_trip);
        RecyclerView rv = view(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("680起", str(rv.findViewHolderForAdapterPosition(0).itemView, R.id.planePrice));
        assertEquals("西湖游船", str(rv.findViewHolderForAdapterPosition(1).itemView, R.id.titleTex));
        opens(view(R.id.planeLL)::performClick, "1000000000000001", "flight/pages/FlightMain/index");
        opens(view(R.id.busLL)::performClick, "1000000000000002", "train/pages/index/index");
        opens(view(R.id.hotelLL)::performClick, "1000000000000003", "gas/pages/index/index");
        TextView addTrip = view(R.id.addTrip);
        assertEquals("你还未登陆", addTrip.getText().toString());
        opensLogin(addTrip::performClick);
        storeUser(data(), 0);
        // Pause and resume make the tab read the stored user again, which changes the add-trip
        // label and its target.
        ctrl.pause().resume();
        assertEquals("立即添加行程", addTrip.getText().toString());
        opens(addTrip::performClick, "1000000000000001", "flight/pages/FlightMain/index");
        // fewer than five slots, or slot 4 without advertInfos: no list
        for (String ads : new String[]{"[{},{},{},{}]", "[{},{},{},{},{}]"}) {
            // Each run starts a fresh activity, replacing ctrl and act.
            start(ads, R.id.tab_trip);
            assertNull(((RecyclerView) view(R.id.recyclerView)).getAdapter());
        }
    }

    @Test
    public void myLoggedOutShowsPlaceholderAndEverythingLeadsToLogin() {
        start("[]", R.id.tab_my);
        assertEquals(View.VISIBLE, view(R.id.unlogin).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.login_rl).getVisibility());
        opensLogin(view(R.id.login)::performClick);
        opensLogin(view(R.id.qiandaotv)::performClick);
        opensLogin(view(R.id.member)::performClick);
        opensLogin(icon((GridView) view(R.id.mymenu), 0)::performClick);
        opensLogin(icon((GridView) view(R.id.mywallet), 4)::performClick);
    }

    @Test
    public void myLoggedInShowsEachUsersInfoToolsPointsAndCoupons() throws Exception {
        server = StubServer.start(0);
        Constant.baseUrl = server.url();
        JSONObject data = data();
        start("[]", R.id.tab_home);
        storeUser(data, 0);
        tab(R.id.tab_my);
        assertEquals(View.INVISIBLE, view(R.id.unlogin).getVisibility());
        View login = view(R.id.login_rl);
        assertEquals(View.VISIBLE, login.getVisibility());
        ImageView avatar = view(R.id.userImage);
        GridView tools = view(R.id.mytools);
        TextView points = view(R.id.gouliang);
        TextView coupons = view(R.id.coupon);
        TextView name = view(R.id.username);
        // Avatar, three tool entries, 120 points and 2 coupons all come from images and server
        // answers, so they are polled together.
        await(() -> avatar.getDrawable() != null && tools.getAdapter() != null && tools.getChildCount() == 3
                && "120".contentEquals(points.getText()) && "2".contentEquals(coupons.getText()));
        assertEquals("旅行者甲", name.getText().toString());
        assertEquals("黄金会员", str(login, R.id.level_name));
        assertEquals("常用旅客", text(tools, 0));
        // another user (stored by a page, then back on the screen) gets their own data
        storeUser(data, 1);
        ctrl.pause().resume();
        // The second user must replace the first user's data: one tool, 35 points and 1 coupon.
        await(() -> tools.getChildCount() == 1 && "35".contentEquals(points.getText()) && "1".contentEquals(coupons.getText()));
        assertEquals("旅行者乙", name.getText().toString());
        assertEquals("普通会员", str(login, R.id.level_name));
        assertEquals("发票管理", text(tools, 0));
        ctrl.pause().resume();
        Thread.sleep(500); // the answers wait on the main looper while the user leaves
        // Finishes the activity while answers are still pending, then idles so they are delivered
        // to a destroyed screen.
        ctrl.pause().stop().destroy();
        idle();
    }

    @Test
    public void myGridsShowLocalIconsAndRouteWhenLoggedIn() throws Exception {
        start("[]", R.id.tab_home);
        storeUser(data(), 0);
        tab(R.id.tab_my);
        GridView menu = view(R.id.mymenu);
        GridView wallet = view(R.id.mywallet);
        // The menu and wallet grids hold 4 and 5 local entries and fill without the server.
        assertEquals(4, menu.getChildCount());
        assertEquals(5, wallet.getChildCount());
        assertEquals("全部订单", text(menu, 0));
        assertEquals("其他", text(wallet, 4));
        await(() -> ((ImageView) icon(menu, 3)).getDrawable() != null && ((ImageView) icon(wallet, 4)).getDrawable() != null);
        opens(icon(menu, 1)::performClick, ME, "personal/pages/my-order-list/index?pageType=UNPAY");
        // Wallet entry 0 and the member view carry routes that are not app pages, so they open
        // nothing and are only logged.
        routesNowhere(icon(wallet, 0)::performClick, "allOrder#www");
        routesNowhere(view(R.id.member)::performClick, "vip#10000000");
        opens(view(R.id.qiandaotv)::performClick, ME, "personal/pages/mine-signin/index");
    }

    @Test
    public void utilsRoutesAndReadsStoredUserInfo() {
        start("[]", R.id.tab_home);
        // Leading and trailing whitespace is dropped, and the route splits into "app", the id
        // 1000000000000005 and the page "home/pages/x/index?a=b#c", whose own '#' is kept.
        opens(() -> Utils.jumpTo(act, " app#1000000000000005#home/pages/x/index?a=b#c\n"), "1000000000000005", "home/pages/x/index?a=b#c");
        // An empty app id between the separators opens nothing.
        routesNowhere(() -> Utils.jumpTo(act, "app##page"), "app##page");
        opensLogin(Utils::toLogin);
        assertFalse(Utils.isLogin(act));
        // Text that is not JSON, or an object without uid, counts as logged out, and getUserInfo
        // returns null.
        for (String bad : new String[]{"not json", "{}"}) {
            store(bad);
            assertFalse(Utils.isLogin(act));
            assertNull(Utils.getUserInfo(act));
        }
        store("{\"uid\":\"u1002\"}");
        assertTrue(Utils.isLogin(act));
        assertEquals("u1002", Utils.getUserInfo(act).getString("uid"));
    }

    @Test
    public void myGridViewAdapterShowsNameAndIconAtItsSize() throws Exception {
        start("[]", R.id.tab_home);
        GridView grid = new GridView(act);
        // The two sizes passed in, 40 and 30, are expected as the icon's layout width and height.
        grid.setAdapter(new MyGridViewAdapter(act, 40, 30, JSONArray.parseArray("[{\"name\":\"机票\",\"icoUrl\":\"" + PNG + "\"}]")));
        act.setContentView(grid);
        idle();
        assertEquals("机票", text(grid, 0));
        ImageView ico = (ImageView) icon(grid, 0);
        assertEquals(40, ico.getLayoutParams().width);
        assertEquals(30, ico.getLayoutParams().height);
        await(() -> ico.getDrawable() != null);
    }
}
