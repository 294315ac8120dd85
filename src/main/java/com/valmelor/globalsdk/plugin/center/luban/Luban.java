/*
 * Compresses a list of images on the calling thread, in two passes per image. A bounds-only decode
 * reads the size, and a power-of-two sample size brings the longest side to at most 1280 pixels. A
 * second decode is then written as a JPEG at quality 60. load wraps each Uri in a provider that
 * reopens it through the content resolver; get runs the providers in load order and needs the
 * target folder set first.
 */
package com.valmelor.globalsdk.plugin.center.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images: each is read through the content resolver, scaled down to at most
 * MAX_SIDE pixels a side and saved as a JPEG in the target folder.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Context mContext;
    private final List<InputStreamProvider> mProviders = new ArrayList<>();
    private String mTargetDir;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban load(List<Uri> uris) {
        // Each Uri becomes a provider that can be opened more than once, because compress reads
        // every image twice.
        for (final Uri uri : uris) {
            mProviders.add(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return mContext.getContentResolver().openInputStream(uri);
                }

                @Override
                public String getPath() {
                    return uri.toString();
                }
            });
        }
        return this;
    }

    /**
     * The compressed files, in the order the images were loaded.
     *
     * @throws IOException when an image cannot be read or written
     */
    public List<File> get() throws IOException {
        List<File> files = new ArrayList<>();
        // One timestamp per batch, with the current list size as suffix, gives distinct names
        // within a call, such as <now>_0.jpg and <now>_1.jpg.
        long now = System.currentTimeMillis();
        for (InputStreamProvider provider : mProviders) {
            files.add(compress(provider, new File(mTargetDir, now + "_" + files.size() + ".jpg")));
        }
        return files;
    }

    private static File compress(InputStreamProvider provider, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For a 4000×3000 image, 4000/1 and
        // 4000/2 are over 1280 but 4000/4 = 1000 is not, so inSampleSize ends at 4 and the decode
        // is about 1000×750. An unreadable stream leaves the sizes at -1, so the loop does not run
        // and the null check below raises the IOException.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + provider.getPath());
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        // This runs only after a successful write; if compress throws, the bitmap is left to the
        // garbage collector.
        bitmap.recycle();
        return target;
    }
}
