/*
 * Untitled dialog showing a frame animation and a message, not closed by outside touches. The
 * animation starts only when show runs.
 */
package com.dranonia.huaan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonia.huaan.R;

/**
 * 加载中的对话框：逐帧动画和提示文字
 */
public class LoadingDialog extends Dialog {
	private final AnimationDrawable animation;

	public LoadingDialog(Context context, String message, int animRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		ImageView image = (ImageView) findViewById(R.id.loading_image);
		image.setImageResource(animRes);
		// The resource must be an animation-list drawable, or this cast fails.
		animation = (AnimationDrawable) image.getDrawable();
		((TextView) findViewById(R.id.loading_text)).setText(message);
	}

	@Override
	public void show() {
		super.show();
		// Started after super.show so the frames run once the window is up.
		animation.start();
	}
}
