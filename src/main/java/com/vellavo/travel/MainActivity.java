/*
 * Hosts three tab fragments in one container and switches among them with a RadioGroup. onCreate
 * reads two JSON strings from the launch intent, defaulting each to "[]", and builds all three
 * fragments up front. show hides the current fragment and then shows the target, adding it on
 * first use. Fragments are kept after their first add, so their state survives tab switches.
 */
package com.vellavo.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.vellavo.travel.nav.fragment.IndexFragment;
import com.vellavo.travel.nav.fragment.MyFragment;
import com.vellavo.travel.nav.fragment.TripFragment;

/**
 * 首页、行程、我的 三个标签；广告和菜单数据由启动参数 adList、menuList 传入（JSON数组）
 */
public class MainActivity extends AppCompatActivity {

    private Fragment[] fragments;
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 碎片由构造参数创建，系统无法重建它们：不恢复旧的碎片，每次新建
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        String adList = getIntent().getStringExtra("adList");
        String menuList = getIntent().getStringExtra("menuList");
        adList = adList == null ? "[]" : adList;
        menuList = menuList == null ? "[]" : menuList;
        fragments = new Fragment[]{new IndexFragment(adList, menuList), new TripFragment(adList), new MyFragment()};

        RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the trip and my tabs, the home tab included, maps to
                // index 0.
                show(checkedId == R.id.tab_trip ? 1 : checkedId == R.id.tab_my ? 2 : 0);
            }
        });
        // The home fragment is shown directly, since the listener fires only on a change of check.
        show(0);
    }

    private void show(int index) {
        Fragment fragment = fragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        // commitNow applies the transaction synchronously, so isAdded is already true at the next
        // switch and the same fragment is never added twice.
        transaction.commitNow();
        current = fragment;
    }
}
