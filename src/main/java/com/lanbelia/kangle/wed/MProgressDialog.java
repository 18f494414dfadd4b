/*
 * Wraps a LoadingDialog for one Activity so that show and dismiss calls are ignored while the
 * activity is finishing. Repeated show or dismiss calls have no extra effect. A touch outside the
 * dialog closes it.
 */
package com.lanbelia.kangle.wed;

import android.app.Activity;

import com.lanbelia.android.network.LoadingDialog;

public class MProgressDialog {
	private Activity activity;
	public LoadingDialog loadingDialog;
	public MProgressDialog(Activity context) {
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCanceledOnTouchOutside(true);
		activity = context;
	}
	public void showProgressDialog() {
		// loadingDialog is a public field that callers can replace, so it is checked for null
		// before use.
		if (!activity.isFinishing()&&loadingDialog!=null) {
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	public void dismissProgressDialog() {
		if (!activity.isFinishing()&&loadingDialog!=null) {
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}
	public boolean isShowing(){
		return loadingDialog.isShowing();
	}
}
