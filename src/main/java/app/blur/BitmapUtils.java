package app.blur;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.ads.PathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns null if building the path throws, so callers must handle a null location.
     */
    public static String joinPath (String appPath, String filename) {
        File mpath = null;
        String fileloc = null;
        try {
            mpath = new File(appPath, filename);
            fileloc = mpath.getAbsolutePath();
        } catch (Exception e) {e.printStackTrace();}
        return fileloc;
    }

    public static Bitmap captureView(View view) {
        // Measure and layout the view to generate its bitmap
        int specWidth = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
        view.measure(specWidth, specHeight);
        view.layout(view.getLeft(), view.getTop(), view.getMeasuredWidth() + view.getLeft(), view.getMeasuredHeight() + view.getTop());

        // Bitmap.createBitmap throws if the view's width or height is zero.
        Bitmap funnyBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas workableCanvas = new Canvas(funnyBitmap);
        // Translating by the negative scroll offset draws the visible region rather than the
        // content origin.
        workableCanvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(workableCanvas);
        return funnyBitmap;
    }
    /**
     * Saves a bitmap to the filesystem as PNG.
     *
     * @param context
     * @param imgPath file name of the image inside the save directory
     * @param bitmap
     * @return absolute path of the directory the bitmap was saved in, or null when it could not be saved
     */

    public static String saveBitmap(Context context, String imgPath, Bitmap bitmap) {


        ContextWrapper cw = new ContextWrapper(context);
        File des = new File(PathHelper.getImagesDirectory(context));
        File destination = null;
        destination = new File(des, imgPath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destination);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return des.getAbsolutePath();
    }

}
