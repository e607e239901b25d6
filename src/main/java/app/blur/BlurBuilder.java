/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur after shrinking it to 30% of its
 * size, then shows the result in an ImageView. Callers chain setters on one builder to set the
 * bitmap, radius and async flag, then call into. In synchronous mode into blurs on the calling
 * thread; otherwise it hands the builder to an AsyncTask, which calls applyBlur in the background
 * and sets the image on completion.
 */
package app.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import app.ads.AppLogger;

import java.lang.ref.WeakReference;

public class BlurBuilder {

    public Bitmap bitmap;
    public float radius = 8f;
    public float maxRadius = 25f;
    public boolean asynchronous = false;
    public Context context;

    public static BlurBuilder with(Context context) {
        return new BlurBuilder(context);
    }


    public BlurBuilder(Context context) {
        this.context = context;
    }

    @SuppressLint("WrongThread")
    public final Bitmap applyBlur() {
        // With no bitmap set, null is returned; the synchronous path then sets a null image, and
        // the async task skips it.
        if (this.bitmap == null) {
            return this.bitmap;
        }
        // creating bitmap for input
        int wi = this.bitmap.getWidth();
        int hi = this.bitmap.getHeight();
        float scale = 0.30f;
        // The output is smaller than the input, e.g. 1000x600 becomes 300x180.
        int w = Math.round(wi * scale);
        int h = Math.round(hi * scale);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(this.bitmap, w, h, false);
        // A copy of the scaled bitmap with the same size and config, used as the blur's output
        // target.
        final Bitmap outBitmap = Bitmap.createBitmap(inputBitmap);

        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);
        //Intrinsic Gausian blur filter
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Results must be copied back before the allocations and context are destroyed below.
        tmpOut.copyTo(outBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outBitmap;
    }

    public BlurBuilder setRadius(float radius) {
        AppLogger.log("BlurBuilder", "In..1 " + radius);
        // Out-of-range radii are replaced by maxRadius rather than rejected: 30 or -1 both become
        // 25, while 10 stays 10.
        if(radius >= maxRadius || radius <= 0) {
            radius = maxRadius;
            AppLogger.log("BlurBuilder", "In..2 " + radius);
        }
        this.radius = radius;
        return this;
    }
    public BlurBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurBuilder setAsync(boolean async) {
        this.asynchronous = async;
        return this;
    }

    public void into(ImageView imgView) {
        if(this.asynchronous) {
            BlurTask task = new BlurTask(this, imgView);
            task.execute();
        } else {
            // A null ImageView throws here, and the exception is only printed.
            try {
                imgView.setImageBitmap(applyBlur());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        public final BlurBuilder builder;
        // Use a WeakReference to ensure the ImageView can be garbage collected
        public WeakReference<ImageView> imgView;

        public BlurTask(BlurBuilder blurBuilder, ImageView imgView) {
            this.builder = blurBuilder;
            this.imgView = new WeakReference<>(imgView);
        }

        @Override
        public Bitmap doInBackground(Void... voidArgs) {
            return runBlur(this.builder);
        }

        @Override
        public void onPostExecute(Bitmap blurBmp) {
            ImageView imgView = this.imgView.get();
            // If the view was collected before the blur finished, the result is dropped.
            if(imgView != null && blurBmp != null) {
                imgView.setImageBitmap(blurBmp);
            }
        }
    }

    public static Bitmap runBlur(BlurBuilder builder) {
        return builder.applyBlur();
    }
}
