package com.lorbemex.maknephysicsclassesnanded.models;

/**
 * One photo of the class gallery, as cached in IMAGEGALLERY.
 */
public class ImageGalleryModel {
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
