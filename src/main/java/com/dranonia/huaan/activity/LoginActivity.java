/*
 * Signs a user in. onClick checks that the account and password fields are not empty, then
 * loginReq posts them. On success it stores the returned building list and user before opening
 * HomeTabActivity and closing this screen. The isRequest flag blocks a second request while one is
 * in flight and is cleared in both the success and failure callbacks. The loading dialog created
 * in onStart is cancelled in those same two callbacks.
 */
package com.dranonia.huaan.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dranonia.huaan.R;
import com.dranonia.huaan.bean.BuildingBean;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.ToastUtil;
import com.dranonia.huaan.util.ActivityCollector;
import com.dranonia.huaan.view.LoadingDialog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private EditText account_number_et;

    private EditText password_et;

    private Button login;

    private String name, password;

   LoadingDialog dialog;

    /**
     * True from the moment a request is posted until its success or failure callback runs, so taps
     * in between are ignored.
     */
    boolean isRequest;

    /*
     * 登录请求
     */
    private void loginReq(String name, String password) {
        if (!isRequest) {
            isRequest = true;
            AjaxParams params = new AjaxParams();
            params.put("name", name);
            params.put("password", password);
            MyApp.httpClient.post("http://203.0.113.22/ipms/wuye/user_login.action",
                    params, new AjaxCallBack<String>() {
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            dialog.cancel();
                            isRequest = false;
                            ToastUtil.show(getApplicationContext(), "网络连接异常",
                                    500);
                        }

                        @SuppressWarnings("static-access")
                        @Override
                        public void onStart() {
                            // Created when the request starts and cancelled by whichever of
                            // onSuccess or onFailure runs.
                            dialog = new LoadingDialog(
                                    LoginActivity.this, "正在登录...",
                                    R.anim.frame);
                            dialog.show();
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            Log.e("建筑列表", t);
                            dialog.cancel();
                            isRequest = false;
                            // getString throws JSONException when a key is missing. It is caught
                            // below after the dialog is already closed and isRequest reset, so the
                            // user stays on this screen.
                            try {
                                JSONObject obj = new JSONObject(t);
                                // ret decides the outcome. -1 shows retInfo and stops. 0 clears
                                // the stored UserInfo rows and shows retInfo, then carries on like
                                // any other value to parse the buildings and the user.
                                String ret = obj.getString("ret");
                                String retInfo=obj.getString("retInfo");
                                if ("0".equals(ret)) {
                                    MyApp.db.deleteAll(UserInfo.class);
                                    ToastUtil.show(LoginActivity.this, retInfo, 500);
                                } else if ("-1".equals(ret)) {
                                    ToastUtil.show(LoginActivity.this, retInfo, 500);
                                    return;
                                }
                                Log.e("建筑列表", obj.getString("buildings"));
                                List<BuildingBean> buildingBeans = JSON.parseArray(obj.getString("buildings"),
                                        BuildingBean.class);
                                MyApp.saveBuildingList(buildingBeans);
                                Log.e("登录返回对象", obj.getString("user"));
                                UserInfo userInfo = JSON.parseObject(obj.getString("user"), UserInfo.class);
                                // A null parse result skips saving but still opens the home
                                // screen.
                                if (userInfo != null) {
                                    MyApp.db.save(userInfo);
                                }
                                startActivity(new Intent(LoginActivity.this, HomeTabActivity.class));
                                // Finishing removes the login screen from the back stack once home
                                // is started.
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    @Override
    protected void setViews() {
        login.setOnClickListener(this);
    }

    @Override
    protected void findViewsById() {
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.layout_activity_login);
        account_number_et = (EditText) findViewById(R.id.account_number);
        password_et = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, before the view id is checked.
        name = account_number_et.getText().toString();
        password = password_et.getText().toString();
        switch (v.getId()) {
            case R.id.login:
                // Only empty strings are rejected; whitespace-only input passes and is sent.
                if("".equals(name)) {
                    ToastUtil.show(LoginActivity.this, "请输入管理账号！", 500);
                } else if ("".equals(password)) {
                    ToastUtil.show(LoginActivity.this, "请输入密码！", 500);
                } else {
                    loginReq(name,password);
                }
                break;
            default:
                break;
        }
    }

}
