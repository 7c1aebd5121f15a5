/*
 * Regular-expression checks for the shape of a Chinese mobile number, for alphanumeric codes, and
 * for two link shapes found after fixed path markers. Also masks a phone number and puts spaces
 * around URLs in text. Each pattern is compiled anew on every call.
 */
package com.zennetia.s22.util.base;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileValidUtil {

    //验证中国的手机号是否合法
    public static boolean isChinaPhoneLegal(String str) {
        // Accepts exactly 11 digits starting with 13 to 19, such as 13812345678; a null str
        // throws.
        Pattern p = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //验证邀请码
    public static boolean isInvitePswLegal(String str) {
        // matches tests the whole string, so it must be one or more ASCII letters or digits and
        // nothing else; an empty string fails.
        Pattern p = Pattern.compile("^[0-9A-Za-z]+");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //短链接判断
    public static boolean isSuitableYMX(String txt) {
        String[] resultStr;
        // Tests only the part after the first 'v/', which must be 6 to 20 letters or digits with
        // nothing after. 'x.cn/v/Ab12Cd' passes, while 'x.cn/v/Ab12Cd?x=1' fails.
        if (txt.contains("v/")) {
            resultStr = txt.split("v/");
            // A trailing 'v/' with nothing after it leaves one piece once split drops trailing
            // empty strings, so it returns false.
            if (resultStr.length < 2) {
                return false;
            }
            Log.d("MediaText", "txt 0= " + resultStr[0]);
            Log.d("MediaText", "txt 1= " + resultStr[1]);
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}");
            Matcher matcher = pattern.matcher(resultStr[1]);
            return matcher.matches();
        } else {
            return false;
        }
    }

    //地址二维码
    public static boolean isSuitableInviteNew(String txt) {
        String[] resultStr;
        if (txt.contains("/hzs/")) {
            // The code is the text between 'hzs/' and the last '?', and it must be 8 to 25 letters
            // or digits. For example, 'a.cn/hzs/abcd1234?x' yields 'abcd1234'; without a '?' the
            // result is false.
            resultStr = txt.split("hzs/");
            if (resultStr.length > 1 && !TextUtils.isEmpty(resultStr[1]) && resultStr[1].contains("?")) {
                String talkStr = resultStr[1].substring(0, resultStr[1].lastIndexOf("?"));
                Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{8,25}");
                Matcher matcher = pattern.matcher(talkStr);
                return matcher.matches();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //手机号码显示部分号码****
    public static String showPartPhone(String phone) {
        // Keeps the first 3 characters and everything from index 7 on, so 13812345678 becomes
        // 138****5678. Input shorter than 7 characters throws StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 描述：地址之间加入空格
     *
     * @param res 要处理的内容
     * @return 处理后的内容
     */
    public static String addSpaceUrl(String res) {
        if (res.contains("http")) {
            String[] arrStr = res.split("http");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arrStr.length; i++) {
                String get = arrStr[i];
                if (i > 0) {
                    sb.append("http");
                }
                sb.append(get);
                if (!get.endsWith(" ")) {
                    sb.append(" ");
                }
            }
            return sb.toString().trim();
        } else {
            return res;
        }
    }

}
