/*
 * Hosts the app's main screen as a tab host with three tabs, each embedding its own activity
 * started from an intent, and turns the back key into a two-press exit. onCreate registers the
 * activity with ActivityCollector, inflates the layout and stores itself in the static instance
 * before initView builds the tabs. Each tab gets an indicator view from createTabView. Back
 * presses go through dispatchKeyEvent to exitApp, which uses exitTime to choose between showing a
 * toast and finishing every collected activity.
 */
package com.dranonia.huaan.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.dranonia.huaan.R;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.util.ActivityCollector;

/**
 * 主页面
 */
@SuppressWarnings("deprecation")
public class HomeTabActivity extends TabActivity implements
        TabHost.OnTabChangeListener {

    /**
     * Found by its framework id in initView, so setup() has to run on it before any tab is added.
     */
    private TabHost mTabHost;

    private static final String TAB_FORM = "form";

    private static final String TAB_MYPARK = "myPark";
    private static final String TAB_MYBUILDING = "myBuilding";
    /**
     * two times exit
     */
    private long exitTime = 0;

    /**
     * Static handle to the live activity, set in onCreate and never cleared in this class.
     */
    public static HomeTabActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityCollector.getInstance().addActivity(this);// 保存到acitivity
        setContentView(R.layout.layout_activity_hometab);

        instance = this;

        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        // Tabs are added in the order they appear on screen: form first, then park, then building.
        // Each tab's content is a separate activity hosted inside this one.
        TabSpec formSpec = mTabHost
                .newTabSpec(TAB_FORM)
                .setIndicator(
                        createTabView(this,
                                getString(R.string.main_tab_form),
                                R.drawable.main_tab_form_selector))
                .setContent(new Intent(this, FormActivity.class));
        mTabHost.addTab(formSpec);
        TabSpec myParkSpec = mTabHost
                .newTabSpec(TAB_MYPARK)
                .setIndicator(
                        createTabView(this,
                                getString(R.string.main_tab_mypark),
                                R.drawable.main_tab_mypark_selector))
                .setContent(new Intent(this, MyParkActivity.class));
        mTabHost.addTab(myParkSpec);
        TabSpec myBuildingSpec = mTabHost
                .newTabSpec(TAB_MYBUILDING)
                .setIndicator(
                        createTabView(this, getString(R.string.main_mybuilding),
                                R.drawable.main_tab_mybuilding_selector))
                .setContent(new Intent(this, MyBuildingActivity.class));
        mTabHost.addTab(myBuildingSpec);
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Inflates one indicator view and sets its label. The icon is replaced only when imageID is
     * not -1, so passing -1 keeps whatever icon the layout declares.
     */
    private View createTabView(Context context, String text, int imageID) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_home_tab_view, null);
        TextView titleText = (TextView) view
                .findViewById(R.id.tab_widget_content);
        ImageView imageView;
        if (imageID == -1) {
            imageView = (ImageView) view.findViewById(R.id.tab_widget_icon);
        } else {
            imageView = (ImageView) view.findViewById(R.id.tab_widget_icon);
            imageView.setImageResource(imageID);
        }
        titleText.setText(text);
        return view;
    }

    /**
     * Registered as the listener in initView, but switching tabs triggers no extra work here.
     */
    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // Back is consumed on both its down and up events, so the default handling never runs.
        // Only the first down event (repeat count 0) counts toward exiting, so holding the key
        // down does not count as a double press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 按返回键退出应用
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 双击退出
     */
    private void exitApp() {
        // Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A second
        // press at 11500 is only 1500 ms later, not over 2000, so every registered activity is
        // finished.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.show(getApplicationContext(),
                    "再按一次退出青松服务", 1000);
            exitTime = System.currentTimeMillis();
        } else {
            ActivityCollector.getInstance().finishAll();
        }
    }

}
