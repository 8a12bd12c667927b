/*
 * Holds shared strings, colours and fonts, a sweep of the temp directory, and the expiry stamp
 * written into saved applets.
 */
package com.zenrovik.squeeze;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Date;

public class ISLib {
    public static final String EMPTY = "";
    static final String EMPTY_WORD = "Empty";
    public static final String D = ":";

    static Color XCOLOR = new Color(200, 50, 100);
    static Font MSG_FONT = new Font("SansSerif", Font.BOLD, 12);
    static Font BIG_FONT = new Font("SansSerif", Font.BOLD, 14);

    /**
     * Deletes each entry listed in SysProps.TMP_DIR without recursing; the boolean from
     * File.delete is ignored, so a non-empty subdirectory simply stays.
     */
    static void clearTempFiles() {
        File f;
        File t = SysProps.TMP_DIR;
        String[] fl = t.list();
        final int NF = fl.length;
        
        for (int i = 0; i < NF; i++) {
            f = new File(t, fl[i]);
            f.delete();
        }
    }

    /**
     * Returns 0 when FileManager.registered is true, otherwise the current time plus three days in
     * milliseconds: 1000*60*60*24*3 = 259,200,000, which fits in an int before it is widened to
     * long.
     */
    static long getDayCheck() {
        long l = 0;
        
        if (!FileManager.registered) /* is originating machine registered? */ {
            l = (new Date().getTime() + (1000 * 60 * 60 * 24 * 3));
        }
        
        return l;
    }
}
