/*
 * Pairs a discover group with its picture base URL; both are set once in the constructor and only
 * read afterwards, and neither the class nor its getters can be overridden.
 */
package com.drarerio.javacore.model;

/**
 * The discover feed's answer: a group of homes and the base URL of their pictures.
 */
public final class DiscoverResponse {

    private final DiscoverGroupModel group;
    private final String pictureBaseUrl;

    public DiscoverResponse(DiscoverGroupModel group, String pictureBaseUrl) {
        this.group = group;
        this.pictureBaseUrl = pictureBaseUrl;
    }

    public final DiscoverGroupModel getGroup() {
        return group;
    }

    public final String getPictureBaseUrl() {
        return pictureBaseUrl;
    }
}
