/*
 * Watches the lock store's directory, and when an event names the lock file it recomputes the
 * shared lock-set flag from that file's length.
 */
package com.ixsara.deayouonline.util;

import android.os.FileObserver;
import android.util.Log;

class LockFileObserver extends FileObserver{
    final LockPatternStore store;

    public LockFileObserver(LockPatternStore store,String path,int mask){
        super(path, mask);
        this.store=store;
    }

    @Override
    public void onEvent(int event, String path){
        Log.d("LockPatternUtils", "file path"+path);
        // FileObserver passes the name relative to the watched directory, so it is compared
        // against the bare file name.
        if(store.lockFileName.equals(path)){
            Log.d("LockPatternUtils", "lock pattern file changed");
            store.lockSet.set(store.lockFile.length()>0);
        }
    }

}
