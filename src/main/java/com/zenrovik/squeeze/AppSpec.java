package com.zenrovik.squeeze;

import java.awt.Dimension;
import java.io.File;
import java.util.Date;

// Holds details of an image to be processed.

class AppSpec
{
        static final String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        static int count = 0;
        String name, origname, mainclass;
    File file, image;
        Dimension dim;
        String paramfile;
        
    AppSpec() {}

    AppSpec(File i)
        {
                image = i;
                origname = i.getName();
                // The name is the text before the first dot, e.g. "a.b.bmp" gives "a"; a name with
                // no dot makes indexOf return -1 and substring throw.
                name = origname.substring(0, origname.indexOf(".")); 
                
                // Name the parameters file from a rotating letter followed by the current time,
                // so that names differ between instances.
                
                paramfile = String.valueOf((new Date()).getTime());
                // The first two digits of the millisecond time are replaced by a letter that runs
                // A to Z and then wraps to A.
                paramfile = ABC.charAt(count) + paramfile.substring(2);
                if (++count == ABC.length()) count = 0;
        }
        
}
