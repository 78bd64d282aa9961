/*
 * Each getter tests its own bit of the mask and only then rewrites the size suffix through
 * withSize; a clear bit returns the path untouched, and a null path comes back null either way.
 */
package com.drarerio.javacore.util;

/**
 * Builds the paths of a listing photo's other sizes from the path of one size. A size is the
 * suffix after the last '_' of the file name ("home_m.jpg": medium, "home_t.jpg": thumbnail,
 * "home_xl.jpg": extra large); the listing's picture bitmask tells which sizes it has (1: thumbnail,
 * 2: extra large), and a size it lacks gives the path as it is.
 */
public class ImageUrlBuilder {

    private static final int THUMBNAIL = 1;
    private static final int EXTRA_LARGE = 2;

    private final int picBitmask;

    public ImageUrlBuilder(int picBitmask) {
        this.picBitmask = picBitmask;
    }

    public String getThumbnailUrl(String path) {
        return (picBitmask & THUMBNAIL) != 0 ? withSize(path, "t") : path;
    }

    public String getExtraLargeUrl(String path) {
        return (picBitmask & EXTRA_LARGE) != 0 ? withSize(path, "xl") : path;
    }

    private static String withSize(String path, String size) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        int sizeStart = path.lastIndexOf('_');
        // The path keeps its form when it has no dot, when its last '_' lies in a directory name
        // (before the last '/'), or when that '_' comes after the extension's dot.
        if (dot < 0 || sizeStart < path.lastIndexOf('/') || sizeStart > dot) {
            return path;
        }
        // "/p/my_home_m.jpg" with "t" keeps "/p/my_home_", adds "t" and then ".jpg", giving
        // "/p/my_home_t.jpg".
        return path.substring(0, sizeStart + 1) + size + path.substring(dot);
    }
}
