/*
 * Starts a local server, points Constant.baseUrl at it, and launches MainActivity with the ad and
 * menu lists read from stubs/data.json. It then clicks each bottom tab in turn and prints the
 * label and the visible view tree under the container, making it a text dump rather than a set of
 * assertions.
 */
package com.vellavo.travel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.config.Constant;
import com.vellavo.travel.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): MainActivity under Robolectric, started with the ad list and the
 * menu list of stubs/data.json and the server stand-in running; prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before the activity is built so requests made while it starts go to the local
        // server.
        Constant.baseUrl = server.url();
        JSONObject data = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("adList", data.getJSONArray("adList").toJSONString())
                .putExtra("menuList", data.getJSONArray("menuList").toJSONString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Tabs are clicked in a fixed order, home, trip, my, each followed by idling so the shown
        // fragment has laid out its views.
        for (int tab : new int[]{R.id.tab_home, R.id.tab_trip, R.id.tab_my}) {
            activity.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + ((TextView) activity.findViewById(tab)).getText());
            print(activity.findViewById(R.id.container), "");
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // TextView is checked first, so text-bearing widgets print as leaves with their text;
        // groups print their resource entry name, blank when they have no id, and their child
        // count, then recurse two spaces deeper.
        if (view instanceof TextView) {
            System.out.println(indent + name + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + name + " " + id + " (" + group.getChildCount() + ")");
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        } else {
            System.out.println(indent + name);
        }
    }
}
