/*
 * Stand-in for the device vendor's framework logging class, which no package registry serves.
 * Only the member that PhoneUtils calls is here; it hands the message on to android.util.Log.
 */
package android.util.secutil;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
