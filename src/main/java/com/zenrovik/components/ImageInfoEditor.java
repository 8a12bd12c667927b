package com.zenrovik.components;

import java.awt.Image;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.ImageIcon;

/**Edits a button's ImageInfo as the path of an image file: the file and its image, fully loaded.
*/
public class ImageInfoEditor extends PropertyEditorSupport {

  public String getAsText() {
    ImageInfo info=(ImageInfo)getValue();
    if(info == null || info.file == null) return "";
    return info.file.getPath();
  }

  public void setAsText(String path) {
    File file=new File(path);
    Image img=new ImageIcon(path).getImage();
    if(!file.isFile() || img.getWidth(null) < 0) throw new IllegalArgumentException("Not an image file: " + path);
    ImageInfo info=new ImageInfo();
    info.file=file;
    info.img=img;
    setValue(info);
  }
}
