/*
 * Handles the update-check response for its checker. For manual checks, onStart shows a loading
 * dialog and onFinish hides it. onSuccess parses the JSON into the checker's fields and compares
 * packed version codes. It then shows either the update dialog or, for a manual check, a toast
 * saying nothing is newer. onFailure shows the response content as a toast.
 */
package com.ixsara.deayouonline.util;

import com.ixsara.deayouonline.net.AsyncResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateResponseHandler extends AsyncResponseHandler {
    final UpdateChecker owner;

    UpdateResponseHandler(UpdateChecker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(int status,Header[] headers, String content) {
        JSONObject obj;
        try {
            obj = new JSONObject(content);
            owner.newVersion=obj.getString("app_version");
            owner.newVersionCode=versionCode(owner.newVersion);
            owner.downloadUrl=obj.getString("fileurl");
            owner.fileSize=obj.getInt("filesize_kb");
            owner.releaseNotes=obj.getString("description");
            // The installed version name goes through the same packing, so the two codes compare
            // like for like.
            owner.currentVersionCode=versionCode(owner.getVersionName(owner.context));
            // For example, server 1.10.0 gives 1010000 and installed 1.9.5 gives 1009005, so the
            // dialog shows.
            if(owner.newVersionCode>owner.currentVersionCode){
                // 发现新版本
                owner.showUpdateDialog();
            }else if(owner.manual){
                // 当前已是最新版本
                ToastUtil.showShort("\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c\uff01");
            }
        } catch (JSONException | NumberFormatException e) {
            // 版本号不是纯数字时按无新版本处理
            e.printStackTrace();
        }
        super.onSuccess(status,headers,content);
    }

    /** "1.2.3" gives 1002003: major, minor and patch weigh 1000 apart, a missing part counts 0. */
    static int versionCode(String versionName) {
        String[] parts=(versionName+".0.0").split("\\.");
        return Integer.parseInt(parts[0])*1000000+Integer.parseInt(parts[1])*1000+Integer.parseInt(parts[2]);
    }

    @Override
    public void onFinish(String content) {
        // progressDialog exists only for manual checks, because onStart creates it only then.
        if(owner.manual){
            owner.progressDialog.dismiss();
        }
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showShort(content);
        super.onFailure(error, content);
    }

    @Override
    public void onStart(String content) {
        // 手动检查则显示loading
        if(owner.manual){
            // The same dialog is reused across repeated manual checks on one checker.
            if(owner.progressDialog==null){
                owner.progressDialog=LoadingDialog.create(owner.context);
            }
            owner.progressDialog.show();
        }
    }
}
