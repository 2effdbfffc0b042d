package dontopen;

/**
 * Set by PassportCreate before it opens the signature screen, cleared before a photo pick.
 */
public class ActivityFlags {
    public static boolean signatureRequested;
}
