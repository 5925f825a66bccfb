/*
 * Turns the widget's typed text into platform intents. sendSMS opens a message composer after
 * makeNumber strips formatting, and dialButtonPressed starts a privileged call intent tagged with
 * an origin extra. isIs683OtaSpDialStr, with extractSelCodeFromOtaSpNum, recognises "*228" dial
 * strings. All methods are static and keep no state.
 */
package com.sec.widgetapp.dialerwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.secutil.Log;

public class PhoneUtils {

    /**
     * An empty number still opens the composer with an empty sms: recipient. Both branches add
     * FLAG_ACTIVITY_NEW_TASK, which starting an activity from a receiver's context requires.
     */
    public static void sendSMS(String number, Context context) {
        Uri uri = null;
        if (number.length() != 0) {
            uri = Uri.fromParts("sms", makeNumber(number), null);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            uri = Uri.fromParts("sms", "", null);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Removes every '-', space, ')' and '(' and then trims; each replace already removes all
     * occurrences, so each loop body runs at most once. Example: "(555) 123-4567" becomes
     * "5551234567".
     */
    private static String makeNumber(String number) {
        String ret = number;
        while (ret.indexOf('-') != -1) {
            ret = ret.replace("-", "");
        }
        while (ret.indexOf(' ') != -1) {
            ret = ret.replace(" ", "");
        }
        while (ret.indexOf(')') != -1) {
            ret = ret.replace(")", "");
        }
        while (ret.indexOf('(') != -1) {
            ret = ret.replace("(", "");
        }

        return ret.trim();
    }

    private static Intent newDialNumberIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL_PRIVILEGED, Uri.fromParts("tel", number, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void dialButtonPressed(String number, Context context) {

        Intent intentDial = newDialNumberIntent(number);

        intentDial.putExtra("com.android.phone.CALL_ORIGIN", "com.sec.widgetapp.dialerwidget.PhoneUtils");
        context.startActivity(intentDial);

    }

    /**
     * @param dialStr
     *            : phone number string
     * @return : Return true if the dial string is a valid ota sp number.
     *         return false if it is not a valid ota sp number.
     */
    static public boolean isIs683OtaSpDialStr(String dialStr) {
        boolean isOtaspDialString = false;
        int dialStrLen = dialStr.length();

        // Length 4 accepts only "*228". At length 6 the code parsed by extractSelCodeFromOtaSpNum
        // must fall in 0–7 or 80–99: "*22805" gives 5 and true, "*22850" gives 50 and false. Any
        // other length returns false.
        if (dialStrLen == 4) {
            if (dialStr.equals("*228")) {
                isOtaspDialString = true;
            }
        } else if (dialStrLen == 6) {

            int sysSelCodeInt;
            sysSelCodeInt = extractSelCodeFromOtaSpNum(dialStr);

            if (sysSelCodeInt >= 0 && sysSelCodeInt <= 7) {
                isOtaspDialString = true;
            } else if (80 <= sysSelCodeInt && sysSelCodeInt <= 99) {
                isOtaspDialString = true;
            }
        }

        return isOtaspDialString;

    }

    static private int extractSelCodeFromOtaSpNum(String dialStr) {
        int dialStrLen = dialStr.length();
        int sysSelCodeInt = -1;
        // Returns -1 unless the string has six characters starting with "*228"; non-numeric
        // trailing characters such as "*228#1" also give -1 through the caught
        // NumberFormatException.
        if (dialStr.regionMatches(0, "*228", 0, 4) && dialStrLen == 6) {
            try {
                sysSelCodeInt = Integer.parseInt(dialStr.substring(4, 6));
            } catch (NumberFormatException ex) {
                Log.d(TAG, "NumberFormatException occured. Number string is returning -1 ");
                sysSelCodeInt = -1;
            }
        }
        return sysSelCodeInt;
    }

    private static final String TAG = "PhoneUtils";
}
