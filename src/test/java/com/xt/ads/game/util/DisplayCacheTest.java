package com.xt.ads.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayCacheTest {
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void cachesReadsChecksAndClearsBitmapsPerUrl() {
        String icon = "http://ads.example/img/icon.png?id=1&size=2";
        String banner = "http://ads.example/img/banner.png";
        DisplayCache cache = new DisplayCache();
        cache.cacheBitmapToDisk(icon, solid(12, 8, Color.RED));
        cache.cacheBitmapToDisk(banner, solid(30, 5, Color.BLUE));

        assertTrue(cache.checkFileExist(icon));
        Bitmap read = cache.getBitmapFromDisk(icon);
        assertEquals(12, read.getWidth());
        assertEquals(8, read.getHeight());
        assertEquals(Bitmap.Config.RGB_565, read.getConfig());
        assertEquals(Color.RED, read.getPixel(3, 3));
        assertEquals(Color.BLUE, cache.getBitmapFromDisk(banner).getPixel(0, 0));

        assertFalse(cache.checkFileExist("http://ads.example/img/never.png"));
        assertNull(cache.getBitmapFromDisk("http://ads.example/img/never.png"));

        cache.clearDisplayCache();
        assertFalse(cache.checkFileExist(icon));
        assertFalse(cache.checkFileExist(banner));
        cache.destory();
    }
}
