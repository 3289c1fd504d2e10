/*
 * Console logger. Messages go to standard output and throwables' stack traces go to standard
 * error, with each line prefixed by "[tag]: ". Every level method first compares the instance's
 * priority with its own level and prints only when that priority is not more severe; wtf skips the
 * check. Trace calls are forwarded to a TraceLogImpl that is given this instance.
 */
package com.sina.debug.impl;

import com.sina.debug.Log;
import com.sina.debug.LogPriority;
import com.sina.debug.LogTag;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 默认日志输出到控制台
 */
public class DefaultLog implements Log {
    /**
     * Starting priority for instances made with the tag-only constructor, shared by all DefaultLog
     * instances. It is read once at construction, so changing it later leaves existing loggers as
     * they are.
     */
    public static LogPriority GLOBLE_PRIORITY = LogPriority.VERBOSE;
    private LogTag tag;
    /**
     * Minimum level printed. A null value makes every level method except wtf throw
     * NullPointerException at compareTo.
     */
    private LogPriority priority;
    private TraceLogImpl traceLogImpl;

    public DefaultLog(LogTag tag, LogPriority priority) {
        this.tag = tag;
        this.priority = priority;
        // The logger passes itself to TraceLogImpl along with the argument 2, and every trace
        // method below only forwards to that object.
        traceLogImpl = new TraceLogImpl(this, 2);
    }

    public DefaultLog(LogTag tag) {
        this.tag = tag;
        this.priority = GLOBLE_PRIORITY;
        traceLogImpl = new TraceLogImpl(this, 2);
    }

    @Override
    public void traceV(CharSequence msg) {
        traceLogImpl.traceV(msg);
    }

    @Override
    public void traceD(CharSequence msg) {
        traceLogImpl.traceD(msg);
    }

    @Override
    public void traceI(CharSequence msg) {
        traceLogImpl.traceI(msg);
    }

    @Override
    public void traceW(CharSequence msg) {
        traceLogImpl.traceW(msg);
    }

    @Override
    public void traceE(CharSequence msg) {
        traceLogImpl.traceE(msg);
    }

    @Override
    public void traceWTF(CharSequence msg) {
        traceLogImpl.traceWTF(msg);
    }

    /**
     * 格式化异常堆栈信息, 为每一行添加 [TAG]: 前缀后输出到标准错误流
     * @param throwable
     */
    private void formatThrowable(Throwable throwable) {
        // Tag text used as the line prefix; a null tag prints as UNKNOWEN.
        String TAG_STRING;
        if (tag == null) {
            TAG_STRING = "UNKNOWEN";
        } else {
            TAG_STRING = tag.getTag();
        }
        // A null throwable still yields one line, "[tag]: null", instead of failing.
        if (throwable == null) {
            System.err.println(String.format("[%s]: null", TAG_STRING));
        } else {
            StringWriter stringWriter = new StringWriter();
            try {
                // The stack trace is rendered into memory first so that each of its lines can be
                // prefixed.
                throwable.printStackTrace(new PrintWriter(stringWriter));
                stringWriter.flush();

                StringBuilder messageBuilder = new StringBuilder();
                // Only the whole trace is trimmed, so each line keeps its leading tab, unlike in
                // formatMsg.
                for (String s : stringWriter.toString().trim().split("\n")) {
                    // The separator goes before every line but the first, so no trailing newline
                    // is added and println supplies the last one.
                    if (messageBuilder.length() > 0) {
                        messageBuilder.append("\n");
                    }
                    messageBuilder.append(String.format("[%s]: %s", TAG_STRING, s));
                }
                System.err.println(messageBuilder.toString());

            } finally {
                try {
                    // StringWriter.close declares IOException, so the exception is caught and
                    // ignored here.
                    stringWriter.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    @Override
    public void v(Throwable throwable) {
        // VERBOSE is the lowest level, so this prints only when the priority is VERBOSE itself.
        if (priority.compareTo(LogPriority.VERBOSE) <= 0) {
            formatThrowable(throwable);
        }
    }

    @Override
    public void d(Throwable throwable) {
        // Printed when the configured priority sits at or before this level. With priority WARN,
        // compareTo(DEBUG) is positive and d is skipped, while compareTo(ERROR) is negative and e
        // prints.
        if (priority.compareTo(LogPriority.DEBUG) <= 0) {
            formatThrowable(throwable);
        }
    }

    @Override
    public void i(Throwable throwable) {
        if (priority.compareTo(LogPriority.INFO) <= 0) {
            formatThrowable(throwable);
        }
    }

    @Override
    public void w(Throwable throwable) {
        if (priority.compareTo(LogPriority.WARN) <= 0) {
            formatThrowable(throwable);
        }
    }

    @Override
    public void e(Throwable throwable) {
        if (priority.compareTo(LogPriority.ERROR) <= 0) {
            formatThrowable(throwable);
        }
    }

    @Override
    public void wtf(Throwable throwable) {
        // No priority check, so this prints at any setting, even when the priority is null.
        formatThrowable(throwable);
    }

    @Override
    public LogTag getTag() {
        return tag;
    }

    @Override
    public void setPriority(LogPriority priority) {
        this.priority = priority;
    }

    @Override
    public LogPriority getPriority() {
        return priority;
    }

    @Override
    public void v(CharSequence msg) {
        if (priority.compareTo(LogPriority.VERBOSE) <= 0) {
            System.out.println(formatMsg(msg));
        }
    }

    /**
     * Builds the prefixed text for message output. For example, tag "T" and msg " a \n  b" give
     * "[T]: a" and "[T]: b" on two lines, because both the whole message and each line are
     * trimmed.
     */
    private String formatMsg(CharSequence msg) {
        String TAG_STRING;
        if (tag == null) {
            TAG_STRING = "UNKNOWEN";
        } else {
            TAG_STRING = tag.getTag();
        }
        if (msg != null) {
            StringBuilder messageBuilder = new StringBuilder();
            // An empty message still yields one "[T]: " line, because splitting an empty string
            // returns one empty element.
            for (String s : msg.toString().trim().split("\n")) {
                if (messageBuilder.length() > 0) {
                    messageBuilder.append("\n");
                }
                messageBuilder.append(String.format("[%s]: %s", TAG_STRING, s.trim()));
            }
            return messageBuilder.toString();
        } else {
            // A null message prints as "[tag]: null".
            return String.format("[%s]: null", TAG_STRING);
        }
    }

    @Override
    public void d(CharSequence msg) {
        if (priority.compareTo(LogPriority.DEBUG) <= 0) {
            System.out.println(formatMsg(msg));
        }
    }

    @Override
    public void i(CharSequence msg) {
        if (priority.compareTo(LogPriority.INFO) <= 0) {
            System.out.println(formatMsg(msg));
        }
    }

    @Override
    public void w(CharSequence msg) {
        if (priority.compareTo(LogPriority.WARN) <= 0) {
            System.out.println(formatMsg(msg));
        }
    }

    @Override
    public void e(CharSequence msg) {
        if (priority.compareTo(LogPriority.ERROR) <= 0) {
            System.out.println(formatMsg(msg));
        }
    }

    @Override
    public void wtf(CharSequence msg) {
        // Printed at any priority, to standard output like the other message levels.
        System.out.println(formatMsg(msg));
    }

}
