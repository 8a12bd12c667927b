package com.zenrovik.squeeze;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;

// Utility methods for BMPs.

// Only uncompressed 8- and 24-bit BMPs are handled. No attempt is made to recognise:
//    * 16-, 32-, 48-, 64-bit, BMPs
//    * BMPs compressed with RLE
//    * BMPs compressed with some proprietary scheme !

class BMPUtils
{
        /**
         * Length of the BMP info header that follows the 14-byte file header.
         */
        static final int bilen = 40;
        /**
         * Shared buffers: intToDWord and intToWord return the same array on every call, so a
         * result must be used before the next call.
         */
        static byte[] buf2 = new byte[2], buf4 = new byte[4];

    /**
     * Reads four bytes little-endian, e.g. 0x10 0x00 0x00 0x00 gives 16.
     */
    static int dwordToInt(byte[] bytes, int i)
        {
                return ((bytes[i + 3] & 0xff) << 24)     |
                           ((bytes[i + 2] & 0xff) << 16) |
                           ((bytes[i + 1] & 0xff) << 8)  |
                           (bytes[i] & 0xff);
        }

    static Dimension getDim(File f)
        {
                try
                {
                        FileInputStream fis = new FileInputStream(f);
                        // Width and height are at offsets 4 and 8 of the info header; any failure,
                        // including a missing file, gives null.
                        fis.skip(14); // 14 = BMPFileHeader length
                        byte[] b = new byte[bilen];
                        fis.read(b, 0, bilen);
                        int wid = dwordToInt(b, 4), hgt = dwordToInt(b, 8); 
                        fis.close();
                        return new Dimension(wid, hgt);
                }
                catch (Exception e) { return null; }   
        }
        
    static byte[] intToDWord(int i)
        {
                if (i == 0) 
                {
                        buf4[0] = buf4[1] = buf4[2] = buf4[3] = 0;
                }
                else
                {
                        // Low byte first, matching dwordToInt.
                        buf4[0] = (byte)(i & 0xff);
                        buf4[1] = (byte)((i >> 8) & 0xff);
                        buf4[2] = (byte)((i >> 16) & 0xff);
                        buf4[3] = (byte)((i >> 24) & 0xff);
                }
                return buf4;
        }
        
    static byte[] intToWord(int i)
        {
                if (i == 0)
                {
                        buf2[0] = buf2[1] = 0;
                }
                else
                {
                        buf2[0] = (byte)(i & 0xff);
                        buf2[1] = (byte)((i >> 8) & 0xff);
                }
                return buf2;
        }
    
    // If a BMP is successfully loaded return an Image,
    // otherwise return null.
    
    static Image load(File f)
        {
                try (FileInputStream fis = new FileInputStream(f))
                {
                        // The pixel-data offset sits at byte 10 of the file header; after reading
                        // it the stream is at 14, the start of the info header.
                        fis.skip(10);
                        byte[] b = new byte[bilen];
                        fis.read(b, 0, 4);
                        int off = dwordToInt(b, 0); // where the pixel data starts
                        fis.read(b, 0, bilen);
                        int w = dwordToInt(b, 4), h = dwordToInt(b, 8); 
                        // Bit count is at info-header offset 14, compression at 16 and colours
                        // used at 32.
                        int bitcount = wordToInt(b, 14), compression = dwordToInt(b, 16);
                        
                        // Use actual, rather than just stated, number of colours e.g. if a palette contains 
                        // 256 entries, but 16 are marked as used, then reduce size of palette to 16.

                        int pc = dwordToInt(b, 32);
                        if (compression != 0                     // I can't handle compressed BMPs
                              ||
                            (bitcount != 8 && bitcount != 24)) // ... or anything other than 8 or 24 bits
                        return null;

                        Image image;
                        if (bitcount == 8)
                        {
                                int pcSize = 0;
                                // Zero colours used means the full palette, 256 entries for 8
                                // bits.
                                if (pc > 0) pcSize = pc; else pcSize = 1 << bitcount;    
                  
                                // 1. For 8-bit BMPs the width of the image data must be zero-padded to a multiple of four bytes.
                
                                int pad = 4 - w % 4;
                                if (pad  == 4) pad = 0;
                                int bl = h * (w + pad);      // length of buffer for image data
                
                                int[] palette = new int[pcSize]; // the array holds the used palette
                                byte[] p = new byte[pcSize * 4]; // buffer for 4 bytes per palette entry - blue, green, red, zero
                
                                // 2. Get palette, which follows the info header.
                                
                                fis.skip(dwordToInt(b, 0) - bilen);
                                fis.read(p, 0, pcSize * 4);     
                                for (int i = 0, j = 0; j < pcSize; j++, i += 4)
                                palette[j] = 0xff000000 | ((p[i+2] & 0xff) << 16) | ((p[i+1] & 0xff) << 8) | (p[i] & 0xff);                  
                
                                // 3. Get pixels and map against palette.
                                
                                int m = 0;

                                int[] x = new int[w*h];
                                byte[] y = new byte[bl];
                                // The stream now stands at 14 + header size + palette bytes, so
                                // this skip reaches the pixel data.
                                fis.skip(off - 14 - dwordToInt(b, 0) - pcSize * 4);
                                fis.read(y, 0, bl);
                                
                                for (int i = 0; i < h; i++)
                                {
                                        for (int j = 0; j < w; j++)
                                        {
                                                // BMP rows are stored bottom-up, so file row i
                                                // becomes image row h - i - 1.
                                                x[(w*(h-i-1))+j] = palette[y[m] & 0xff];
                                                m++; //y index
                                        }
                                m += pad;
                                }
                                // Needs Bar.handle to be set; otherwise the exception is caught
                                // and null returned.
                                image = Bar.handle.createImage(new MemoryImageSource(w, h, x, 0, w));
                        }
                        else
                        {
                                // 1. Size arrays
                
                                int x[] = new int[h * w];
                
                                // 2. Get pixels.
                                int c = 0;
                
                                // Each row is 3 * w bytes padded to four, e.g. w = 5 gives 15
                                // bytes plus pad 1.
                                int pad = 4 - ((w*3) % 4); // padding amount (0, 1, 2 or 3 bytes)
                                if (pad  == 4) pad = 0;
                
                                int bl = h * (3 * w + pad);
                
                                byte[] y = new byte[bl];
                                // This skip assumes a 40-byte info header: the stream is at 14 +
                                // 40.
                                fis.skip(off - 14 - bilen);
                                fis.read(y, 0, bl);
                
                                for (int i = 0; i < h; i++)
                                {
                                        for (int j = 0; j < w; j++)
                                        {
                                                // Bytes come in file order blue, green, red.
                                                x[(w*(h-i-1))+j] = 0xff000000 | ((y[c+2] & 0xff) << 16) | ((y[c+1] & 0xff) << 8) | (y[c] & 0xff); // red, green, blue 
                                                c += 3;
                                        }
                                c += pad;
                                }
                                image = Bar.handle.createImage(new MemoryImageSource(w, h, x, 0, w));
                        }
                        return image;
                }
                catch (Exception e) { return null; }   
        }

    static int wordToInt(byte[] b, int i)
        {
                // Two bytes little-endian.
                return ((b[i + 1] & 0xff) << 8) |
                       (b[i] & 0xff);
        }
}
