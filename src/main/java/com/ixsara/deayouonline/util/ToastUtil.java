/*
 * Shows centered toasts through one shared Toast object. It is created on first use from the
 * application context and reused afterward, so a new message replaces the one on screen instead of
 * queuing behind it. The int overload resolves a string resource first. showLong and the String
 * overload of showShort also reset the duration.
 */
package com.ixsara.deayouonline.util;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showShort(int msg) {
        // Nothing is shown while AppContext.get() returns null.
        if(AppContext.get()!=null){
            if (toast == null) {
                toast = Toast.makeText(AppContext.get(), getText(msg),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                // The duration is not reset here, so after showLong this message also shows for
                // the long time.
                toast.setText(getText(msg));
                toast.show();
            }
        }
    }

    public static void showShort(String msg) {
        if(AppContext.get()!=null){
            if (toast == null) {
                toast = Toast
                        .makeText(AppContext.get(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        }
    }

    private static CharSequence getText(int msg) {
        return AppContext.get().getResources().getString(msg);
    }

    public static void showLong(String msg) {
        // Reuses the same toast, so a long message overwrites any short one still showing.
        if (toast == null) {
            toast = Toast.makeText(AppContext.get(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(msg);
            toast.show();
        }
    }
}
