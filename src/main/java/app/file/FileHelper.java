/*
 * Reads and writes whole files as UTF-8 text through java.nio Files. A failed read becomes an
 * empty string, while a failed write prints the stack trace and returns normally.
 */
package app.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {

    /**
     * Returns the file's text, or "" when it is missing or unreadable.
     */
    public static String readFromFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeToFile(String content, String path) {
        try {
            // Files.write without options creates the file, or truncates an existing one before
            // writing.
            Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
