package app.file;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

// Tells a file's type from its first bytes
public final class FileTypeDetector {
    // Extensions and the bytes their files start with; -1 matches any byte
    private static final Object[][] SIGNATURES = {
        {"png", new int[] {0x89, 'P', 'N', 'G'}},
        {"jpg", new int[] {0xFF, 0xD8, 0xFF}},
        {"gif", new int[] {'G', 'I', 'F', '8'}},
        {"pdf", new int[] {'%', 'P', 'D', 'F'}},
        {"zip", new int[] {'P', 'K', 3, 4}},
        {"webp", new int[] {'R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'E', 'B', 'P'}},
        {"mp4", new int[] {-1, -1, -1, -1, 'f', 't', 'y', 'p'}},
        {"mp3", new int[] {'I', 'D', '3'}},
    };

    public final Context context;

    public FileTypeDetector(Context context) {
        this.context = context;
    }

    // The extension for the file's content, or "bin" when it is not known
    public static String detectExtension(File file) throws IOException {
        byte[] head = new byte[12];
        int length;
        try (InputStream in = new FileInputStream(file)) {
            length = Math.max(0, in.read(head));
        }
        for (Object[] signature : SIGNATURES) {
            int[] bytes = (int[]) signature[1];
            boolean matches = bytes.length <= length;
            for (int i = 0; matches && i < bytes.length; i++) {
                matches = bytes[i] == -1 || (head[i] & 0xFF) == bytes[i];
            }
            if (matches) {
                return (String) signature[0];
            }
        }
        return "bin";
    }
}
