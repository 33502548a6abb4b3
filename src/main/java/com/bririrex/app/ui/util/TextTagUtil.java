/*
 * Wraps text in double brackets as a tag and tests whether a string has text outside such tags.
 */
package com.bririrex.app.ui.util;

import android.text.SpannableString;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTagUtil {
    
    public static String wrapTag(String str){
        return "[["+str+"]]";
    }
    
    public static SpannableString wrapSpannable(String str){
        return new SpannableString(wrapTag(str));
    }
    
    public static boolean hasVisibleText(String text){
        if(StringUtils.isEmpty(text))
            return false;
        // Removes every tag of one or more ASCII letters or digits: "[[a1]]hi" leaves "hi", true,
        // while "[[a1]][[b]]" leaves nothing, false.
        Pattern pattern = Pattern.compile("\\[\\[[a-zA-Z0-9]+\\]\\]");
        Matcher matcher = pattern.matcher(text);
        text = matcher.replaceAll("");
        return  text.length() > 0;
    }
}
