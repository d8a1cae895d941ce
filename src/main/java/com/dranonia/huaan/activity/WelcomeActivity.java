/*
 * Shows a splash layout for 2.5 seconds, then opens the home tabs if a stored user is found, or
 * the login screen otherwise, and closes itself.
 */
package com.dranonia.huaan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dranonia.huaan.R;
import com.dranonia.huaan.bean.UserInfo;
import com.dranonia.huaan.util.MyApp;
import com.dranonia.huaan.util.ActivityCollector;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutactivity_welcome);
		ActivityCollector.getInstance().addActivity(this);
		initView();
		initData();
	}

	private void initView() {
	}

	@Override
	public void onClick(View v) {
	}

	private void initData() {
		Timer time = new Timer();
		// Runs once on the timer's background thread after 2500 ms. It starts the next screen and
		// finishes this one.
		time.schedule(new TimerTask() {
						@Override
						public void run() {
							UserInfo user = MyApp.getUserInfo(false);
							if (user != null) {
								startActivity(new Intent(WelcomeActivity.this,
										HomeTabActivity.class));
								finish();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
							// Ends the timer's thread now that its single task has run.
							time.cancel();
						}
					}, 2500);
	}
}
