/*
 * Robolectric tests that launch GameAct and call UpdateDialog.show with a per-test UpdateBean,
 * checking the prompt's image source, close-button delay, click reporting and install, the
 * shown-count preference and the "Event" log lines.
 */
package guess.the.picture.drawing.games;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.*;
import android.widget.ImageView;

import com.pdragon.common.UserApp;
import com.pdragon.common.interior.R;
import com.sun.net.httpserver.HttpServer;
import com.tallara.update.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A PNG 24 pixels wide, per the asserts, served over HTTP or stored as the cached path.
     */
    private static final String IMAGE = "src/main/res/drawable/ic_ad_close.png";
    /**
     * setup() runs create, start and resume; JUnit makes a new instance per test, hence a fresh
     * activity and bean each time.
     */
    private final ActivityController<GameAct> controller = Robolectric.buildActivity(GameAct.class).setup();
    private final GameAct act = controller.get();
    private final UpdateBean bean = new UpdateBean();

    private Dialog show(boolean silent) {
        UpdateDialog.show(act, bean, silent);
        return ShadowDialog.getLatestDialog();
    }

    private static String events() {
        return ShadowLog.getLogsForTag("Event").toString();
    }

    private static int imageWidth(Dialog dialog, int id) {
        Object drawable = ((ImageView) dialog.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void launchesFullScreenOnGameAppAndTellsARestore() {
        assertSame(act.getApplication(), (GameApp) UserApp.curApp());
        assertTrue(act.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The content child is the plain View set by the UnityActivity stub.
        assertEquals(View.class, ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0).getClass());
        assertFalse(UserApp.curApp().isRestored());
        // recreate hands saved state to the new activity, so onActivityCreated sets the restored
        // flag.
        controller.recreate();
        assertTrue(UserApp.curApp().isRestored());
    }

    @Test
    public void promptIsUncancelableCountsAndLoadsItsImageThroughVolley() throws Exception {
        byte[] image = Files.readAllBytes(Path.of(IMAGE));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        bean.setDialog_url("http://127.0.0.1:" + server.getAddress().getPort());
        Dialog dialog = show(false);
        // The image arrives on Volley's worker threads, so each round sleeps real time and then
        // idles the main looper to deliver it, for at most 200 rounds.
        for (int i = 0; i < 200 && imageWidth(dialog, R.id.dbt_update_bg_iv) != 24; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, MILLISECONDS);
        }
        server.stop(0);
        assertEquals(24, imageWidth(dialog, R.id.dbt_update_bg_iv));
        assertTrue(events().contains("update_info: ShowDailog") && events().contains("app_update_dlg"));
        // A back press must not dismiss, so the dialog is uncancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Shows counted so far: 1; this one makes 2, and the silent show below adds none, giving
        // 2.
        show(false);
        show(true);
        assertEquals(2, UpdatePreferences.getInt("update_dialog_count", 0));
    }

    @Test
    public void cachedImageReplacesTheNetworkOne() {
        act.getSharedPreferences("update", 0).edit().putString("sp_key_dialog_path", IMAGE).commit();
        Dialog dialog = show(false);
        // A decodable cached file hides the network image view and fills the second one.
        assertEquals(View.GONE, dialog.findViewById(R.id.dbt_update_bg_iv).getVisibility());
        assertEquals(24, imageWidth(dialog, R.id.dbt_update_bg_iv2));
        // Without this, Robolectric decodes any bytes; now pom.xml fails to decode and the network
        // view stays in use.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        act.getSharedPreferences("update", 0).edit().putString("sp_key_dialog_path", "pom.xml").commit();
        assertEquals(View.VISIBLE, show(false).findViewById(R.id.dbt_update_bg_iv).getVisibility());
    }

    @Test
    public void closeButtonAppearsAfterTheDelayAndCloses() {
        bean.setDelay_show_close_button(-1);
        View never = show(false).findViewById(R.id.dbt_update_close_ib);
        bean.setDelay_show_close_button(3);
        Dialog dialog = show(false);
        View close = dialog.findViewById(R.id.dbt_update_close_ib);
        // Delay 3 means seconds: at 2.9 s of looper time the button is still hidden and at 3.1 s
        // it shows, while the -1 dialog's button never does.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertEquals(View.INVISIBLE, close.getVisibility());
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, never.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clickReportsTheCountAndInstalls() {
        bean.setFile_path("/sdcard/update.apk");
        // Worked count: preset 2, this show makes 3, and the click reports confirm_3 and
        // {count=3}, then resets the count to 0.
        UpdatePreferences.putInt("update_dialog_count", 2);
        Dialog dialog = show(false);
        dialog.findViewById(R.id.dbt_update_bg_iv).performClick();
        assertTrue(events().contains("update_info: confirm_3") && events().contains("app_update_confirm: {count=3}"));
        assertEquals(0, UpdatePreferences.getInt("update_dialog_count", 0));
        // launchFlags 0x10000000 is FLAG_ACTIVITY_NEW_TASK, set by installApk.
        assertEquals("file:///sdcard/update.apk#Intent;"
                + "type=application/vnd.android.package-archive;launchFlags=0x10000000;end",
                Shadows.shadowOf(act.getApplication()).getNextStartedActivity().toUri(0));
        assertFalse(dialog.isShowing());
        // 5 plus this show gives 6, reported as the morethen5 bucket.
        UpdatePreferences.putInt("update_dialog_count", 5);
        show(false).findViewById(R.id.dbt_update_bg_iv).performClick();
        assertTrue(events().contains("update_info: confirm_morethen5"));
    }

    @Test
    public void bitmapCacheKeepsAFullScreenBitmap() {
        // 1080 x 1920 x 4 bytes is 8,294,400; the cache must keep a bitmap that size rather than
        // drop it.
        UpdateDialog.BitmapCache cache = new UpdateDialog.BitmapCache();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        cache.putBitmap("bg", bitmap);
        assertSame(bitmap, cache.getBitmap("bg"));
    }
}
