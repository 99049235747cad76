/*
 * Holds one Integer image value, which BannerPhotoMaker fills from THM_FRAMES entries.
 */
package com.ixderen.magicphotoframes.Class;

public class Data_Model {

    private Integer image;

    public Data_Model(Integer image) {
        this.image = image;
    }

    public Integer getImage() {
        return image;
    }
}
