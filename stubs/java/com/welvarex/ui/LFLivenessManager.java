// Stand-in for the welvarex liveness UI SDK's detection entry point (com.welvarex.ui, not served
// here). There is no camera and no liveness model: a "virtual camera" image file, given by the
// user or a test, is what the camera sees. startDetect reads that file and hands it back as the
// one captured frame (code 1000). Like the real SDK, a session first has its token authorised at
// the builder's verifyTokenUrl (a form post of "token"); an answer other than code "0000" ends the
// session with code 1003, and no answer with 1004. With no file given nothing is in front of the camera, so the
// session times out (code 1009); a file that cannot be read ends as a camera error (code 1002).
// A test may instead set the outcome code (for example 1001 cancelled, 1007 several faces).
//
// The image path comes from setVirtualCameraImage or else the system property
// "welvarex.liveness.image"; the outcome code from setVirtualResult or else
// "welvarex.liveness.errorCode".
package com.welvarex.ui;

import android.os.Handler;
import android.os.Looper;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.ui.listener.LFLivenessListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LFLivenessManager {

    public static final String PROPERTY_IMAGE = "welvarex.liveness.image";
    public static final String PROPERTY_ERROR_CODE = "welvarex.liveness.errorCode";

    private static final LFLivenessManager INSTANCE = new LFLivenessManager();

    private static String virtualImagePath;
    private static Integer virtualErrorCode;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LFLivenessManager getInstance() {
        return INSTANCE;
    }

    /**
     * The image file the virtual camera sees; null falls back to the system property.
     */
    public static void setVirtualCameraImage(String imagePath) {
        virtualImagePath = imagePath;
    }

    /**
     * An outcome code the next sessions end with instead of reading the camera; null clears it.
     */
    public static void setVirtualResult(Integer errorCode) {
        virtualErrorCode = errorCode;
    }

    public void startDetect(LFLivenessBuilder builder, LFLivenessListener listener) {
        // The real SDK answers after its own screen closes, so the answer never arrives inside
        // this call.
        new Thread(() -> {
            LivenessResult authorised = authorise(builder);
            final LivenessResult result = authorised != null ? authorised : detect();
            handler.post(() -> {
                if (listener != null) {
                    listener.onResult(result);
                }
            });
        }).start();
    }

    /** Null when the vendor accepts the session's token, else the result the session ends with. */
    private static LivenessResult authorise(LFLivenessBuilder builder) {
        Request request = new Request.Builder().url(builder.verifyTokenUrl)
                .post(new FormBody.Builder().add("token", builder.token == null ? "" : builder.token).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            return "0000".equals(answer.optString("code")) ? null : new LivenessResult(1003, "token invalid: " + answer.optString("msg"), null);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return new LivenessResult(1004, "token verify failed: " + e.getMessage(), null);
        }
    }

    private LivenessResult detect() {
        Integer code = virtualErrorCode;
        if (code == null) {
            String property = System.getProperty(PROPERTY_ERROR_CODE);
            if (property != null && !property.isEmpty()) {
                code = Integer.valueOf(property.trim());
            }
        }
        if (code != null && code != 1000) {
            return new LivenessResult(code, "virtual camera result " + code, null);
        }
        String path = virtualImagePath != null ? virtualImagePath : System.getProperty(PROPERTY_IMAGE);
        if (path == null || path.isEmpty()) {
            return new LivenessResult(1009, "detect timeout: no virtual camera image", null);
        }
        try {
            byte[] image = readFile(path);
            ArrayList<LivenessFrame> frames = new ArrayList<>();
            frames.add(new LivenessFrame(image));
            return new LivenessResult(1000, "", frames);
        } catch (IOException e) {
            return new LivenessResult(1002, "camera error: " + e.getMessage(), null);
        }
    }

    static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
