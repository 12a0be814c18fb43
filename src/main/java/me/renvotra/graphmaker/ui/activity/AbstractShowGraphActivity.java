/*
 * Shows a graph page in a WebView and lets the user save it as a JPEG, share it, or store the
 * graph data. Subclasses give the page URL, a JavaScript bridge object and the data-saving step.
 * This class sets up the WebView, loads the page, and loads it a second time after 500 ms. Saving
 * and sharing both draw the WebView into a bitmap and write it as a JPEG in the public Pictures
 * folder. The shared file's URI is kept in a field so onDestroy can delete that file.
 */
package me.renvotra.graphmaker.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import me.renvotra.graphmaker.R;

public abstract class AbstractShowGraphActivity extends AdBannerActivity {
    private WebView mWebViewGraph;
    /**
     * Set by shareImage to the most recently shared file; it stays null if nothing was shared.
     */
    private Uri mTmpShareImageUri;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_graph);
        initAdMob();

        mWebViewGraph = ((WebView)findViewById(R.id.showGraphWebView));

        // The bridge is exposed to page scripts under its class's simple name, so a script on the
        // page reaches it by that name.
        Object jsClass = getJsClass();

        // Hardware Acceleration を無効
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebViewGraph.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Consumes every touch, so the user cannot scroll or zoom the page.
        mWebViewGraph.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mWebViewGraph.addJavascriptInterface(jsClass, jsClass.getClass().getSimpleName());
        mWebViewGraph.setWebViewClient(new WebViewClient());
        // With a wide viewport, overview mode and an initial scale of 1, the page is zoomed out to
        // fit the view's width.
        mWebViewGraph.getSettings().setLoadWithOverviewMode(true);
        mWebViewGraph.getSettings().setUseWideViewPort(true);
        mWebViewGraph.getSettings().setJavaScriptEnabled(true);
        mWebViewGraph.getSettings().setDomStorageEnabled(true);
        mWebViewGraph.setInitialScale(1);
        mWebViewGraph.loadUrl(getLoadUrlPath());

        // Fires once after 500 ms and loads the same URL again; the tick callback is left empty.
        CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                mWebViewGraph.loadUrl(getLoadUrlPath());
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading and detaches both clients so no further page callbacks reach the activity
        // as it goes away.
        mWebViewGraph.stopLoading();
        mWebViewGraph.setWebChromeClient(null);
        mWebViewGraph.setWebViewClient(null);
        mWebViewGraph.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The temporary JPEG written by shareImage is deleted only now: the chooser may return as
        // soon as the receiving app has started, before that app has read the file.
        if (mTmpShareImageUri != null) {
            File f = new File(mTmpShareImageUri.getPath());
            f.delete();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.show_graph, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Save writes a JPEG and has the media scanner index it; share writes one and opens a
        // chooser; the local item calls the subclass's saveGraph. An IllegalStateException while
        // drawing the bitmap is ignored and no message is shown.
        if (item.getItemId() == R.id.menu_item_save_image_action) {
            try {
                saveImage(webViewToBitmap(mWebViewGraph), getApplicationContext());
                Toast.makeText(this, R.string.show_graph_saved, Toast.LENGTH_SHORT).show();
            } catch (IOException ingnore) {
                Toast.makeText(this, R.string.show_pie_error_save, Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException ingore) {
                //no action
            }
        } else if (item.getItemId() == R.id.menu_item_share_action) {
            try {
                Intent intent = shareImage(webViewToBitmap(mWebViewGraph));
                startActivityForResult(Intent.createChooser(intent, getString(R.string.show_graph_share)), 0);
            } catch (IOException e) {
                Toast.makeText(this, R.string.show_graph_error_access_image, Toast.LENGTH_SHORT).show();
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, R.string.show_graph_error_no_find_app, Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException ignore) {
                //no action
            }
        } else if (item.getItemId() == R.id.menu_item_save_local_action) {
            saveGraph();
            Toast.makeText(this, R.string.show_graph_saved_local, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    protected abstract Object getJsClass();

    protected abstract void saveGraph();

    protected abstract String getLoadUrlPath();

    /**
     * Creates a bitmap the size of the WebView's current width and height and draws the view into
     * it, so the image matches the view as it is laid out.
     */
    private static Bitmap webViewToBitmap(WebView webView) throws IllegalStateException {
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888); // Bitmapを作成
        Canvas c = new Canvas(bitmap);
        webView.draw(c);
        return bitmap;
    }

    private void saveImage(Bitmap bitmap, Context applicationContext) throws IOException {
        String outFilePath = save(bitmap);
        String[] paths = new String[] {outFilePath};
        String[] mimeTypes = new String[] {"image/jpeg"};
        // Passing the path to the media scanner with the JPEG MIME type lets gallery apps list the
        // new file; no completion callback is used.
        MediaScannerConnection.scanFile(applicationContext, paths, mimeTypes, null);
    }

    private Intent shareImage(Bitmap bitmap) throws IOException {
        String outFilePath = save(bitmap);
        // Builds an ACTION_SEND intent with type image/jpeg and a file URI in EXTRA_STREAM. Each
        // call writes a new file, and the field keeps only the latest one.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The URI is kept so onDestroy can delete the file after sharing.
        mTmpShareImageUri = Uri.fromFile(new File(outFilePath));
        intent.putExtra(Intent.EXTRA_STREAM, mTmpShareImageUri);
        return intent;
    }

    private String save(Bitmap bitmap) throws IOException {
        // The file name is the current time in milliseconds; for example, a time of 1234 gives
        // Pictures/1234.jpg.
        Calendar cal = Calendar.getInstance();
        long time = cal.getTime().getTime();

        String status= Environment.getExternalStorageState();
        // Without mounted external storage nothing is written and the caller gets an IOException.
        if(!Environment.MEDIA_MOUNTED.equals(status)) {
            throw new IOException("media not found");
        }
        String path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        String outFilePath = path + "/" + time + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFilePath);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException();
        } finally {
            if (fos != null) {
                try{
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return outFilePath;
    }
}
