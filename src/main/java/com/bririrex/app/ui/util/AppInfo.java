/*
 * Holds one launchable share or view target and orders targets by priority, higher first, for
 * Collections.sort.
 */
package com.bririrex.app.ui.util;

import android.graphics.drawable.Drawable;

/**分享－查看相关信息　model*/
public class AppInfo  implements Comparable /*自定义应用排序规则*/  
{
    public String packageName;  
    public String activityName;// 表示应用启动的Activity类名   
    public String showName;// 表示应用显示名字  
    public Drawable icon;// 表示应用的图标 
    public int priority = -1;//优先级（数值越大，优先级越高）
    
    /**比较优先级*/  
    public int compareByPriority(AppInfo priority) {  
        // Reversed comparison: priority 999 against 899 returns -1, so the 999 entry sorts ahead;
        // equal priorities return 0 and keep their input order under the stable Collections.sort.
        int result = 0;  
        //优先级越高，在列表中排名越靠前  
        if (this.priority > priority.priority) {//优先级更大，排列在前面  
            result = -1;  
        } else if (this.priority < priority.priority) {  
            result = 1;  
        }  
        return result;  
    }  
    //继承Comparable实现的接口方法
    @Override  
    public int compareTo(Object another) {  
        // Throws ClassCastException for anything that is not an AppInfo.
        return compareByPriority((AppInfo) another);  
    }  
  
    @Override
    public String toString() {
        return "AppInfo [appPkgName=" + packageName
                + ", appLauncherClassName=" + activityName + ", appShowName="
                + showName + ", appShowIcon=" + icon + "]";
    }
}
