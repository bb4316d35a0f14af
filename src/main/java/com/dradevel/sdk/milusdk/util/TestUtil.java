package com.dradevel.sdk.milusdk.util;

import android.text.TextUtils;

/**
 * Masks the verified real name and id card number for read-only display.
 */
public class TestUtil {

    /**
     * Keeps the first character, and the last one for names of 3 or more characters:
     * "张三" becomes "张*", "欧阳娜娜" becomes "欧**娜".
     */
    public static String checkNameLength(String realName) {
        // null, "" and one-character names are returned unchanged.
        if (TextUtils.isEmpty(realName) || realName.length() < 2) {
            return realName;
        }
        if (realName.length() == 2) {
            return realName.charAt(0) + "*";
        }
        // A 3-character name keeps both ends around one star: "ABC" becomes "A*C".
        return realName.charAt(0) + stars(realName.length() - 2) + realName.charAt(realName.length() - 1);
    }

    /**
     * Keeps the first 4 and last 4 characters: "110101199001011234" becomes "1101**********1234".
     */
    public static String hideId(String idCard) {
        // At 8 characters or fewer nothing would be hidden, so the text is returned unchanged.
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + stars(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
