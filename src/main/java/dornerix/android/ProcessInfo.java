/*
 * Builds a debug line with the process id, thread id, user id and a 12-hour clock time. It is
 * synchronized because SimpleDateFormat is not thread-safe.
 */
package dornerix.android;

import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProcessInfo {
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss.SSSS");

    public static synchronized String getDebugInfo() {
        return "pid:" + Process.myPid() + " —— " + "tid:" + Process.myTid() + " —— " + "uid:"
                + Process.myUid() + " —— " + "time:" + timeFormat.format(new Date());
    }
}
