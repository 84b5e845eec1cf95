package com.taltanor.xiangyue.util;

import java.util.List;

/**
 * Small string helpers shared by the screens and the models.
 */
public class Strings {

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * null becomes "", any other value is returned as is.
     */
    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The first value when it is not null, else the fallback.
     */
    public static <T> T firstNonNull(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Comma-joined items, as XYUserProfile.getHobbies and getCharacters split them; an empty list
     * gives "".
     */
    public static String join(List<?> items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }

    /**
     * The thumbnail URL of an image URL: "_thumb" goes before the extension of the last path
     * segment ("http://h/media/photos/7.jpg" gives "http://h/media/photos/7_thumb.jpg"), or at the
     * end when that segment has no extension. null and "" are returned as they are.
     */
    public static String thumbSuffixed(String url) {
        if (!isNotEmpty(url)) {
            return url;
        }
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        if (dot > slash) {
            return url.substring(0, dot) + "_thumb" + url.substring(dot);
        }
        return url + "_thumb";
    }
}
