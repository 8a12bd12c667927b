package com.zenrovik.squeeze;

import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

// Shared names and small file and image helpers.

class ESUtils {
    static final String PRODUCT = "BMPsqueezer";
    static final Font MSG_FONT = ISLib.MSG_FONT;
    static final String MIN_JAVA = "1.2"; // Swing's first release
    static Class cls; // set by Bar: the program's resources are found from its class

    static URL getESURL(String name) {
        return ESUtils.class.getResource(name);
    }

    /* ImageIcon waits until the image is fully loaded. */
    static Image getSystemImage(String name) {
        return new ImageIcon(getESURL(name)).getImage();
    }

    static boolean checkVersion() {
        // Compares strings, not numbers: "1.8.0" and "11.0.2" both sort at or after "1.2".
        return System.getProperty("java.version").compareTo(MIN_JAVA) >= 0;
    }

    /**
     * Returns false after reporting through ESZap when opening, writing or closing fails. The text
     * goes out in the platform's default charset.
     */
    static boolean saveStringAsFile(String s, File f) {
        try (FileWriter fw = new FileWriter(f)) {
            fw.write(s);
        } catch (IOException e) {
            new ESZap("Error '" + e.getMessage() + "' writing file " + f.getName());
            return false;
        }
        return true;
    }

    static void deleteAll(File dir) {
        // Null when dir is not a folder or cannot be read, and then nothing is deleted.
        File[] fl = dir.listFiles();
        if (fl == null) return;
        // Only direct entries are deleted. A subfolder that still holds files stays, as
        // File.delete fails on it.
        for (File f : fl) f.delete();
    }
}
