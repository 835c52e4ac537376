/*
 * Keeps an unlock pattern as a SHA-1 hash in a file under the app's files directory, and answers
 * whether one is set. The file and observer are static, so only the first instance, or the first
 * after releaseFile, opens them, and later instances reuse them. The lockSet flag is updated after
 * each save and also by the observer when the file changes on disk, so isPatternSet reads a cached
 * value instead of the file. A pattern is a list of cells on a 3x3 grid, and each cell is encoded
 * as one byte, row*3+column.
 */
package com.ixsara.deayouonline.util;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import com.ixsara.deayouonline.view.PatternCell;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockPatternStore {
    /**
     * Shared, thread-safe flag that is true when the lock file has bytes; both saves and the
     * observer's thread write it.
     */
    static final AtomicBoolean lockSet=new AtomicBoolean(false);
    /** 图案至少连接的点数 */
    public static final int LockMinSize=4;
    static File lockFile;
    private static FileObserver observer;
    String lockFileName;

    public LockPatternStore(Context context){
        // Only the first construction, or the first after releaseFile, resolves the file, seeds
        // the flag and starts watching.
        if(lockFile==null){
            String cacheDir=context.getFilesDir().getAbsolutePath();
            lockFileName=UserSession.getInstance().getLockFileName(context);
            lockFile=new File(cacheDir, lockFileName);
            lockSet.set(lockFile.length()>0);
            // The mask covers in-place writes, renames into the directory, creation and deletion,
            // so any way the file is replaced updates the flag.
            observer=new LockFileObserver(this, cacheDir, FileObserver.CLOSE_WRITE|FileObserver.MOVED_TO|FileObserver.CREATE|FileObserver.DELETE);
            observer.startWatching();
        }
    }

    /**
     * 释放图案文件
     */
    public void releaseFile(){
        // Only drops the static reference, so the next constructor resolves the file and starts
        // watching again.
        lockFile=null;
    }

    /**
     * 将图案转化为HASH值
     */
    private static byte[] patternToHash(List pattern){
        if(pattern==null){
            return null;
        }
        int patternSize=pattern.size();
        byte[] res=new byte[patternSize];
        for(int i=0;i<patternSize;i++){
            PatternCell cell=(PatternCell) pattern.get(i);
            // Cell at row 1, column 2 becomes 5, so a four-cell pattern gives four bytes before
            // hashing.
            res[i]=(byte) ((cell.getRow()*3)+cell.getColumn());
        }
        try {
            MessageDigest md=MessageDigest.getInstance("SHA-1");
            return md.digest(res);
        } catch (NoSuchAlgorithmException nsa) {
            // Without SHA-1 the raw cell bytes are returned, so the file then holds the plain
            // sequence.
            return res;
        }
    }

    /**
     * 将图案转化为字符串
     */
    public static String patternToString(List pattern){
        if(pattern==null){
            return "";
        }
        int patternSize=pattern.size();

        byte[] res=new byte[patternSize];
        for(int i=0;i<patternSize;i++){
            PatternCell cell=(PatternCell) pattern.get(i);
            res[i]=(byte) ((cell.getRow()*3)+cell.getColumn());
        }
        // Each byte from 0 to 8 is a control character in the default charset, and stringToPattern
        // turns it back into the same byte.
        return new String(res);
    }

    /**
     * 将图案字符串转换为图案
     */
    public static List stringToPattern(String string){
        // A null string throws here, while patternToString maps null to an empty string.
        List pattern=new ArrayList();
        byte[] bytes=string.getBytes();
        for(int i=0;i<bytes.length;i++){
            byte b=bytes[i];
            // Byte 5 gives row 5/3 = 1 and column 5%3 = 2, which undoes row*3+column.
            pattern.add(PatternCell.of(b/3, b%3));
        }
        return pattern;
    }

    /**
     * 保存图案
     */
    public void savePattern(List pattern){
        byte[] bytes=LockPatternStore.patternToHash(pattern);
        try {
            // Mode rwd writes each content update to the device before the call returns.
            RandomAccessFile raf=new RandomAccessFile(lockFile, "rwd");
            if(pattern==null){
                raf.setLength(0);
            }
            else{
                // Overwrites from the start without truncating; every SHA-1 digest is 20 bytes, so
                // a new hash fully replaces the old one.
                raf.write(bytes, 0, bytes.length);
            }
            raf.close();
            // The flag comes from the file's length rather than from pattern, so it matches what
            // is on disk.
            lockSet.set(lockFile.length()>0);
        } catch (FileNotFoundException fnfe) {
            Log.e("LockPatternUtils", "Unable to save lock pattern to "+lockFile);
        } catch (IOException ioe) {
            Log.e("LockPatternUtils", "Unable to save lock pattern to "+lockFile);
        }
    }

    /**
     * 图案是否已设置
     */
    public boolean isPatternSet(){
        // Reads the cached flag, kept current by saves and the observer, without opening the file.
        return lockSet.get();
    }

    /**
     * 清除图案
     */
    public void clearPattern(){
        // A null pattern makes savePattern truncate the file to zero, which turns the flag off.
        savePattern(null);
    }

    /**
     * 检查图案锁是否匹配
     */
    public boolean checkPattern(List enteredPattern){
        try {

            // Read all the bytes from the file
            RandomAccessFile raf=new RandomAccessFile(lockFile, "r");
            // Reads the whole file into a buffer sized by its length, which is cast to int.
            final byte[] stored=new byte[(int) raf.length()];
            final int got=raf.read(stored, 0, stored.length);
            raf.close();
            // An empty file means no pattern is stored, so any entered pattern is accepted.
            if(got<=0){
                return true;
            }
            // Compare the hash from the file with the entered pattern's hash
            return Arrays.equals(stored, patternToHash(enteredPattern));
        } catch (FileNotFoundException fnfe) {
            // A missing or unreadable file is answered the same way as an empty one.
            return true;
        } catch (IOException ioe) {
            return true;
        }

    }

    /**
     * 清空图案文件
     */
    public void truncateLockFile(){
        byte[] bytes=new byte[0];
        try {
            RandomAccessFile raf=new RandomAccessFile(lockFile, "rwd");
            // Sets the length to zero and clears the flag directly instead of reading the length
            // back.
            raf.setLength(0);
            raf.write(bytes, 0, 0);
            raf.close();
            lockSet.set(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
