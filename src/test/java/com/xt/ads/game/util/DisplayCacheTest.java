/*
 * Checks that a DisplayCache round trip works. Bitmaps saved under two urls are found and read
 * back by url, keeping size and pixels and decoding as RGB_565, and no file descriptor stays open
 * in the cache folder. A url that was never saved reports no file and reads as null. Clearing
 * removes every saved entry.
 */
package com.xt.ads.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class DisplayCacheTest {
    /**
     * Fills every pixel with one colour, so any pixel read back should equal that colour.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Counts this process's open file descriptors on files in the cache's folder (Linux's /proc). */
    private static long openInCache() throws IOException {
        // toRealPath resolves links because the descriptor links under /proc name resolved paths.
        // A descriptor that closes between listing and reading throws, and is counted as not open.
        Path folder = new File(Environment.getExternalStorageDirectory(), "Temp").toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(folder);
                } catch (IOException closed) {
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void cachesReadsChecksAndClearsBitmapsPerUrl() throws IOException {
        // The query string's ?, & and = check that a url containing such characters still maps to
        // a stored file.
        String icon = "http://ads.example/img/icon.png?id=1&size=2";
        String banner = "http://ads.example/img/banner.png";
        DisplayCache cache = new DisplayCache();
        cache.cacheBitmapToDisk(icon, solid(12, 8, Color.RED));
        cache.cacheBitmapToDisk(banner, solid(30, 5, Color.BLUE));

        assertTrue(cache.checkFileExist(icon));
        Bitmap read = cache.getBitmapFromDisk(icon);
        assertEquals(12, read.getWidth());
        assertEquals(8, read.getHeight());
        // Full-strength red and blue keep their exact values in RGB_565, since a channel at 31 of
        // 31 expands back to 255, so the pixel checks below still hold.
        assertEquals(Bitmap.Config.RGB_565, read.getConfig());
        assertEquals(Color.RED, read.getPixel(3, 3));
        assertEquals(Color.BLUE, cache.getBitmapFromDisk(banner).getPixel(0, 0));
        assertEquals(0, openInCache());

        assertFalse(cache.checkFileExist("http://ads.example/img/never.png"));
        assertNull(cache.getBitmapFromDisk("http://ads.example/img/never.png"));

        cache.clearDisplayCache();
        assertFalse(cache.checkFileExist(icon));
        assertFalse(cache.checkFileExist(banner));
        cache.destory();
    }
}
