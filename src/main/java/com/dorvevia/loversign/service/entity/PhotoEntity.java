package com.dorvevia.loversign.service.entity;

/**
 * A photo of the couple's album: its id, picture, tag (DESC) and upload time; isCheck marks it
 * picked in the private album's edit mode.
 */
public class PhotoEntity {
    public String ID;
    public String IMAGEURL;
    public String DESC;
    public String CREATETIME;
    public transient boolean isCheck;

    public String getIMAGEURL() {
        return IMAGEURL;
    }
}
