/*
 * Estimates from the native heap size whether a bitmap allocation should fit and how tight memory
 * is, keeping reservedBytes back as headroom.
 */
package app.imageutil;

import android.os.Debug;

public abstract class MemoryUtils {
    private static long reservedBytes;

    // Assumes 4 bytes per pixel.
    public static boolean hasMemoryFor(int i, int i2) {
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        Runtime runtime = Runtime.getRuntime();
        // Example: 1000x1000 needs 4,000,000 bytes on top of the native heap and reservedBytes.
        return (i * i2 * 4) + nativeHeapAllocatedSize + reservedBytes < runtime.maxMemory();
    }

    public static int getMemoryPressure() {
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        Runtime runtime = Runtime.getRuntime();
        if (nativeHeapAllocatedSize + (reservedBytes * 2) >= runtime.maxMemory()) {
            return 2;
        }
        return 1;
    }


}
