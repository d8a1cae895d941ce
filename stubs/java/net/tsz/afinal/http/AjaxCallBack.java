// Stand-in for afinal's AjaxCallBack, written for this project: the callbacks FinalHttp.post calls.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
