/*
 * Shows a titled alert at once with one button whose press calls the given callback and ignores
 * its returned int. The callback must not be null when the button is pressed.
 */
package com.selvinex.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class AllertDialog 
	{
		public static void showMessageDialog(Context context, String title,String message, final IAllertDialogClick allertDialog)
		{
			android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(context);		
			ad.create();
			ad.setTitle(title);
			ad.setMessage(message);
			ad.setNegativeButton("确定",	new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					allertDialog.OnClick();					
				}
			});
			ad.show();	
		}
	}
