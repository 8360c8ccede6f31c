/*
 * Static helpers that build Android alert dialogs and route button presses to callback interfaces.
 * The three showMessageDialogWithLayout methods inflate a layout given by the caller, find the
 * title, message and button views by the given IDs, fill in their texts and return the dialog
 * unshown. showMessageDialog and showMessageDialog3 use the builder's standard title, message and
 * buttons and show the dialog at once. In the layout versions the menu key closes the dialog, and
 * the cancel and return buttons close it before calling back, while confirm leaves it open.
 */
package com.selvinex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog {
	/**
	 * Three-button layout dialog. Every ID must match a view in the inflated layout, because a
	 * missing view gives null and the following setText throws NullPointerException. The callback
	 * must not be null.
	 */
	public static AlertDialog showMessageDialogWithLayoutButton3(Context context, int inflaterLayoutID,
			final int confirmButtonID, final int cancelButtonID,
			final int returnButtonID, String confirmButtonText,
			String cancelButtonText, String returnButtonText, String title,
			String message, int titleId, int messageId,
			final IMessageDialogClick3 messageDialogClick) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();

		final View menuView = LayoutInflater.from(context).inflate(
				inflaterLayoutID, null);
		final Window mWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The dialog is created before any content is set. The layout is then attached with 1
		// pixel of spacing on each side.
		alertDialog.setView(menuView, 1, 1, 1, 1);
		alertDialog.onWindowAttributesChanged(lp);

		// The menu key closes the dialog. Returning false leaves the key unconsumed.
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}

		});

		final Button confirmButton = (Button) menuView.findViewById(confirmButtonID);
		final Button cancelButton = (Button) menuView.findViewById(cancelButtonID);
		final Button returnButton = (Button) menuView.findViewById(returnButtonID);
		final TextView titleTV = (TextView) menuView.findViewById(titleId);
		final TextView messageTV = (TextView) menuView.findViewById(messageId);
		
		titleTV.setText(title);
		messageTV.setText(message);
		confirmButton.setText(confirmButtonText);
		cancelButton.setText(cancelButtonText);
		returnButton.setText(returnButtonText);
		// Confirm does not close the dialog, so onYes must close it if it should go away.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				

				messageDialogClick.onYes();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The dialog is closed before onNo runs. The return button below follows the same
				// order.
				alertDialog.dismiss();
				messageDialogClick.onNo();
			}
		});

		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				messageDialogClick.onReturn();
			}
		});

		// Adds a fixed window flag and returns the dialog unshown. The caller must call show().
		alertDialog.getWindow().addFlags(
				33554432);

		return alertDialog;

	}

	/**
	 * Same as the three-button version without the return button. Confirm again leaves the dialog
	 * open, and cancel closes it before onNo runs.
	 */
	public static AlertDialog showMessageDialogWithLayoutButton2(Context context, int inflaterLayoutID,
			final int confirmButtonID, final int cancelButtonID,
			String confirmButtonText, String cancelButtonText, String title,
			String message, int titleId, int messageId,
			final IMessageDialogClick messageDialogClick) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();

		final View menuView = LayoutInflater.from(context).inflate(
				inflaterLayoutID, null);
		final Window mWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		alertDialog.setView(menuView, 1, 1, 1, 1);
		alertDialog.onWindowAttributesChanged(lp);

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}

		});

		final Button confirmButton = (Button) menuView.findViewById(confirmButtonID);
		final Button cancelButton = (Button) menuView.findViewById(cancelButtonID);
		final TextView titleTV = (TextView) menuView.findViewById(titleId);
		final TextView messageTV = (TextView) menuView.findViewById(messageId);
		
		titleTV.setText(title);
		messageTV.setText(message);
		
		confirmButton.setText(confirmButtonText);
		cancelButton.setText(cancelButtonText);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				

				messageDialogClick.onYes();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				alertDialog.dismiss();
				messageDialogClick.onNo();
			}
		});


		alertDialog.getWindow().addFlags(
				33554432);

		return alertDialog;

	}
	
	/**
	 * Single-button variant that takes an IAllertDialogClick. No button closes the dialog, so
	 * OnClick or the menu key must close it. It is returned unshown like the others.
	 */
	public static AlertDialog showMessageDialogWithLayoutButton(Context context, int inflaterLayoutID,
			final int confirmButtonID,
			String confirmButtonText,  String title,
			String message, int titleId, int messageId,
			final IAllertDialogClick messageDialogClick) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();

		final View menuView = LayoutInflater.from(context).inflate(
				inflaterLayoutID, null);
		final Window mWindow = alertDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		alertDialog.setView(menuView, 1, 1, 1, 1);
		alertDialog.onWindowAttributesChanged(lp);

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}

		});

		final Button confirmButton = (Button) menuView.findViewById(confirmButtonID);
		final TextView titleTV = (TextView) menuView.findViewById(titleId);
		final TextView messageTV = (TextView) menuView.findViewById(messageId);
		
		titleTV.setText(title);
		messageTV.setText(message);
		
		confirmButton.setText(confirmButtonText);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				

				messageDialogClick.OnClick();
			}
		});


		alertDialog.getWindow().addFlags(
				33554432);

		return alertDialog;

	}

	/**
	 * Standard two-button dialog, shown at once and returned. The positive button runs onNo and
	 * the negative button runs onYes. Builder buttons close the shown dialog after a press.
	 */
	public static AlertDialog showMessageDialog(Context context, String title,
			String message, final IMessageDialogClick messageDialogClick) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				messageDialogClick.onNo();
				alertDialog.dismiss();
			}
		});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						messageDialogClick.onYes();
					}
				});
		// builder.show() creates a new dialog from the settings above, shows it and returns that
		// dialog.
		return builder.show();
	}

	/**
	 * Like showMessageDialog, with a neutral third button that runs onReturn.
	 */
	public static AlertDialog showMessageDialog3(Context context, String title,
			String message, final IMessageDialogClick3 messageDialogClick) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog alertDialog = builder.create();

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				messageDialogClick.onNo();
				alertDialog.dismiss();
			}
		});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						messageDialogClick.onYes();
					}
				});
		// The neutral button calls only onReturn. The builder closes the dialog after the press.
		builder.setNeutralButton("直接返回",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						messageDialogClick.onReturn();
					}
				});
		return builder.show();
	}
}
