/*
 * Holds one banner's image and link url as plain strings with getters and setters.
 */
package com.peldario.gateapp.models;

import java.util.Objects;

public class BannerModel {

    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        // Compares both fields with Objects.equals, so a null matches a null; hashCode uses the
        // same two fields.
        return o instanceof BannerModel && Objects.equals(image, ((BannerModel) o).image) && Objects.equals(url, ((BannerModel) o).url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(image, url);
    }
}
