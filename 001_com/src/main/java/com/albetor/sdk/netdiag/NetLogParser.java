/*
 * Reads the proxy's access log and turns the lines that contain a filter text into LogRecord
 * objects. logPath is static and set by DiagnosisTask.initLogPaths, so it must be set before
 * parseRecords is called. readMatchingLines collects the matching lines, and parseRecords keeps
 * only those that parseLine accepts.
 */
package com.albetor.sdk.netdiag;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class NetLogParser {
    private static final String tag;
    /**
     * Shared by all callers; each read uses whichever path was set last.
     */
    public static String logPath;

    /**
     * One tab-separated log line. Status starts at 200 and counters at zero, and they keep those
     * values for any field parseLine does not reach.
     */
    public static final class LogRecord {
        private static final int IDX_10 = 10;
        private static final int IDX_11 = 11;
        private static final int IDX_14 = 14;
        private static final int IDX_15 = 15;
        private static final int IDX_19 = 19;
        private static final int IDX_23 = 23;
        private static final int IDX_3 = 3;
        private static final int IDX_4 = 4;
        private static final int IDX_5 = 5;
        private static final int IDX_6 = 6;
        private static final int IDX_7 = 7;
        private static final int IDX_8 = 8;
        private static final int IDX_9 = 9;
        private static final int IDX_timestamp = 0;
        private static final int IDX_tuple2 = 1;

        public int delay = 0;
        private int extraCode;
        private String extraName;
        private int extraCount;
        private String extraText;
        public String host = "";
        public String label = "";
        public int pingDelayed = 0;
        public int pingLost = 0;
        public int pingReceived = 0;
        public int pingSent = 0;
        public int pingTimeouts = 0;
        public String remark = "";
        public int status = 200;
        public long timestampMs = 0;

        /**
         * Adds the five ping counters as a long: 4 sent, 3 received, 1 lost, 0 delayed and 0
         * timeouts give 8.
         */
        private long sumCounts() {
            return (long) ((((this.pingSent + this.pingReceived) + this.pingLost) + this.pingDelayed) + this.pingTimeouts);
        }

        // Strips one pair of surrounding double quotes, if present.
        private static String unquote(String str) {
            return (str.startsWith("\"") && str.endsWith("\"")) ? str.substring(1, str.length() - 1) : str;
        }

        private static int toInt(String str) {
            return Integer.valueOf(str).intValue();
        }

        /**
         * Needs at least 24 tab-separated fields, since field 23 is the highest one read; a
         * shorter line returns false.
         */
        public final boolean parseLine(String str) {
            String[] split = str.split("\t");
            if (split == null || split.length == 0 || split.length < 24) {
                return false;
            }
            // Field 0 holds seconds as a decimal, so 1.5 becomes 1500 ms; the cast drops any
            // fraction of a millisecond.
            this.timestampMs = (long) (Double.valueOf(split[0]).doubleValue() * 1000.0d);
            this.label = split[1];
            unquote(split[3]);
            // A non-numeric value in a numeric field throws NumberFormatException out of parseLine
            // and on out of parseRecords, leaving earlier fields of this record already set.
            this.status = Integer.valueOf(split[5]).intValue();
            this.remark = unquote(split[19]);
            this.host = unquote(split[4]);
            this.pingSent = Integer.valueOf(split[6]).intValue();
            this.pingReceived = Integer.valueOf(split[7]).intValue();
            this.pingLost = Integer.valueOf(split[8]).intValue();
            this.pingDelayed = Integer.valueOf(split[9]).intValue();
            this.pingTimeouts = Integer.valueOf(split[10]).intValue();
            toInt(split[11]);
            toInt(split[23]);
            int intValue = Integer.valueOf(split[14]).intValue();
            int intValue2 = Integer.valueOf(split[15]).intValue();
            // Field 15 is used when positive, otherwise field 14: 120 and 0 give 120, while 120
            // and 80 give 80.
            this.delay = intValue2 > 0 ? intValue2 : intValue;
            return true;
        }
    }

    static {
        String str = "a";
        tag = str;
    }

    // Returns the lines of the log that contain the given text, or null if the log does not exist.
    private static String[] readMatchingLines(String filter) {
        if (!new File(logPath).exists()) {
            return null;
        }
        List arrayList = new ArrayList();
        RandomAccessFile randomAccessFile = null;
        try {
            // RandomAccessFile.readLine widens each byte to one char, so the filter is matched
            // against those widened bytes.
            randomAccessFile = new RandomAccessFile(logPath, "r");
            while (true) {
                String readLine = randomAccessFile.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.contains(filter)) {
                    arrayList.add(readLine);
                }
            }
            randomAccessFile.close();
        } catch (Exception unused) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            return (String[]) arrayList.toArray(new String[arrayList.size()]);
        } catch (Throwable th) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Returns null both when the log is missing and when no line matches, with the same message
     * logged for each case. An empty array means some lines matched but none of them parsed.
     */
    public static LogRecord[] parseRecords(String str) {
        String[] lines = readMatchingLines(str);
        if (lines == null || lines.length == 0) {
            Log.e(tag, "Log no create");
            return null;
        }
        List arrayList = new ArrayList();
        for (String str2 : lines) {
            LogRecord logRecord = new LogRecord();
            if (logRecord.parseLine(str2)) {
                arrayList.add(logRecord);
            }
        }
        return (LogRecord[]) arrayList.toArray(new LogRecord[arrayList.size()]);
    }
}
