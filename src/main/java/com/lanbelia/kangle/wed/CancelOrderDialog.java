/*
 * Shows a centered dialog sized to its content, with a free-text reason field. The submit button
 * passes the entered text to the subclass's saveDo and then closes the dialog; the cancel button
 * only closes it. Callers subclass this, implement saveDo and call showDialog, which builds a new
 * dialog on each call.
 */
package com.lanbelia.kangle.wed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lanbelia.kangle.R;

public abstract class CancelOrderDialog {
	Context context;
	public CancelOrderDialog(Context context) {
		this.context=context;
	}
	public void showDialog(){
		final Dialog cancelDialog = new Dialog(context, R.style.myDialogThemeSex);
		// The dialog is shown first and only then filled. The layout is inflated, the handlers are
		// wired, and the window is sized and given its content view further down.
		cancelDialog.show();
		View view = LayoutInflater.from(context).inflate(
				R.layout.order_cancle_dialog, null);
		Button cancle= (Button) view.findViewById(R.id.order_refund_cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelDialog.dismiss();
			}
		});
		final EditText reason = (EditText) view.findViewById(R.id.order_refund_reason);
		Button submit = (Button) view.findViewById(R.id.order_refund_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// saveDo runs before dismiss and receives the text exactly as typed. An empty
				// field reaches it as an empty string, because no check is made here.
				saveDo(reason.getText().toString());
				cancelDialog.dismiss();
			}
		});
		Window window = cancelDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(view);
		cancelDialog.setCanceledOnTouchOutside(true);// 设置该控件点击屏幕屏幕dialog消失
	}
	public abstract void saveDo(String reason);
}
