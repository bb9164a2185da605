package com.galvitro.sample.v2.model;

/**
 * Size of Taken picture
 */
public enum ImageSize {

    /**
     * Image size 2048x1024
     */
    IMAGE_SIZE_2048x1024,
    /**
     * Image size 5376x2688
     */
    IMAGE_SIZE_5376x2688,
}
