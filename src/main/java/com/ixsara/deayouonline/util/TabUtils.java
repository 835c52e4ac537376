/*
 * Stores and rebuilds the user's chosen tab list. The list is saved in preferences under
 * LabelTitle as comma-joined TabType ordinals, encrypted to hex with a fixed key. When nothing is
 * stored, initDefaultTabs writes the six default ordinals. loadTabs decrypts the value, splits it
 * and turns each ordinal back into a FunctionItem through buildTabItem. loadMissingTabs returns
 * the default tabs whose ordinals are absent from the stored list. Errors are caught and printed,
 * which can leave an empty or partial list.
 */
package com.ixsara.deayouonline.util;

import android.app.Activity;
import android.content.Context;

import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.deayouonline.model.TabType;
import com.ixsara.deayouonline.security.AesCrypto;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

@SuppressWarnings("all")
public class TabUtils{

    /**
     * These values are enum ordinals, so reordering TabType changes what the stored strings mean.
     */
    public static int []defaultTabOrdinals={TabType.Investment.ordinal(),TabType.Borrowing.ordinal(),TabType.Withdrawal.ordinal(),TabType.Calculator.ordinal(),TabType.Quota.ordinal(),TabType.Financial.ordinal()};

    public static FunctionItem buildTabItem(TabType type,Activity activity){
        FunctionItem item=new FunctionItem();
        item.setType(type);
        // Each known type gets an icon and a localized title; any other type becomes an invisible
        // item.
        switch (type) {
        case Investment:
            item.setIconRes(R.drawable.investmentbig);
            item.setTitle(activity.getResources().getString(R.string.Label_Investment));
            break;
        case Borrowing:
            item.setIconRes(R.drawable.borrowbig);
            item.setTitle(activity.getResources().getString(R.string.Label_Borrowing));
            break;
        case Withdrawal:
            item.setIconRes(R.drawable.withdrawalsbig);
            item.setTitle(activity.getResources().getString(R.string.Label_Withdrawal));
            break;
        case Calculator:
            item.setIconRes(R.drawable.calculatorbig);
            item.setTitle(activity.getResources().getString(R.string.Label_Calculator));
            break;
        case Quota:
            item.setIconRes(R.drawable.quotabig);
            item.setTitle(activity.getResources().getString(R.string.Label_Quota));
            break;
        case Financial:
            item.setIconRes(R.drawable.financialbig);
            item.setTitle(activity.getResources().getString(R.string.Label_Financial));
            break;
        default:
            item.setVisible(false);
            break;
        }
        return item;
    }

    public static void initDefaultTabs(Activity activity){
        // 如果没有tabs，则先保存默认的一组tab
        String ordinals=PrefsUtil.getString("LabelTitle", activity);
        // Only the blank case is filled in, so an existing value is left alone even if it cannot
        // be decrypted.
        if(StringUtil.isBlank(ordinals)){
            String str="";
            for(int i=0;i<defaultTabOrdinals.length;i++){
                // Joins with commas and no trailing comma; ordinals 0 to 5 would give
                // "0,1,2,3,4,5".
                if(i!=defaultTabOrdinals.length-1){
                    str+=defaultTabOrdinals[i]+",";
                }else{
                    str+=defaultTabOrdinals[i];
                }
            }
            try {
                // Uses the same key that loadTabs and loadMissingTabs decrypt with, and if
                // encryption fails nothing is stored.
                PrefsUtil.putString("LabelTitle", AesCrypto.encryptToHex("YOUR_ENCRYPTION_KEY", str), activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the items' type ordinals in list order, so the saved order becomes the order loadTabs
     * rebuilds.
     */
    public static void saveTabs(ArrayList tabs,Context context){
        try {
            String str="";
            for(int i=0;i<tabs.size();i++){
                if(i!=tabs.size()-1){
                    str+=((FunctionItem) tabs.get(i)).getType().ordinal()+",";
                }else{
                    str+=((FunctionItem) tabs.get(i)).getType().ordinal();
                }
            }
            PrefsUtil.putString("LabelTitle", AesCrypto.encryptToHex("YOUR_ENCRYPTION_KEY", str), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从配置文件中解析出用户收藏的tabs
     * tabs的类型可以参考model.TabType
     */
    public static ArrayList loadTabs(Activity activity) {
        ArrayList tabs=new ArrayList();
        try {
            String ordinals=PrefsUtil.getString("LabelTitle", activity);
            // If decryption or parsing fails partway, the items built so far are still returned.
            ordinals=AesCrypto.decryptFromHex("YOUR_ENCRYPTION_KEY", ordinals);
            String[] array=ordinals.split(",");
            for(int i=0;i<array.length;i++){
                // An ordinal outside TabType's range throws and ends the loop, keeping the earlier
                // items.
                tabs.add(buildTabItem(TabType.values()[Integer.valueOf(array[i])], activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabs;
    }

    /**
     * 获取未收藏的tabs
     * @return 返回未收藏的tabs
     */
    public static ArrayList loadMissingTabs(Activity activity) {
        ArrayList tabs=new ArrayList();
        try {
            String ordinals=PrefsUtil.getString("LabelTitle", activity);
            ordinals=AesCrypto.decryptFromHex("YOUR_ENCRYPTION_KEY", ordinals);
            String[] array=ordinals.split(",");

            ArrayList missingids=new ArrayList();
            for(int i=0;i<defaultTabOrdinals.length;i++){
                boolean flag=false;
                for(int j=0;j<array.length;j++){
                    // The Integer is unboxed for the == test, so this compares numbers, not
                    // references.
                    if(defaultTabOrdinals[i]==Integer.valueOf(array[j])){
                        flag=true;
                    }
                }
                // A default ordinal counts as missing only when no stored entry equals it; stored
                // ordinals that are not defaults never appear here.
                if(!flag){
                    missingids.add(defaultTabOrdinals[i]);
                }
            }

            array=ordinals.split(",");
            for(int i=0;i<missingids.size();i++){
                // Missing tabs come out in default order, not in stored order.
                tabs.add(buildTabItem(TabType.values()[(Integer) missingids.get(i)], activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabs;
    }

}
