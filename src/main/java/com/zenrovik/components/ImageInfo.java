/*
 * Pairs an Image with a File; both fields are package-private.
 */
package com.zenrovik.components;

import java.awt.Image;
import java.io.File;

public class ImageInfo {

    Image img;
    File file;

}
