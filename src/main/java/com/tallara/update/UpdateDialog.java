/*
 * Shows a full-screen app-update prompt whose background image installs the downloaded APK when
 * tapped and whose close button appears after a configured delay. The static show method builds
 * the dialog and makes it non-cancelable, and onCreate then wires the views. The background comes
 * from a locally cached file named in UpdatePreferences when it decodes, otherwise from a URL
 * fetched through a Volley ImageLoader backed by the in-memory BitmapCache. Unless silent, each
 * showing bumps a persisted counter, which onClick reports with the confirm event and then resets.
 * A static Handler reveals the close button; dismiss clears it.
 */
package com.tallara.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.common.UserApp;
import com.pdragon.common.interior.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

/**
 * The constructing Context must be an Activity, because onCreate casts it to set the display
 * cutout mode.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private UpdateBean updateBean;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Holds the persisted show count after this showing is counted; stays 0 in silent mode.
     */
    private int dialogCount = 0;
    public static String logTag = "DBT-Update";
    private boolean silent = false;
    /**
     * Static, so it is shared by all instances; dismiss removes its pending messages and nulls it.
     */
    private static Handler closeHandler;

    public UpdateDialog(Context context, UpdateBean updateBean, boolean silent) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.updateBean = updateBean;
        this.silent = silent;
    }

    /**
     * With back and outside touches disabled, the dialog closes through the close button or the
     * background tap.
     */
    public static void show(Context context, UpdateBean updateBean, boolean silent) {
        UpdateDialog dialog = new UpdateDialog(context, updateBean, silent);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Built lazily and kept per dialog instance, so each dialog gets its own fresh BitmapCache.
     */
    public ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(VolleySingleton.getInstance(context).getRequestQueue(), new BitmapCache());
        }
        return imageLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbt_update_dialog);
        BaseActivityHelper.setDisplayCutoutMode((Activity) context, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        NetworkImageView closeImageView = findViewById(R.id.dbt_update_close_ib);
        closeImageView.setOnClickListener(this);
        closeImageView.setVisibility(View.INVISIBLE);
        closeImageView.setDefaultImageResId(R.drawable.ic_ad_close);
        closeImageView.setErrorImageResId(R.drawable.ic_ad_close);
        closeImageView.setImageUrl(updateBean.getDialog_close_url(), getImageLoader(context));

        NetworkImageView bgImageView = findViewById(R.id.dbt_update_bg_iv);
        bgImageView.setOnClickListener(this);
        bgImageView.setDefaultImageResId(R.drawable.dbt_update_bg);
        bgImageView.setErrorImageResId(R.drawable.dbt_update_bg);

        final ImageView bgImageView2 = findViewById(R.id.dbt_update_bg_iv2);
        bgImageView2.setOnClickListener(this);
        String dialogPath = UpdatePreferences.getString("sp_key_dialog_path", "");
        // Any decode failure lands in the catch: decodeFile returns null, requireNonNull then
        // throws, and the URL image is loaded instead while bgImageView stays visible.
        if (!TextUtils.isEmpty(dialogPath) && new File(dialogPath).exists()) {
            try {
                UserApp.LogD(logTag, "弹框缓存图片地址：" + dialogPath);
                bgImageView2.setVisibility(View.VISIBLE);
                bgImageView2.setImageBitmap(Objects.requireNonNull(BitmapFactory.decodeFile(dialogPath)));
                bgImageView.setVisibility(View.GONE);
            } catch (Exception e) {
                UserApp.LogD(logTag, "使用弹框缓存图片报错：" + e.getMessage());
                bgImageView.setImageUrl(updateBean.getDialog_url(), getImageLoader(context));
            }
        } else {
            UserApp.LogD(logTag, "使用网络图片");
            bgImageView.setImageUrl(updateBean.getDialog_url(), getImageLoader(context));
        }

        // Silent showings are neither counted nor reported, which leaves dialogCount at 0 for
        // onClick.
        if (!silent) {
            dialogCount = UpdatePreferences.getInt("update_dialog_count", 0);
            UpdatePreferences.putInt("update_dialog_count", ++dialogCount);
            BaseActivityHelper.onEvent(context, "update_info", "ShowDailog");
            BaseActivityHelper.onNewEvent("app_update_dlg");
        }

        // A negative delay never schedules the message, so the close button stays invisible and
        // only the background tap can close the dialog.
        if (updateBean.getDelay_show_close_button() >= 0) {
            closeHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 10) {
                        closeImageView.setVisibility(View.VISIBLE);
                    }
                    super.handleMessage(msg);
                }
            };
            // The delay is in seconds: a value of 3 posts message 10 after 3000 ms, which makes
            // the close button visible.
            closeHandler.sendEmptyMessageDelayed(10, updateBean.getDelay_show_close_button() * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.dbt_update_close_ib == id) {
            dismiss();
        } else if (R.id.dbt_update_bg_iv == id || R.id.dbt_update_bg_iv2 == id) {
            if (!silent) {
                String keyString = "confirm";
                // The event name encodes the show count: 3 gives "confirm_3", and 6 or more gives
                // "confirm_morethen5".
                if (dialogCount <= 5) {
                    keyString += String.format(Locale.ENGLISH, "_%d", dialogCount);
                } else {
                    keyString += "_morethen5";
                }
                BaseActivityHelper.onEvent(context, "update_info", keyString);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("count", dialogCount);
                BaseActivityHelper.onNewEvent("app_update_confirm", map);
                // Resetting to 0 makes the next unconfirmed showing count from 1 again.
                UpdatePreferences.putInt("update_dialog_count", 0);
            }

            BaseActivityHelper.installApk(context, new File(updateBean.getFile_path()));
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the handler stops a still-pending reveal from touching the close button after
        // the dialog has gone.
        super.dismiss();
        if (closeHandler != null) {
            closeHandler.removeCallbacksAndMessages(null);
            closeHandler = null;
        }
    }


    public static class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> cache;

        public BitmapCache() {
            // 定义LruCache内存大小设置为进程最大可用内存的1/8
            int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Delegates to measureBitmap so a subclass can change how entries are weighed
                    // against maxSize.
                    return measureBitmap(key, bitmap);
                }
            };
        }

        @Override
        public Bitmap getBitmap(String s) {
            return cache.get(s);
        }

        @Override
        public void putBitmap(String s, Bitmap bitmap) {
            cache.put(s, bitmap);
        }

        /**
         * In kilobytes, like maxSize: a 100×100 ARGB_8888 bitmap gives 400 × 100 / 1024 = 39.
         */
        protected int measureBitmap(String key, Bitmap bitmap) {

            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
    }
}
