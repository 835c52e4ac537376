/*
 * Builds a loading dialog from a fixed style and layout, and keeps the last one built in a static
 * field so later message updates reach it.
 */
package com.ixsara.deayouonline.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixsara.ningchuangcaifu.R;

public class LoadingDialog extends Dialog{

    public static LoadingDialog current=null;

    public LoadingDialog(Context context,int theme){
        super(context, theme);
    }

    public static LoadingDialog create(Context context){
        current=new LoadingDialog(context, R.style.CustomProgressDialog);
        current.setContentView(R.layout.progress_layout);
        return current;
    }

    public void setMessage(String strMessage){
        // Looks the text view up on the static current dialog, not on this instance, so after a
        // later create the text goes to the newest dialog.
        TextView progressTextView=(TextView) current.findViewById(R.id.text_progress);
        if(progressTextView!=null){
            progressTextView.setText(strMessage);
        }
    }

}
