package app.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Process name lookup by pid from /proc; null when it cannot be read.
 */
public class ProcessUtil {

    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // cmdline ends the name with NUL bytes
            int end = line.indexOf('\0');
            return (end >= 0 ? line.substring(0, end) : line).trim();
        } catch (Exception e) {
            return null;
        }
    }
}
