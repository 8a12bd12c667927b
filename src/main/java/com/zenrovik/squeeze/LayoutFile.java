/*
 * Assembles a saved applet as a JAR. doSave opens a temp zip, writes a manifest, a parameter file,
 * the applet main class read from bundled resources and the image. It then has HTMLCreator write
 * the page and moves the archive next to the source file. Every add method writes into the shared
 * static zos and buf, so they only work after doSave has opened zos and before it closes it.
 * Failures are shown through ESZap and returned as false, so doSave stops at the first one. format
 * and getISNum stand apart from the archive: one rewrites a byte array to a stream, the other
 * picks a check-class number.
 */
package com.zenrovik.squeeze;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LayoutFile {
    public static final String PARAM_FILE = "$.t";
    public static final String CODE_FILE = "$$.t";
    static final String SUFFIX = ".jar";
    static String[] classlib =  {""};

    /**
     * Open only during doSave; putNextEntry implicitly closes the previous entry, so the add
     * methods need no explicit closeEntry.
     */
    static ZipOutputStream zos;
    static FileOutputStream cfos;
    static ZipFile ozf;
    /**
     * 512-byte copy buffer reused by every add method.
     */
    static byte[] buf = new byte[512];
    static String unregMsg = "Until the software is registered, applets will only work for 72 hours after saving";
    
    /**
     * Writes only the version line; no Main-Class or other attribute is set.
     */
    static boolean addManifest()  {
        try {
            zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            
            byte manifest[] = "Manifest-Version: 1.0\r\n".getBytes();
            
            zos.write(manifest, 0, manifest.length);
            return(true);
        } catch (IOException ee) {
            new ESZap("Error writing JAR manifest.");
            return(false);
        }
    }

    /**
     * Stores the file as its own entry but runs the bytes through a separate best-compression
     * Deflater inside it, so the entry's data is a zlib stream that a reader must inflate itself
     * after the zip layer. A null alias names the entry after the file.
     */
    static boolean addSqueezeFile(File f, String alias) {
        if (!f.exists()) {
            new ESZap("Can't find file " + f.getAbsolutePath() + " for loading");
            return(false);
        }

        int byteCount;
        
        try (FileInputStream is = new FileInputStream(f)) {
            
            if (alias == null) {
                zos.putNextEntry(new ZipEntry(f.getName()));
            } else {
                zos.putNextEntry(new ZipEntry(alias));
            }
            
            Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
            DeflaterOutputStream dos = new DeflaterOutputStream(zos, def);
            
            while ((byteCount = is.read(buf)) > -1) {
                dos.write(buf, 0, byteCount);
            }
            dos.finish(); // not close(): that would close the archive
            // end releases the Deflater's native memory, which finish alone does not.
            def.end();
            return(true);
        } catch (IOException ee) {
            new ESZap("Error writing archive entry " + f.getName());
            return(false);
        }
    }

    /**
     * Copies the file verbatim into an entry named alias, or the file's own name when alias is
     * null; compression is left to the zip stream.
     */
    static boolean addZipFile(File f, String alias) {
        if (!f.exists()) {
            new ESZap("Can't find file " + f.getAbsolutePath() + " for loading");
            return(false);
        }

        int byteCount;
        
        try (FileInputStream is = new FileInputStream(f)) {
            
            if (alias == null) {
                zos.putNextEntry(new ZipEntry(f.getName()));
            } else {
                zos.putNextEntry(new ZipEntry(alias));
            }
            
            while ((byteCount = is.read(buf)) != -1) {
                zos.write(buf, 0, byteCount);
            }
            return(true);
        } catch (IOException ee) {
            new ESZap("Error writing archive entry " + f.getName());
            return(false);
        }
    }

    /**
     * Reads from the classpath under applets/ but stores the entry under the bare path, so
     * "Squeezer.class" is read from applets/Squeezer.class. A missing resource leaves in null, the
     * read throws, and the catch turns that into the error message.
     */
    static boolean addZipSystemFile(String path) {
        int byteCount;
        
        try (InputStream in = ESUtils.cls.getResourceAsStream("applets/" + path)) {
            
            zos.putNextEntry(new ZipEntry(path));
            while ((byteCount = in.read(buf)) != -1) {
                zos.write(buf, 0, byteCount);
            }
            return(true);
        } catch (Exception ee) {
            new ESZap("Error writing archive entry " + path);
            return(false);
        }
    }

    static boolean doSave(final AppSpec spec) {
        // Either sizing option selects the Squeezer2 applet with its enlarge parameters; otherwise
        // Squeezer is used with a link target and URL.
        boolean enlarging = EditPrefs.enlarge.isSelected() || EditPrefs.origsize.isSelected();
        File tempzip = null, paramfile;

        try {
            tempzip = File.createTempFile("ISF#", "tmp", SysProps.TMP_DIR);
            tempzip.deleteOnExit();
            zos = new ZipOutputStream(new FileOutputStream(tempzip));
            if (!addManifest()) return(false);

            /* save the parameter data ************************************************************ */
            paramfile = File.createTempFile("ISF#", "tmp", SysProps.TMP_DIR);
            paramfile.deleteOnExit();

            DataOutputStream os = new DataOutputStream(new FileOutputStream(paramfile));

            // Record layout: a long expiry stamp, then either target and URL or message, jump int
            // and two booleans, then the image name; whatever reads the file must use the same
            // order.
            os.writeLong(ISLib.getDayCheck());
            if (enlarging == false) {
                String url = EditPrefs.url.getURL();

                os.writeUTF(EditPrefs.url.getTarget());
                os.writeUTF(url);
            } else {
                os.writeUTF(EditPrefs.overmsg.getText());
                os.writeInt(EditPrefs.jump.getValue());
                os.writeBoolean(EditPrefs.smooth.isYes());
                os.writeBoolean(EditPrefs.mag.isYes());
            }
            os.writeUTF(spec.image.getName());
            os.close();
        } catch (IOException ee) {
            new ESZap("Error '" + ee.getMessage() + "' writing parameter file.");
            return(false);
        }

        if (addZipFile(paramfile, spec.paramfile + ".t") == false) {
            new ESZap("Unable to add parameter file.");
            return(false);
        }

        // Recorded on spec after the parameter file is written; the same name is then loaded from
        // resources.
        spec.mainclass = (enlarging == false) ? "Squeezer.class" : "Squeezer2.class";

        /* save the main class ********************************************************** */
        if (addZipSystemFile(spec.mainclass) == false) {
            new ESZap("Unable to load " + spec.mainclass + " into JAR file.");
            return(false);
        }

        /* save the image ************************************************************ */
        if (addZipFile(spec.image, null) == false) {
            new ESZap("Unable to load " + spec.file.getName() + " into JAR file.");
            return(false);
        }

        try {
            // Closing writes the zip central directory, so it must happen before the HTML step and
            // the move, or the moved JAR would be incomplete.
            zos.close();
        } catch (IOException ee) {
            new ESZap("Error closing JAR file.");
            return(false);
        }

        /* create the HTML ********************************************************** */

        if (HTMLCreator.createHTML(spec) == false) {
            return(false);
        }

        File applet = new File(spec.file.getParent(), spec.name + LayoutFile.SUFFIX);
        // Files.move without REPLACE_EXISTING throws if the target exists, hence the delete first.
        if (applet.exists()) {
            applet.delete();
        }
        try {
            Files.move(tempzip.toPath(), applet.toPath()); // copies where a rename cannot, as to another filesystem
        } catch (IOException ee) {
            new ESZap("Error '" + ee.getMessage() + "' saving JAR file.");
            return(false);
        }

        /* display checking message if applicable */
        if (FileManager.registered == false) {
            new ESMsg(unregMsg);
        }
        return(true);
    }

    /**
     * Swaps each byte pair and adds 1 to each byte, writing its low 8 bits; an odd final byte is
     * written alone, plus 1. Example: {1, 2, 3} gives LIM 2, the loop writes 3 and 2, then i
     * equals LIM and 4 is written. An empty array writes nothing.
     */
    static void format(byte[] b, OutputStream o) throws IOException {
        final int LIM = b.length - 1;
        int i = 0;

        while (i < LIM) {
            o.write(b[i + 1] + 1);
            o.write(b[i] + 1);
            i += 2;
        }
        if (i == LIM) {
            o.write(b[LIM] + 1);
        }
    }

    /**
     * Uses the hundreds and tens digits of the decimal form: 12345 has length 5, so substring(2,
     * 4) gives "34". Numbers under three characters, or digits with no matching IS class under
     * applets/com/zenrovik/check, give "0".
     */
    static String getISNum(long co) { /* picks a check class from two digits of the number */
        String coir = String.valueOf(co);
        final int CLEN = coir.length();
        if (CLEN < 3) {
            coir = "0";
        } else {
            coir = coir.substring(CLEN - 3, CLEN - 1);
        }

        if (ESUtils.cls.getResource("applets/com/zenrovik/check/IS" + coir + ".class") == null) {
            coir = "0";
        }
        return(coir);
    }
}
