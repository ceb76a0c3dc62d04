package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.content.ContentValues;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import com.obbevex.awards_system_final.activity.function.picture.PreviewPictureActivity;
import com.obbevex.awards_system_final.activity.function.picture.TakingPicturesActivity;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.DataUploadActivity;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.time.Year;

import backend.Backend;

/** The declaration's last step: the pictures its policy needs, taken or chosen, uploaded and saved, and the declaration submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataUploadTest {

    /**
     * Static counter, incremented in each setUp and formatted into the phone and id number; for
     * the third user the phone is 13851000003 and the id number ends in 0317.
     */
    private static int users;
    private Backend backend;
    private Backend.User user;
    private Backend.Application record;
    private HomeActivity home;

    /**
     * Counts the pictures this test put on the device; it is reset in setUp and gives both the
     * file name and the grid size that choose awaits.
     */
    private static int pictures;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        backend = AppDriver.backend();
        backend.calls.clear();
        pictures = 0;
        // Registers the device's picture store under the "media" authority, so the MediaStore
        // inserts in choose land in it.
        Robolectric.buildContentProvider(PictureScreensTest.DevicePictures.class).create("media");
        users++;
        String phone = String.format("1385100%04d", users);
        user = backend.addUser("吴九", String.format("41120219600404%02d17", users), phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        home = SessionTest.loginToHome(phone, false);
        // what the declaration's start and its first step leave: a record of the special-support policy
        record = new Backend.Application(2, Year.now().getValue(), false, 0);
        user.applications.add(record);
        SharedPrefs.putBoolean(ResourceUtils.getString(R.string.is_award_mode), true);
        SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), record.policyId);
        SharedPrefs.putString(ResourceUtils.getString(R.string.requestId), String.valueOf(record.recordId));
        SharedPrefs.putInt(ResourceUtils.getString(R.string.tempMaritalStatus), 0);
    }

    @After
    public void settle() {
        // Clears any picture left on the camera by a test that stopped partway through taking one,
        // so it is not handed to the next test.
        HostCamera.setPicture(null);
        AppDriver.settle();
    }

    /** Starts the step as the other information step does; once it lists the pictures (every policy asks for identity papers). */
    private DataUploadActivity open() {
        home.startActivity(new Intent(home, DataUploadActivity.class).putExtra("sex", 1));
        DataUploadActivity upload = (DataUploadActivity) AppDriver.next();
        // The list comes back over the network, so the looper is run until the step shows it.
        assertTrue(AppDriver.await(() -> shows(upload, "身份证明")));
        return upload;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static boolean shows(Activity activity, String text) {
        return AppDriver.find(root(activity), text) != null;
    }

    /** Taps an option of the dialog shown, a moment after the tap that opened it (FastClickGuard). */
    private static void option(String text) throws InterruptedException {
        // The guard drops a second tap that comes too soon after the first, so this waits before
        // tapping inside the dialog.
        Thread.sleep(500);
        assertTrue(AppDriver.await(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Answers the screen's last permission request as a person allowing it. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant results are all zero, which is PERMISSION_GRANTED, so the screen sees every
        // permission it asked for allowed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Confirms the picture on the preview the caller opened, and hands its result back. */
    private static void confirmPreview(Activity caller) {
        // Peeked before next drains the queue; receiveResult matches this same request intent to
        // find the request code the caller used.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity preview = AppDriver.next();
        assertTrue(preview instanceof PreviewPictureActivity);
        preview.findViewById(R.id.right_setting).performClick();
        // The result is read only once the preview has finished.
        assertTrue(AppDriver.await(preview::isFinishing));
        AppDriver.returnResult(caller, request, preview);
    }

    /** Takes a picture of this colour with the camera screen the caller opened (the host's camera), then confirms the preview. */
    private static void take(Activity caller, Color color) throws Exception {
        // Set before the camera screen opens, so the shot it takes is this colour.
        HostCamera.setPicture(PictureScreensTest.picture(color));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity camera = AppDriver.next();
        assertTrue(camera instanceof TakingPicturesActivity);
        camera.findViewById(R.id.take_picture_btn).performClick();
        assertTrue(AppDriver.await(camera::isFinishing));
        AppDriver.returnResult(caller, request, camera);
        HostCamera.setPicture(null);
        confirmPreview(caller);
    }

    /** Puts a picture of this colour on the device, newest, then picks it in the album the caller opened and confirms it. */
    private static void choose(Activity caller, Color color) throws Exception {
        // Pre-incremented, so the first picture is IMG_1.png and the count already includes it
        // when the grid is awaited.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + ++pictures + ".png");
        photo.getParentFile().mkdirs();
        assertTrue(PictureScreensTest.picture(color).renameTo(photo));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        // The added time grows with each picture, so the newest is always the latest inserted; the
        // tap on the grid's first child relies on that.
        values.put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + pictures);
        values.put(MediaStore.Images.Media.SIZE, photo.length());
        caller.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent listRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity list = AppDriver.next();
        // The album list groups pictures by folder, and everything is put in DCIM/Camera, so the
        // only entry is "Camera" and the grid should hold exactly pictures items.
        assertTrue(AppDriver.await(() -> AppDriver.find(root(list), "Camera") != null));
        Thread.sleep(600);
        AppDriver.tap(root(list), "Camera");
        Intent chooseRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity album = AppDriver.next();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.await(() -> grid.getChildCount() == pictures));
        // Another pause so the click guard lets the tap on the grid through.
        Thread.sleep(600);
        grid.getChildAt(0).performClick();
        confirmPreview(album);
        // Results are returned innermost first: the preview to the album, then the album to the
        // list, then the list to the screen that opened it.
        AppDriver.returnResult(list, chooseRequest, album);
        AppDriver.returnResult(caller, listRequest, list);
    }

    /** Taps the card and chooses a picture of this colour from the album (allowing it the first time); until the card shows it. */
    private static void choose(Activity upload, String card, Color color) throws Exception {
        AppDriver.tap(root(upload), card);
        option("选择图片");
        // Asked only while the permission is missing; once allowed it stays granted, so later
        // cards go straight to the album.
        if (upload.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allow(upload);
        }
        choose(upload, color);
        // The card shows the picture only after its upload comes back, so the looper runs until
        // its colour matches.
        assertTrue(AppDriver.await(() -> near(colour(upload, card), color)));
    }

    /** Whether the colour is this one, give or take what a photo's noise and compression change. */
    private static boolean near(int rgb, Color expected) {
        Color actual = new Color(rgb);
        // The three channel differences are summed against a limit of 40; a blue shot read as (6,
        // 10, 240) gives 6 + 10 + 15 = 31 and passes.
        return Math.abs(actual.getRed() - expected.getRed()) + Math.abs(actual.getGreen() - expected.getGreen())
                + Math.abs(actual.getBlue() - expected.getBlue()) < 40;
    }

    /** The colour drawn near the corner of the card's picture. */
    private static int colour(Activity activity, String card) {
        View item = AppDriver.find(root(activity), card);
        // Climbs from the label to its card, which is the left or right cell of a row, to pick
        // which image view belongs to it.
        while (item.getId() != R.id.leftItem && item.getId() != R.id.rightItem) {
            item = (View) item.getParent();
        }
        View image = item.findViewById(item.getId() == R.id.leftItem ? R.id.leftImage : R.id.rightImage);
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        // The alpha byte is masked off so only red, green and blue are compared by near.
        return bitmap.getPixel(4, 4) & 0xffffff;
    }

    @Test
    @Config(shadows = HostCamera.class)
    public void thePicturesNeededAreListedAndOneTakenIsUploadedSavedAndShownBack() throws Exception {
        DataUploadActivity upload = open();
        // These are the cards of the policy seeded in setUp.
        for (String shown : new String[]{"身份证人像面", "身份证国徽面", "子女情况", "子女死亡或伤残证明", "户口簿(选传)"}) {
            assertTrue(shown, shows(upload, shown));
        }
        // the phone has a camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Registers a handler for the image-capture intent, so a query for a camera app finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AppDriver.tap(root(upload), "身份证人像面");
        option("拍照上传");
        allow(upload);
        take(upload, Color.BLUE);
        assertTrue(AppDriver.await(() -> near(colour(upload, "身份证人像面"), Color.BLUE)));
        // Saved pictures are keyed by record id and the document's type id, and the path given
        // back for this one is under upload/mFile/.
        assertTrue(user.pictures.get(record.recordId + "/1").get("FilePaths").getAsString().startsWith("upload/mFile/"));
        // opened again, the screen reads the saved picture back from the stand-in
        upload.finish();
        DataUploadActivity again = open();
        assertTrue(AppDriver.await(() -> near(colour(again, "身份证人像面"), Color.BLUE)));
    }

    @Test
    public void aRequiredPictureMissingStopsTheSubmitAndNamesWhatIsMissing() throws Exception {
        DataUploadActivity upload = open();
        choose(upload, "身份证国徽面", Color.GREEN);
        AppDriver.tap(root(upload), "提交");
        // Only the required pictures still missing are named; the optional one is not.
        assertEquals("请上传身份证人像面，子女死亡或伤残证明", ShadowToast.getTextOfLatestToast());
        assertEquals(ResourceUtils.getColor(R.color.red), ((TextView) AppDriver.find(root(upload), "身份证人像面")).getCurrentTextColor());
        assertTrue(!backend.calls.contains("Declare/AddNew") && record.status == null);
    }

    @Test
    public void theDeclarationIsSubmittedWithItsDocumentsAndWaitsForTheFirstReview() throws Exception {
        DataUploadActivity upload = open();
        choose(upload, "身份证人像面", Color.RED);
        choose(upload, "身份证国徽面", Color.RED);
        // a document of several pictures opens its own screen, which returns their addresses
        AppDriver.tap(root(upload), "子女死亡或伤残证明");
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity several = AppDriver.next();
        // A document of several pictures shows its own limit of three.
        assertTrue(shows(several, "提示：此证件最多上传3张"));
        several.findViewById(R.id.my_iv_photo).performClick();
        option("选择图片");
        choose(several, Color.YELLOW);
        AppDriver.tap(root(several), "确定");
        // The addresses go back to the upload step, which then shows how many pictures the
        // document holds.
        AppDriver.returnResult(upload, request, several);
        assertTrue(AppDriver.await(() -> AppDriver.find(root(upload), "1张") != null));

        AppDriver.tap(root(upload), "提交");
        option("确定");
        assertTrue(AppDriver.await(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了") != null));
        assertTrue("村（居）委会初审".equals(record.status) && record.isPass == 0 && record.documents.size() == 4);
        for (JsonElement e : record.documents) {
            JsonObject saved = user.pictures.get(record.recordId + "/" + e.getAsJsonObject().get("TypeId").getAsString());
            // Each submitted document carries the saved picture's path for its type, and an empty
            // string for a type with nothing saved.
            assertEquals(saved == null ? "" : saved.get("FilePaths").getAsString(), e.getAsJsonObject().get("DocumentsPicture").getAsString());
        }
        assertEquals(3, user.pictures.size());
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了");
        // Acknowledging ends the step and returns to the home screen.
        assertTrue(upload.isFinishing() && AppDriver.next() instanceof HomeActivity);

        // a later declaration, of another policy, lists that policy's pictures
        Backend.Application later = new Backend.Application(3, Year.now().getValue(), false, 0);
        user.applications.add(later);
        // Pointing the prefs at another policy's record makes the step list that policy's cards in
        // place of the first one's.
        SharedPrefs.putInt(ResourceUtils.getString(R.string.home_policy_id), later.policyId);
        SharedPrefs.putString(ResourceUtils.getString(R.string.requestId), String.valueOf(later.recordId));
        DataUploadActivity next = open();
        assertTrue(shows(next, "独生子女父母光荣证") && !shows(next, "子女死亡或伤残证明"));
    }
}
