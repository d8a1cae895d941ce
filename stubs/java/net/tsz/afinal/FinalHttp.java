// Stand-in for afinal's FinalHttp, written for this project: form-encoded UTF-8 POSTs, one at a time in order, with
// HttpURLConnection off the main thread, its answer handed back on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	/**
	 * One worker thread runs posts strictly in order; afinal's FinalHttp shares a pool of several
	 * threads, so its requests can overlap.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(params.getParamString().getBytes("UTF-8"));
					out.close();
					status = connection.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + status);
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					final String answer = body.toString("UTF-8");
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(answer);
						}
					});
				} catch (final Exception e) {
					final int errorNo = status;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		});
	}
}
