// Stand-in for MultiImagePicker's net.yazeed44.imagepicker.model.ImageEntry: a picked image's file path.
package net.yazeed44.imagepicker.model;

public class ImageEntry {
    public final String path;

    public ImageEntry(String path) {
        this.path = path;
    }
}
