/*
 * Caches bitmaps as PNG files in a Temp folder under external storage, keyed by URL, and reads
 * them back as decoded bitmaps. Each public method turns the URL into a file path the same way
 * through getFilePath, so a bitmap saved by cacheBitmapToDisk is the one getBitmapFromDisk and
 * checkFileExist find later. Reading takes two decodes: one that reads only the image size, then a
 * full decode. clearDisplayCache empties the folder, and destory releases the executor and the
 * folder reference.
 */
package com.xt.ads.game.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DisplayCache {
    protected ExecutorService writeThread;
    /**
     * Root of every cached file: the Temp folder under the external storage root, set to null by
     * destory.
     */
    private         File              cacheDir;

    public DisplayCache() {
        cacheDir = new File(Environment.getExternalStorageDirectory()+"/Temp/");
        if(!cacheDir.exists()){
            // mkdir creates only the Temp level, so the external storage root itself must already
            // exist.
            cacheDir.mkdir();
        }
        
        writeThread    = Executors.newSingleThreadExecutor();
        
    }
    
    public void cacheBitmapToDisk(String url,Bitmap bitmap){
        // Checked again on each write because the folder can be removed after construction, and
        // the FileOutputStream would then fail to open.
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
        final int bufferSize = 1024;
        BufferedOutputStream fileoutputstream = null;  
        try {
             fileoutputstream = new BufferedOutputStream(new FileOutputStream(new File(getFilePath(url))), bufferSize);  
             Log.i("XTAD", "--putToDisplayMemory---");
             // PNG is lossless, so the quality value 100 has no effect and any alpha channel is
             // kept.
             bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);  
             
        } catch (FileNotFoundException e) {  
             // If the file can't be opened, the error is printed and nothing is written; the
             // caller gets no signal.
             e.printStackTrace();  
        }finally{
            // Closing in finally releases the file handle even when compress throws.
            if(fileoutputstream!=null){
                try {
                    fileoutputstream.flush();  
                    fileoutputstream.close();  
                } catch (IOException e) {
                    e.printStackTrace();
                }  
            }
        }
    }

    public Bitmap getBitmapFromDisk(String url){
        Bitmap bitmap = null;
        String filePath = getFilePath(url);
        File f = new File(filePath);
        if(f.exists()){
            // Sample size 1 keeps full resolution. RGB_565 uses 2 bytes per pixel and has no
            // alpha, so a 100x100 image takes 20,000 bytes instead of 40,000 in ARGB_8888, and any
            // transparency saved in the PNG is lost.
            bitmap = getImageFromSDsFile(filePath, 1, Bitmap.Config.RGB_565);
            Log.i("XTAD", "getBitmapFromDisk--success--");
        }else{
            Log.i("XTAD", "etBitmapFromDisk--faile--");
        }
        return bitmap;
    }
    
    
    public boolean checkFileExist(String url){
        String filePath = getFilePath(url);
        File f = new File(filePath);
        return f.exists();
    }
    
    private String getFilePath(String url){
        if (url == null) {
            // Mapping null to an empty name keeps the replaceAll calls below from throwing.
            url = "";
        }
        url = url.replaceAll("[.:/,%?&=]", "+");
        url = url.replaceAll("[+]+", "+");
        File f = new File(cacheDir, url);
        Log.i("XTAD", "------getFilePath:--"+f.getAbsolutePath());
        return f.getAbsolutePath();
    }
    
    public void clearDisplayCache(){
        try {
            if(cacheDir!=null&&cacheDir.exists()){
                // listFiles returns null on an I/O error; the loop then throws, and the catch
                // below prints it. Only files directly inside the folder are deleted, because
                // delete fails on a folder that isn't empty.
                File[] fs = cacheDir.listFiles();
                for(File f:fs){
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * After this the instance cannot be used again: cacheDir is null and every path call will throw.
     */
    public void destory() {
        
        // shutdown stops new tasks but lets queued ones finish. The field is nulled only when the
        // executor was still running.
        if (writeThread != null && !writeThread.isShutdown()) {
            writeThread.shutdown();
            writeThread = null;
        }
        
        if(cacheDir!=null){
            cacheDir = null;
        }

    }
    
    private Bitmap getImageFromSDsFile(String fileName, int inSampleSize, Bitmap.Config kind){
        
        Bitmap bitmap = null;
        
        File file = new File(fileName);
        
        if(file.exists()){
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                
                // First pass reads only the width and height from the file. Those values fill
                // rcTemp below.
                BitmapFactory.Options opts = getOptionFromFileName(fileName);
                

                int nWidth  = opts.outWidth;
                int nHeight = opts.outHeight;
                
                // decodeStream treats this rect as an output for the image's padding and
                // overwrites it, so it does not crop the decode.
                Rect rcTemp = new Rect(0, 0, nWidth, nHeight);
                

                // Marks the source as high density (240 dpi) on the decoded bitmap.
                opts.inDensity = DisplayMetrics.DENSITY_HIGH;
                
                // Turns the bounds-only options from the first pass into a full pixel decode.
                opts.inJustDecodeBounds = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inPreferredConfig = kind;
                
                bitmap = BitmapFactory.decodeStream(bufferedInputStream, rcTemp, opts);
                bufferedInputStream.close();
                return bitmap;
                
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return bitmap;
    }
    
    private BitmapFactory.Options getOptionFromFileName(String absFilePath){
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        
        // With inJustDecodeBounds set, this normally returns null and only fills opts, so the
        // recycle call below must accept null.
        Bitmap bitmap_temp = BitmapFactory.decodeFile(absFilePath, opts);
        
        ourBitmapRecycle(bitmap_temp);
        
        return opts;
    }
    
    private void ourBitmapRecycle(Bitmap bitmap) {
        
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
}
