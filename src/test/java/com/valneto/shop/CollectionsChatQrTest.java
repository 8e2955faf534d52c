/*
 * Tests several person-centre features under Robolectric against the in-memory server. They cover
 * collecting a shop and a goods item and then opening and deleting them from the collection grids,
 * the browsing history that opening detail screens leaves, and clearing it. They also cover a chat
 * message that shows in the conversation list, and the invitation QR code. Finally, a fake camera
 * frame carrying a QR code makes the scan screen open that code's URL. The helpers cells and
 * historyRows count adapter rows, so the tests can poll with waitFor until the asynchronous loads
 * are done.
 */
package com.valneto.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valneto.shop.Business.Activity.ChatActivity;
import com.valneto.shop.Business.Activity.ConversListActivity;
import com.valneto.shop.Business.Activity.Home.GoodsDetailActivity;
import com.valneto.shop.Business.Activity.Home.OriginsActivity;
import com.valneto.shop.Business.Activity.Home.StoreDetialActivity;
import com.valneto.shop.Business.Activity.Home.WebViewOtherActivity;
import com.valneto.shop.Business.Activity.person.BusnessCollectionActivity;
import com.valneto.shop.Business.Activity.person.GoodsCollectionActivity;
import com.valneto.shop.Business.Activity.person.PersonMessageActivity;
import com.valneto.shop.Business.Activity.person.QrActivity;
import com.valneto.shop.Business.Activity.person.ScanHistoryActivity;
import com.valneto.shop.Business.Fragment.Personal.HistoryGoodsFragment;
import com.valneto.shop.Business.Fragment.Personal.HistoryShopFragment;
import com.valneto.shop.UnlessBusiness.Http.HttpConfig;
import com.valneto.shop.UnlessBusiness.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionsChatQrTest extends ShopTestCase {

    /**
     * Returns -1 while the grid has no adapter, so a grid that has not loaded yet is not taken for
     * an empty one.
     */
    private static int cells(Activity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.collection_grid);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /**
     * Starts an activity with one string extra only for its side effects on the server, such as a
     * browse log, and drops the activity.
     */
    private static void open(Class<? extends Activity> type, String key, String id) {
        Robolectric.buildActivity(type, new Intent().putExtra(key, id)).setup();
    }

    @Test
    public void collectListOpenAndDeleteShopsAndGoods() throws Exception {
        ShopServer.User user = loggedIn("13700000081");
        // a collected shop that has since been removed is left out
        server.collections.add(ShopServer.map("uid", user.uid, "type", "shop", "id", "gone", "favorites_id", server.newUid()));
        Activity store = Robolectric.buildActivity(StoreDetialActivity.class, new Intent().putExtra("shopid", "3")).setup().get();
        store.findViewById(R.id.collect_img).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        Activity shops = Robolectric.buildActivity(BusnessCollectionActivity.class).setup().get();
        waitFor(() -> cells(shops) == 1);
        ((GridView) shops.findViewById(R.id.collection_grid)).performItemClick(null, 0, 0);
        assertEquals("3", next(shops).getStringExtra("shopid"));
        GridView grid = (GridView) shops.findViewById(R.id.collection_grid);
        // getView builds a fresh cell for position 0, so its delete button can be clicked without
        // the grid being laid out.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.collection_delete).performClick();
        waitFor(() -> cells(shops) == 0);

        Activity goods = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goodsid", "7")).setup().get();
        // The lin_shop row on a goods screen collects the goods, as the toast and the goods grid
        // below show.
        goods.findViewById(R.id.lin_shop).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        Activity collected = Robolectric.buildActivity(GoodsCollectionActivity.class).setup().get();
        waitFor(() -> cells(collected) == 1);
        GridView goodsGrid = (GridView) collected.findViewById(R.id.collection_grid);
        goodsGrid.performItemClick(null, 0, 0);
        Intent detail = next(collected);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("goodsid"));
        goodsGrid.getAdapter().getView(0, null, goodsGrid).findViewById(R.id.collection_delete).performClick();
        waitFor(() -> cells(collected) == 0);
    }

    /**
     * Finds the fragment of this class that has a view and counts its history rows. It gives 0
     * with no adapter and -1 when no such fragment is shown, which differs from cells.
     */
    private static int historyRows(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type && f.getView() != null) {
                ListView list = (ListView) f.getView().findViewById(R.id.history_list);
                return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
            }
        }
        return -1;
    }

    @Test
    public void historyListsWhatWasOpenedAndClears() throws Exception {
        ShopServer.User user = loggedIn("13700000082");
        open(GoodsDetailActivity.class, "goodsid", "3");
        open(GoodsDetailActivity.class, "goodsid", "5");
        open(StoreDetialActivity.class, "shopid", "2");
        // Opening two goods and one shop must leave three browse logs for this user.
        waitFor(() -> server.browseLogs.stream().filter(l -> user.uid.equals(l.get("uid"))).count() == 3);

        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class).setup().get();
        waitFor(() -> historyRows(history, HistoryGoodsFragment.class) == 2 && historyRows(history, HistoryShopFragment.class) == 1);
        history.findViewById(R.id.tv_delete_history).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> historyRows(history, HistoryGoodsFragment.class) == 0 && historyRows(history, HistoryShopFragment.class) == 0);
    }

    @Test
    public void sentMessageShowsInConversationAndList() throws Exception {
        loggedIn("13700000083");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "13800000001")).setup().get();
        type(chat, R.id.chat_input, "你好，有货吗");
        chat.findViewById(R.id.chat_send).performClick();
        ListView messages = (ListView) chat.findViewById(R.id.chat_list);
        // The sent text is added at once as the last item of the chat list.
        assertEquals("你好，有货吗", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));

        Activity inbox = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        // The inbox screen starts the conversation list as soon as it is set up, so no click is
        // needed.
        Intent list = next(inbox);
        assertEquals(ConversListActivity.class.getName(), list.getComponent().getClassName());
        Activity conversations = Robolectric.buildActivity(ConversListActivity.class, list).setup().get();
        ListView rows = (ListView) conversations.findViewById(R.id.conversation_list);
        // Each row is the peer's id, a full-width colon, and the last message.
        assertEquals("13800000001：你好，有货吗", rows.getAdapter().getItem(0));
        rows.performItemClick(null, 0, 0);
        assertEquals("13800000001", next(conversations).getStringExtra("userId"));
    }

    @Test
    public void invitationQrDecodesAndScannedFrameOpensItsUrl() throws Exception {
        loggedIn("13700000084");
        Activity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
        Bitmap image = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // ZXing reads the pixels of the bitmap shown in qr_img back into text, which must be the
        // invite prefix followed by the stored uid.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(HttpConfig.INIVT_CODE + prefs().getString("uid", null), text);

        Activity origins = Robolectric.buildActivity(OriginsActivity.class).setup().get();
        origins.findViewById(R.id.item_suyuan_company).performClick();
        Intent company = next(origins);
        assertEquals(WebViewOtherActivity.class.getName(), company.getComponent().getClassName());
        assertTrue(company.getStringExtra("url").endsWith("/webinfor/adminlogin.aspx"));
        origins.findViewById(R.id.item_suyuan_customer).performClick();
        Intent scan = next(origins);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scan screen's camera is read from its private field, so the Robolectric camera
        // shadow can deliver a frame to it.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A preview frame is NV21: width×height luminance bytes followed by half as many chroma
        // bytes. A 640×480 preview, for example, gives 307200 + 153600 = 460800 bytes, and filling
        // them with 255 makes the image white.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("http://app.shop.example/trace/42", BarcodeFormat.QR_CODE,
                Math.min(size.width, size.height), Math.min(size.width, size.height));
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // The QR modules are written into the luminance plane from the top-left corner.
                // Each row is size.width bytes long, so pixel (x, y) is at index y × width + x,
                // and dark modules become 0.
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivering the frame to the preview callback makes the scan screen decode it, open the
        // web screen with that URL, and finish.
        shadowOf(camera).invokePreviewCallback(frame);
        Intent web = next(capture);
        assertEquals(WebViewOtherActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.shop.example/trace/42", web.getStringExtra("url"));
        assertTrue(capture.isFinishing());
        Activity page = Robolectric.buildActivity(WebViewOtherActivity.class, web).setup().get();
        // The web screen must load exactly the scanned URL into its WebView.
        assertEquals("http://app.shop.example/trace/42", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
