// Stand-in for the GIF library's native decoder, which cannot load on the JVM: a Robolectric shadow of
// pl.droidsonroids.gif.GifInfoHandle that skips the native library and opens every GIF as one plain
// 16 x 16 frame. Registered in src/test/resources/robolectric.properties.
package dontopen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor descriptor, long offset, boolean closeOriginalDescriptor) {
        return 1;
    }

    @Implementation
    protected static int getWidth(long gifInfoPtr) {
        return 16;
    }

    @Implementation
    protected static int getHeight(long gifInfoPtr) {
        return 16;
    }

    @Implementation
    protected static int getNumberOfFrames(long gifInfoPtr) {
        return 1;
    }
}
