/*
 * Logs each message through dornerix.Logger and, when enabled and a log file stream is open, also
 * appends it to a UTF-8 file. openLogFile must run before any file output: it closes any earlier
 * stream, lets open pick a file (the given one or a default on mounted external storage), and
 * opens an appending buffered stream. All state is static and shared, and a level threshold drops
 * low-priority messages from both outputs.
 */
package dornerix.android;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import dornerix.IOHelper;

public class Logger {
    /**
     * The buffer holds 100 KB (102400 bytes), but write flushes after every message, so it never
     * fills up.
     */
    private static final int BUFFER_SIZE = 102400;
    private static BufferedOutputStream stream;
    private static File logFile;
    private static SimpleDateFormat dateFormat;
    /**
     * Uses android.util.Log priorities: 3 debug, 4 info, 5 warn, 6 error, 7 assert. A message
     * whose priority is below this value is dropped entirely, for example every debug call while
     * the level is 4.
     */
    private static int level;
    private static boolean enabled;

    /**
     * Does nothing while a stream is open. An existing regular file is adopted through setLogFile.
     * Otherwise, and only if no log file has been chosen yet, the default file is created when
     * external storage is mounted.
     */
    public static void open(File file) {
        if (stream == null)
            if (file != null && file.isFile())
                setLogFile(file);
            else
            if (logFile == null)
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    dornerix.Logger.error("Can't create logger file. There is no media mounted!");
                } else {
                    createLogFile();
                    // Only the default-file path sets the time zone of the shared date format.
                    initDateFormat();
                }
    }

    public static void debug(String message) {
        if (level <= 3) {
            // enabled controls only the file output; the call to dornerix.Logger below runs either
            // way.
            if (enabled)
                write(3, dornerix.Logger.getDebugInfo().toString(), message);
            dornerix.Logger.debug(message);
        }
    }

    public static void debug(String tag, String message) {
        if (level <= 3) {
            if (enabled)
                write(3, tag, message);
            dornerix.Logger.debug(message);
        }
    }

    public static void error(String message) {
        if (level <= 6) {
            if (enabled)
                write(6, dornerix.Logger.getDebugInfo().toString(), message);
            dornerix.Logger.error(message);
        }
    }

    public static void error(String tag, String message) {
        if (level <= 6) {
            if (enabled)
                write(6, tag, message);
            dornerix.Logger.error(message);
        }
    }

    public static void error(String tag, Throwable ex) {
        if (level <= 6) {
            if (enabled)
                write(6, tag, Log.getStackTraceString(ex));
            dornerix.Logger.error(ex);
        }
    }

    public static void error(Throwable t) {
        if (level <= 6) {
            if (enabled)
                write(6, dornerix.Logger.getDebugInfo().toString(), Log.getStackTraceString(t));
            dornerix.Logger.error(t);
        }
    }

    public static int getLevel() {
        return level;
    }

    public static File getLogFile() {
        return logFile;
    }

    public static void info(String message) {
        if (level <= 4) {
            if (enabled)
                write(4, dornerix.Logger.getDebugInfo().toString(), message);
            dornerix.Logger.info(message);
        }
    }

    public static void info(String tag, String message) {
        if (level <= 4) {
            if (enabled)
                write(4, tag, message);
            dornerix.Logger.info(message);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setLevel(int level) {
        // Values outside 3 to 7 are ignored and the current level is kept.
        if (level <= 7 && level >= 3)
            Logger.level = level;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Returns false when no log file could be chosen, for example because external storage is not
     * mounted and no earlier file exists. Opening in append mode keeps the earlier contents of the
     * file.
     */
    public static boolean openLogFile() {
        boolean success = true;
        try {
            // The stream must be closed first, because open ignores every call while a stream is
            // still set.
            closeLogFile();
            open(null);
            if (logFile == null)
                return false;
            stream = new BufferedOutputStream(new FileOutputStream(logFile, true),
                    BUFFER_SIZE);
        } catch (FileNotFoundException e) {
            dornerix.Logger.error("Can't open logger file \"" + logFile.getAbsolutePath() + "\"!");
            dornerix.Logger.error(e);
            success = false;
        }
        return success;
    }

    public static void warn(String message) {
        if (level <= 5) {
            if (enabled)
                write(5, dornerix.Logger.getDebugInfo().toString(), message);
            dornerix.Logger.warn(message);
        }
    }

    public static void warn(String tag, String message) {
        if (level <= 5) {
            if (enabled)
                write(5, tag, message);
            dornerix.Logger.warn(message);
        }
    }

    /**
     * The stream is cleared in the finally block, so even a failed close lets a later openLogFile
     * open a new stream.
     */
    public static void closeLogFile() {
        if (stream != null) {
            try {
                stream.flush();
                stream.close();
            } catch (IOException e) {
                dornerix.Logger.error("Can't close logger file \"" + logFile.getAbsolutePath() + "\"!");
                dornerix.Logger.error(e);
            } finally {
                stream = null;
            }
        }
    }

    /**
     * If there is no current file, or it has disappeared, the given file is adopted and created if
     * needed. If both files exist, IOHelper.copy and IOHelper.delete are applied and the new file
     * becomes current; a copy failure keeps the old file in use. Otherwise the current file is
     * renamed through IOHelper.renameTo.
     */
    private static void setLogFile(File file) {
        if (logFile == null || !logFile.exists()) {
            logFile = file;
            if (!logFile.exists())
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    dornerix.Logger.error("Can't create logger file \"" + logFile.getAbsolutePath() + "\"!");
                    dornerix.Logger.error(e);
                }
        } else if (file.exists()) {
            try {
                IOHelper.copy(logFile, file);
                IOHelper.delete(logFile);
                logFile = file;
            } catch (IOException e) {
                dornerix.Logger.error("Can't copy \"" + logFile.getAbsolutePath() + "\" to \"" + file.getAbsolutePath() + "\"!");
                dornerix.Logger.error(e);
            }
        } else {
            IOHelper.renameTo(logFile, file);
        }
    }

    private static void createLogFile() {
        // The default file always has this fixed name in the root of external storage.
        logFile = new File(Environment.getExternalStorageDirectory(), "logger_utf8.txt");
        try {
            logFile.createNewFile();
        } catch (IOException e) {
            dornerix.Logger.error("Can't create logger file \"" + logFile.getAbsolutePath() + "\"!");
            dornerix.Logger.error(e);
        }
    }

    private static void initDateFormat() {
        // Time stamps in the file use the "CST" time zone.
        TimeZone tz = TimeZone.getTimeZone("CST");
        dateFormat.setTimeZone(tz);
    }

    /**
     * Worked example: level 4, tag "Net", message "ok" at 09:15:02.123 give the line
     * "I/Net(09:15:02.123): ok". Level 7 has no case of its own and gets "UNKNOWN LEVEL/".
     */
    private static void write(int level, String tag, String message) {
        if (stream == null)
            return; // no logger file opened: the message goes to the log only
        try {
            final StringBuilder builder = new StringBuilder();
            switch (level) {
                case Log.INFO:
                    builder.append("I/");
                    break;
                case Log.WARN:
                    builder.append("W/");
                    break;
                case Log.ERROR:
                    builder.append("E/");
                    break;
                case Log.DEBUG:
                    builder.append("D/");
                    break;
                default:
                    builder.append("UNKNOWN LEVEL/");
            }

            builder.append(tag)
                    .append("(")
                    .append(dateFormat.format(new Date()))
                    .append("): ")
                    .append(message)
                    .append("\n");

            stream.write(builder.toString().getBytes("UTF-8"));
            // Flushing each message keeps the file current; without it, lines would wait in the
            // 100 KB buffer until closeLogFile runs.
            stream.flush();
        } catch (FileNotFoundException e) {
            dornerix.Logger.error("Can't find \"" + logFile.getAbsolutePath() + "\"!");
            dornerix.Logger.error(e);
        } catch (UnsupportedEncodingException e) {
            dornerix.Logger.error("Can't write UTF-8 character to \"" + logFile.getAbsolutePath() + "\"!");
            dornerix.Logger.error(e);
        } catch (IOException e) {
            dornerix.Logger.error("I/O error when writting to logger file!");
            dornerix.Logger.error(e);
        }
    }

    static {
        // The formatter is created here because initDateFormat only sets its time zone. With level
        // 3 every priority passes the threshold by default.
        dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        enabled = true;
        level = 3;

    }
}
