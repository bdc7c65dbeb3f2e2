/*
 * The entry point only starts an AsyncTask and returns; the framed bitmap and its Uri reach the
 * caller later, on the main thread. The task shows a progress dialog and downloads and decodes the
 * image in the background. Back on the main thread it either runs the response callback or shows a
 * toast, and it dismisses the dialog in both cases. The callback composes the picture, stores it
 * through getImageUri and hands both results to OnSuccessInterface. A failed download never
 * reaches the caller's interface.
 */
package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velnelia.srdworld.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image, frames it on a fixed 800x800 white canvas with optional gold caption text
 * above and below (with neither caption the image is kept as downloaded), then saves it to
 * MediaStore and hands both the bitmap and its Uri to the caller.
 */
public class PVImageWithText {
    OnSuccessInterface OnSuccessInterface;

    public interface OnSuccessInterface {
        public void OnBitmapConvert(Bitmap bitmap, Uri uri);
    }

    /**
     * Single-element arrays give the anonymous callback final holders whose contents it can
     * assign.
     */
    public static void ProcessingBitmap(Activity context, String ImageUrl, final String strDataTop, final String strDataBottom, final OnSuccessInterface mOnSuccessInterface) {
        final Bitmap[] bitmapNew = {null};
        final Bitmap[] bitmapOld = {null};
        final Activity mContext = context;
        try {
            (new PVImageWithText.Async_Bitmap(context, ImageUrl, new Async_Bitmap_Response() {
                @Override
                public void onPostExecute(Bitmap bitmapImage) {
                    bitmapOld[0] = bitmapImage;
                    // getConfig can return null for bitmaps with no known pixel config, so
                    // ARGB_8888 is the fallback for the new canvas.
                    Bitmap.Config conf = bitmapOld[0].getConfig();
                    if (conf == null) {
                        conf = Bitmap.Config.ARGB_8888;
                    }
                    boolean blnTopFlag = (strDataTop != null && !strDataTop.isEmpty());
                    boolean blnBottomFlag = (strDataBottom != null && !strDataBottom.isEmpty());
                    if (blnTopFlag || blnBottomFlag) {
                        // intBottomEmptySpace is the total height taken from the image, not the
                        // bottom margin. With both captions the image is 800x650 drawn at y=75,
                        // leaving 75 above and 75 below. With only a top caption it is 800x725 at
                        // y=75, reaching the bottom edge. With only a bottom caption it is 800x725
                        // at y=0, leaving 75 below.
                        int intTopEmptySpace = 0, intBottomEmptySpace = 0;
                        if (blnTopFlag && blnBottomFlag) {
                            intTopEmptySpace = 75;
                            intBottomEmptySpace = 150;
                        } else if (blnTopFlag) {
                            intTopEmptySpace = 75;
                            intBottomEmptySpace = 75;
                        } else if (blnBottomFlag) {
                            intBottomEmptySpace = 75;
                        }
                        bitmapNew[0] = Bitmap.createBitmap(800, 800, conf);
                        Canvas canvas = new Canvas(bitmapNew[0]);
                        canvas.drawColor(android.graphics.Color.WHITE);
                        // The source is stretched to exactly 800 wide whatever its aspect ratio,
                        // with filtering off.
                        Bitmap bitmap_image = Bitmap.createScaledBitmap(bitmapOld[0], 800, 800 - intBottomEmptySpace, false);
                        canvas.drawBitmap(bitmap_image, 0, intTopEmptySpace, null);

                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(mContext.getResources().getColor(R.color.c_D3AE39));
                        paint.setTextSize(30);
                        // The typeface is loaded from the asset path held in a string resource,
                        // and this happens on every call.
                        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.Bold));
                        paint.setTypeface(tf);
                        paint.setStyle(Paint.Style.FILL);
                        if (blnTopFlag) {
                            Rect bounds = new Rect();
                            paint.getTextBounds(strDataTop, 0, strDataTop.length(), bounds);
                            // x centres the text horizontally. The baseline sits at twice the text
                            // height: bounds 22 high give baseline 44, inside the 75-pixel top
                            // band.
                            int x = (canvas.getWidth() / 2) - (bounds.width() / 2);
                            int y = (bounds.height() * 2);
                            canvas.drawText(strDataTop, x, y, paint);
                        }

                        if (blnBottomFlag) {
                            Rect bounds2 = new Rect();
                            paint.getTextBounds(strDataBottom, 0, strDataBottom.length(), bounds2);
                            int x2 = (canvas.getWidth() / 2) - (bounds2.width() / 2);
                            // The baseline is one text height above the bottom edge: bounds 22
                            // high on an 800 canvas give 778, inside the bottom band.
                            int y2 = canvas.getHeight() - bounds2.height();
                            canvas.drawText(strDataBottom, x2, y2, paint);
                        }
                        canvas.save();
                    } else {
                        // Without captions the downloaded bitmap passes through at its own size
                        // and is not copied.
                        bitmapNew[0] = bitmapOld[0];
                    }
                    // The MediaStore insert runs here on the main thread, and the Uri may be null
                    // if the insert fails.
                    mOnSuccessInterface.OnBitmapConvert(bitmapNew[0], getImageUri(mContext, bitmapNew[0]));
                }
            })).execute();
        } catch (Exception e) {
            // Only failures while building or starting the task land here; exceptions in the later
            // callback are outside this try.
            e.printStackTrace();
        }
    }

    /**
     * The task calls this only with a non-null bitmap.
     */
    public interface Async_Bitmap_Response {
        void onPostExecute(Bitmap outputBitmap);
    }

    /**
     * The AsyncTask's String result is always null. The bitmap travels from the background thread
     * to onPostExecute in the myBitmap field.
     */
    static class Async_Bitmap extends AsyncTask<String, Void, String> {
        Activity Activity;
        Bitmap myBitmap;
        Async_Bitmap_Response Async_Bitmap_Response = null;
        String Url;
        private PVProgressDialog progressDialog;

        public Async_Bitmap(Activity mActivity, String mUrl, Async_Bitmap_Response mAsync_Bitmap_Response) {
            this.Activity = mActivity;
            this.Url = mUrl;
            this.Async_Bitmap_Response = mAsync_Bitmap_Response;
            progressDialog = new PVProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // The address comes from the Url field; execute() is called with no arguments.
                HttpURLConnection connection = (HttpURLConnection) new URL(Url)
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream yields null for data it cannot decode, which onPostExecute treats
                // like a network failure.
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                myBitmap = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (myBitmap != null) {
                Async_Bitmap_Response.onPostExecute(myBitmap);
            } else
                Toast.makeText(this.Activity, "Image not sharing please try again", Toast.LENGTH_SHORT).show();
            // Dismissal comes after the callback, so the dialog stays up while the image is
            // composed and saved.
            progressDialog.dismiss();
        }
    }

    /**
     * Runs synchronously and blocks the calling thread. It returns null on an IOException or
     * undecodable data, while other runtime exceptions propagate.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Splits on CRLF, CR or LF: "a\nb" gives 2. Trailing empty pieces are dropped, so "a\n" gives
     * 1, and "" gives 1.
     */
    private static int getCountLines(String strTest) {
        int noofln;
        String lines[] = strTest.split("\r\n|\r|\n");
        noofln = lines.length;
        return noofln;
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call inserts a new image titled "Title"; a null path from insertImage becomes a
        // null Uri.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }
}
