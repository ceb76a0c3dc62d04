/*
 * Drives the picture screens the way a document upload would. Each test logs a new user in to the
 * home screen, starts the camera or preview screen from there for a result, and then checks the
 * file that was written, the result intent and, for an upload, the picture the backend then
 * serves. The camera tests run with the HostCamera shadow. setPicture chooses what that camera
 * sees, and tearDown sets it back to null so no test sees another test's picture. DevicePictures
 * answers MediaStore queries from rows held in memory. Native graphics mode gives real pixels for
 * assertColour to compare.
 */
package com.obbevex.awards_system_final;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;


import com.obbevex.awards_system_final.activity.HomeActivity;
import com.obbevex.awards_system_final.activity.function.picture.PreviewPictureActivity;
import com.obbevex.awards_system_final.activity.function.picture.TakingPicturesActivity;
import com.obbevex.awards_system_final.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.Backend;

/** The picture screens the document upload starts: the camera, the device's pictures, the preview and its crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureScreensTest {

    /**
     * Static, because JUnit makes a new instance for each test; counting across tests gives each
     * setUp its own phone and ID.
     */
    private static int users;
    /**
     * Kept from setUp so served can build addresses from the same backend the app talks to.
     */
    private Backend backend;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the backend is fetched, so the user below is added to the backend this
        // test uses.
        AppDriver.reset();
        backend = AppDriver.backend();
        // When users is 1 this gives 13361000001, and the ID below ends in 0001, so no two tests
        // in the run share either one.
        String phone = String.format("1336100%04d", ++users);
        backend.addUser("郑九", String.format("41120219700610%04d", users), phone,
                CommonUtils.md5(SessionTest.PASSWORD + "www.salt-host.example"), "411202");
        // Every test starts its picture screen from this HomeActivity.
        home = SessionTest.loginToHome(phone, false);
    }

    @After
    public void tearDown() {
        // Clears the camera's picture so the next test begins with nothing in front of the camera.
        // The first shutter test depends on that.
        HostCamera.setPicture(null);
        AppDriver.settle();
    }

    /** A picture of about one colour; a little noise makes its file as large as a photo's. */
    static File picture(Color color) throws IOException {
        // The picture is 96 by 96 pixels, so (48, 48) is its centre, where the tests sample.
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise, and so the same file, on every run.
        Random noise = new Random(1);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                // Only blue varies, by 0 to 7 above the given value and capped at 255. For orange
                // (255, 200, 0) the blue runs from 0 to 7, well inside assertColour's tolerance.
                image.setRGB(x, y, new Color(color.getRed(), color.getGreen(), Math.min(255, color.getBlue() + noise.nextInt(8))).getRGB());
            }
        }
        // Written to a real temporary file so its path can be handed to the app. The crop test
        // checks that the app deletes it.
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    static void assertColour(Color expected, int rgb) {
        // Adds up the absolute red, green and blue differences and requires the total to be under
        // 40. For example, (250, 5, 0) against red (255, 0, 0) adds up to 10 and passes. The
        // actual colour becomes the failure message.
        Color actual = new Color(rgb);
        assertTrue(actual.toString(), Math.abs(actual.getRed() - expected.getRed()) + Math.abs(actual.getGreen() - expected.getGreen())
                + Math.abs(actual.getBlue() - expected.getBlue()) < 40);
    }

    /** The picture the stand-in serves at the address the upload returned. */
    private BufferedImage served(String address) throws IOException {
        // The upload returns a path relative to the user's folder, so "upload/a.png" is read from
        // url() + "/411202/upload/a.png".
        return ImageIO.read(new URL(backend.url() + "/411202/" + address));
    }

    /** The upload listener a document screen hands the picture screens (its constructor is its own). */
    private static Serializable listener() throws ReflectiveOperationException {
        // Looked up by name and built through its declared no-argument constructor. setAccessible
        // lets the test call that constructor even when it is not public.
        Class<?> type = Class.forName("com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.DataUploadActivity$DataUploadImageListener");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The preview intent carries the listener as a Serializable extra, so the cast matches how
        // it is passed.
        return (Serializable) constructor.newInstance();
    }

    /** Starts a picture screen from the home screen as a caller does, for a result. */
    private Activity start(Intent intent) {
        // Request code 1 lets the screen report its result back to home, as it would to a real
        // caller.
        home.startActivityForResult(intent, 1);
        // AppDriver.next takes the activity this call just started.
        return AppDriver.next();
    }

    @Test
    @Config(shadows = HostCamera.class)
    public void theShutterSavesWhatTheCameraSeesAtTheGivenPath() throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/shot.jpeg");
        // The DCIM directory may not exist yet, and the camera screen saves straight to the given
        // path.
        target.getParentFile().mkdirs();
        // The path extra names where the shot is saved. It comes back unchanged in the result
        // intent.
        Activity camera = start(new Intent(home, TakingPicturesActivity.class).putExtra("path", target.getAbsolutePath()));

        // nothing in front of the camera: the shot fails and the screen stays for another
        camera.findViewById(R.id.take_picture_btn).performClick();
        // No picture is set at this point, so saving fails with this toast and the screen stays
        // open.
        assertTrue(AppDriver.await(() -> "保存图片失败！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(camera.isFinishing());

        // Now an orange picture is in view. The pause keeps the second press more than half a
        // second after the first.
        HostCamera.setPicture(picture(Color.ORANGE));
        Thread.sleep(600);
        camera.findViewById(R.id.take_picture_btn).performClick();
        // Success shows as the screen finishing with RESULT_OK and the same path, and the saved
        // file's centre is orange.
        assertTrue(AppDriver.await(camera::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(target.getAbsolutePath(), shadowOf(camera).getResultIntent().getStringExtra("path"));
        assertColour(Color.ORANGE, ImageIO.read(target).getRGB(48, 48));
    }

    @Test
    @Config(shadows = HostCamera.class)
    public void aFrontCameraShotHeldUprightIsSavedUpright() throws Exception {
        // the only camera faces the user, mounted at 270 degrees as front cameras usually are
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registering camera 0 as front-facing at 270 degrees makes it the only camera the screen
        // can open.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        File target = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/selfie.jpeg");
        target.getParentFile().mkdirs();
        Activity camera = start(new Intent(home, TakingPicturesActivity.class).putExtra("path", target.getAbsolutePath()));

        // as the sensor delivers it, the scene's top (blue) lies along its right edge
        BufferedImage seen = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                // The left half (x < 48) is red and the right half is blue.
                seen.setRGB(x, y, (x < 48 ? Color.RED : Color.BLUE).getRGB());
            }
        }
        File shot = File.createTempFile("selfie", ".png");
        ImageIO.write(seen, "png", shot);
        HostCamera.setPicture(shot);
        camera.findViewById(R.id.take_picture_btn).performClick();
        assertTrue(AppDriver.await(camera::isFinishing));
        BufferedImage saved = ImageIO.read(target);
        // Blue near the top (y = 10) and red near the bottom (y = 85) mean the saved picture was
        // turned a quarter turn anticlockwise, bringing the sensor's right edge to the top.
        assertColour(Color.BLUE, saved.getRGB(48, 10));
        assertColour(Color.RED, saved.getRGB(48, 85));
    }

    @Test
    public void theCropOfACameraPictureIsUploadedAndTheOriginalDropped() throws Exception {
        File shot = picture(Color.BLUE);
        // isCamera marks the file as the camera's own shot, which the last assertion expects to be
        // removed after the upload.
        Activity preview = start(new Intent(home, PreviewPictureActivity.class).putExtra("path", shot.getPath())
                .putExtra("isCamera", true).putExtra("listener", listener()));

        preview.findViewById(R.id.pp_crop).performClick();
        // Peeking reads the crop request without taking it from the queue, so AppDriver.next can
        // still start the crop screen. returnResult then delivers that screen's result to the
        // preview as the answer to this request.
        Intent cropRequest = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        AppDriver.returnResult(preview, cropRequest, AppDriver.next());

        assertTrue(AppDriver.await(preview::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // filePath in the result is the uploaded address. The picture served from there must still
        // be blue at its centre.
        assertColour(Color.BLUE, served(shadowOf(preview).getResultIntent().getStringExtra("filePath")).getRGB(48, 48));
        assertFalse(shot.exists());
    }

    /** The device's picture store as MediaStore's provider answers it: the rows put in, newest first. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Rows stay in insertion order until a query sorts them in place.
         */
        private final ArrayList<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns. A column that a row lacks comes back
            // as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Sorts newest first by DATE_ADDED, so rows added at 100 and 200 come back as 200,
            // then 100. Comparing unboxes the values, so every row needs DATE_ADDED.
            rows.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_ADDED), a.getAsLong(MediaStore.Images.Media.DATE_ADDED)));
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends in the list's size after the insert, so the first insert gives
            // uri/1.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting removes nothing and reports zero rows; update below does the same.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
