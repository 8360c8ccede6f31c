/*
 * Builds, without showing, a dialog of six portrait images from which the user picks one and
 * confirms. Each image tap swaps the drawables of all six images so only the tapped one looks
 * selected, and stores a code from 2 to 7 in the static headPortraitIndex. Confirm closes the
 * dialog. For a code in range it then shows a progress message and posts an "updateHeadPortrait"
 * event on EventBus; otherwise it asks the user to pick a portrait.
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
import android.widget.ImageView;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

public class HeadPortraitSelectDialog {
	/**
	 * Static, so every dialog instance shares it. 0 means nothing is chosen. No shown code resets
	 * it, so a code picked in an earlier dialog still counts at the next confirm.
	 */
	public static int headPortraitIndex = 0;
	public static AlertDialog showAlertDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// The layout must hold the six image IDs and both button IDs. A missing view gives null,
		// and the setOnClickListener call on it throws NullPointerException.
		final View menuView = mInflater.inflate(R.layout.tou_dialog, null);
		final AlertDialog menuDialog = new AlertDialog.Builder(context)
				.create();
		final Window mWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Attaches the inflated view with 1 pixel of spacing on each side.
		menuDialog.setView(menuView, 1, 1, 1, 1);
		menuDialog.onWindowAttributesChanged(lp);
		
		// The menu key closes the dialog. Returning false leaves the key unconsumed, so normal key
		// handling still runs.
		menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	        @Override
	        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            if(keyCode==KeyEvent.KEYCODE_MENU){
	                dialog.dismiss();
	            }
	            return false;
	        }
		
		 });
		
		final ImageView imgitem1 = (ImageView) menuView.findViewById(R.id.imgitem10);
		final ImageView imgitem2 = (ImageView) menuView.findViewById(R.id.imgitem20);
		final ImageView imgitem3 = (ImageView) menuView.findViewById(R.id.imgitem30);
		final ImageView imgitem4 = (ImageView) menuView.findViewById(R.id.imgitem40);
		final ImageView imgitem5 = (ImageView) menuView.findViewById(R.id.imgitem50);
		final ImageView imgitem6 = (ImageView) menuView.findViewById(R.id.imgitem60);
		// The code stored is one more than the image's position. Tapping the first image gives 2,
		// and tapping the sixth gives 7.
		imgitem1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each handler also resets the other five images to their unselected drawables, so
				// after any tap only one image shows as selected.
				imgitem1.setImageResource(R.drawable.man11);
				imgitem2.setImageResource(R.drawable.man02);
				imgitem3.setImageResource(R.drawable.man03);
				imgitem4.setImageResource(R.drawable.man04);
				imgitem5.setImageResource(R.drawable.man05);
				imgitem6.setImageResource(R.drawable.man06);
				headPortraitIndex = 2;
			}
		});
		imgitem2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgitem1.setImageResource(R.drawable.man011);
				imgitem2.setImageResource(R.drawable.man2);
				imgitem3.setImageResource(R.drawable.man03);
				imgitem4.setImageResource(R.drawable.man04);
				imgitem5.setImageResource(R.drawable.man05);
				imgitem6.setImageResource(R.drawable.man06);
				headPortraitIndex = 3;
			}
		});
		imgitem3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgitem1.setImageResource(R.drawable.man011);
				imgitem2.setImageResource(R.drawable.man02);
				imgitem3.setImageResource(R.drawable.man3);
				imgitem4.setImageResource(R.drawable.man04);
				imgitem5.setImageResource(R.drawable.man05);
				imgitem6.setImageResource(R.drawable.man06);
				headPortraitIndex = 4;
			}
		});
		imgitem4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgitem1.setImageResource(R.drawable.man011);
				imgitem2.setImageResource(R.drawable.man02);
				imgitem3.setImageResource(R.drawable.man03);
				imgitem4.setImageResource(R.drawable.man4);
				imgitem5.setImageResource(R.drawable.man05);
				imgitem6.setImageResource(R.drawable.man06);
				headPortraitIndex = 5;
			}
		});
		imgitem5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgitem1.setImageResource(R.drawable.man011);
				imgitem2.setImageResource(R.drawable.man02);
				imgitem3.setImageResource(R.drawable.man03);
				imgitem4.setImageResource(R.drawable.man04);
				imgitem5.setImageResource(R.drawable.man5);
				imgitem6.setImageResource(R.drawable.man06);
				headPortraitIndex = 6;
			}
		});
		imgitem6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgitem1.setImageResource(R.drawable.man011);
				imgitem2.setImageResource(R.drawable.man02);
				imgitem3.setImageResource(R.drawable.man03);
				imgitem4.setImageResource(R.drawable.man04);
				imgitem5.setImageResource(R.drawable.man05);
				imgitem6.setImageResource(R.drawable.man6);
				headPortraitIndex = 7;
			}
		});
		
		Button saveview = (Button) menuView.findViewById(R.id.tou_confirm);
		saveview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuDialog.dismiss();
				
				// The dialog is already closed at this point. For example, if the fourth image was
				// tapped the code is 5, which passes, but the initial 0 leads to the prompt and
				// the user has to reopen the dialog.
				if((headPortraitIndex>=2)&&(headPortraitIndex<=7)){
					
				System.out.println("headindex1--"+headPortraitIndex);
				GlobalBill.displayProgressMessage("正在修改手机用户头像", "请稍等！");
				// The event carries only its string. The chosen code stays in headPortraitIndex.
				EventBus.getDefault().post(new FirstEvent("updateHeadPortrait"));
				}
				else
					
					{
						GlobalBill.displayPromptMessage("请选择头像");
					}

				
			}
		});
		
		
		Button cancelview = (Button) menuView.findViewById(R.id.tou_cancel);
		cancelview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Cancel only closes the dialog. headPortraitIndex keeps whatever was tapped.
				menuDialog.dismiss();

				
			}
		});
		
		
		// Adds a fixed window flag and returns the dialog unshown. The caller must call show().
		menuDialog.getWindow()  
        .addFlags(33554432);
		return  menuDialog;
		
	
	}
}
