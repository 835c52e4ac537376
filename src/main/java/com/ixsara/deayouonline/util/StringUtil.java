/*
 * Text helpers that apply an absolute size to one span of text and test for null or
 * whitespace-only strings.
 */
package com.ixsara.deayouonline.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class StringUtil {
	private static final char base64Chars[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	public static SpannableString createSizedText(String text, final int start, final int end, int size) {
		SpannableString txt=new SpannableString(text);
		// With EXCLUSIVE_INCLUSIVE, text inserted at end takes the size and text inserted at start
		// does not.
		txt.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return txt;
	}

	public static boolean isBlank(String str) {
		// Null and whitespace-only strings both give true, while " a " gives false.
		if(str!=null&&str.trim().equals("")){
			return true;
		}else{
			return null==str;
		}
	}
}
