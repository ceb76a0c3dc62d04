package com.obbevex.awards_system_final;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The host's device camera (given with @Config(shadows = HostCamera.class)): a shot hands the JPEG
 * callback the bytes of the picture a test sets, and with none set the empty data of ShadowCamera's
 * plain shot. Turning the preview leaves the sensor's mounting angle as it is.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    private static File picture;

    @RealObject
    private Camera camera;

    /** What the camera sees at the next shots; null for nothing. */
    public static void setPicture(File file) {
        picture = file;
    }

    @Implementation
    @Override
    protected void setDisplayOrientation(int degrees) {
        Camera.CameraInfo mounted = new Camera.CameraInfo();
        Camera.getCameraInfo(getLastOpenedCameraId(), mounted);
        super.setDisplayOrientation(degrees);
        addCameraInfo(getLastOpenedCameraId(), mounted);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (picture == null || jpeg == null) {
            super.takePicture(shutter, raw, jpeg);
            return;
        }
        super.takePicture(shutter, raw, null);
        try {
            jpeg.onPictureTaken(Files.readAllBytes(picture.toPath()), camera);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
