package com.belvinex.mobmatrixappwall.urls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapCreater {

    /**
     * Decodes an image carried as a base64 string, such as MyUrls.loading.
     */
    public static Bitmap images(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        // Gives null when the bytes are not a decodable image. Malformed base64 throws
        // IllegalArgumentException instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
