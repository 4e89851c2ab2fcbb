// Stands in for PictureSelector 1.x's com.yalantis.ucrop.entity.LocalMedia: a small replacement
// written from the app's calls.
package com.yalantis.ucrop.entity;

import java.io.Serializable;

/**
 * One picked or taken picture: its file path and, when it was compressed, the compressed file.
 */
public class LocalMedia implements Serializable {

    private String path;
    /**
     * Nothing sets this or compressed here; the library class has setters.
     */
    private String compressPath;
    private boolean compressed;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
