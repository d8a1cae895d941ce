/*
 * Titled update prompt showing the update content and size text. Its single button opens the
 * download address through the system and closes the dialog unless the update is forced.
 */
package com.dranonia.huaan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dranonia.huaan.R;

/**
 * 版本更新对话框，按钮把下载地址交给系统打开
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private final String downloadUrl;
	private final String isForce;

	public UpdateDialog(Context context, String content, String sizeText, String downloadUrl, String isForce) {
		super(context);
		this.downloadUrl = downloadUrl;
		this.isForce = isForce;
		setTitle("发现新版本");
		setContentView(R.layout.dialog_update);
		((TextView) findViewById(R.id.update_content)).setText(content);
		((TextView) findViewById(R.id.update_size)).setText(sizeText);
		findViewById(R.id.update_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fires an ACTION_VIEW intent on every press; a forced dialog stays up, so pressing again
		// opens the address again.
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
		// 强制更新时不能关闭
		if (!"1".equals(isForce)) {
			dismiss();
		}
	}
}
