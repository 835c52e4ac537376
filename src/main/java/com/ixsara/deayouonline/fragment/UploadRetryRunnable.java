package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;

import java.util.HashMap;

class UploadRetryRunnable implements Runnable
{
    final AvatarUploadTask task;

    UploadRetryRunnable(AvatarUploadTask failedTask)
    {
        task = failedTask;
    }

    // Retries the upload up to three times before giving up
    @Override
    public void run()
    {
        // retryCount is kept on the fragment across tasks. Once three retries are spent, it
        // resets to 0 and a toast is shown, so a later failure starts a fresh round of three.
        if (task.settingFragment.retryCount < 3)
        {
            SettingFragment fragment = task.settingFragment;
            fragment.retryCount = fragment.retryCount + 1;
            HashMap params = new HashMap();
            params.put("name", "uploadedfile");
            params.put("ixsara_key", "YOUR_IXSARA_KEY");
            // The new task always uploads tempImageFile with uploadType 1, whatever the failed
            // task carried.
            params.put("user_id", UserSession.getInstance().getUserId(task.settingFragment.getActivity()));
            params.put("code", "approve");
            params.put("type", "add");
            (new AvatarUploadTask(task.settingFragment, params, task.settingFragment.tempImageFile, 1)).execute(new Object[0]);
        } else
        {
            task.settingFragment.retryCount = 0;
            ToastUtil.showShort("\u56FE\u7247\u4E0A\u4F20\u5931\u8D25\uFF01");
        }
    }
}
