package dontopen;

import android.graphics.Bitmap;

/**
 * The last signature drawn in Signature_Activity, for screens that read the bitmap directly.
 */
public class SignatureHolder {
    public static Bitmap signatureBitmap;
}
