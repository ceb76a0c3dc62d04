// Stand-in for the welvarex ID-card SDK's scan screen (com.welvarex.idcard, not served here).
// There is no camera and no OCR: a "virtual camera" image file, given by the user or a test, is
// the card the camera sees, and the card's text fields are the ones the user or test supplies.
// The screen closes at once with result code 1 and leaves, in LFIntentTransportData, the card
// under "com.welvarex.card.scanResult" (null when no fields were supplied) and the image bytes
// under "key_standard_card_bitmap" / "key_face_card_bitmap" when the Intent asks for them. With no
// readable image nothing is in front of the camera, so the scan times out (result code 4). A test
// may instead set the result code (0 cancelled, 2 no camera permission, 5 / 7 failures, which
// carry the extras "code" and "userMsg").
//
// Sources, first found wins: setVirtualCameraImage / system property "welvarex.idcard.image";
// setVirtualCard / system properties "welvarex.idcard.<field>" (name, sex, nation, year, month,
// day, address, number, authority, timelimit, requestID); setVirtualResult / system property
// "welvarex.idcard.resultCode".
package com.welvarex.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.welvarex.idcard.LFIDCard;

import com.welvarex.utils.LFIntentTransportData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class IDCardActivity extends Activity {

    public static final String KEY_SCAN_RESULT = "com.welvarex.card.scanResult";
    public static final String KEY_STANDARD_CARD_BITMAP = "key_standard_card_bitmap";
    public static final String KEY_FACE_CARD_BITMAP = "key_face_card_bitmap";
    public static final String PROPERTY_PREFIX = "welvarex.idcard.";

    private static String virtualImagePath;
    private static LFIDCard virtualCard;
    private static Integer virtualResultCode;

    public static void setVirtualCameraImage(String imagePath) {
        virtualImagePath = imagePath;
    }

    public static void setVirtualCard(LFIDCard card) {
        virtualCard = card;
    }

    /**
     * A result code the next scans end with instead of reading the camera; null clears it.
     */
    public static void setVirtualResult(Integer resultCode) {
        virtualResultCode = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Integer code = virtualResultCode;
        if (code == null && property("resultCode") != null) {
            code = Integer.valueOf(property("resultCode").trim());
        }
        if (code != null && code != RESULT_FIRST_USER) {
            Intent data = new Intent();
            data.putExtra("code", "1");
            data.putExtra("userMsg", "");
            setResult(code, data);
            finish();
            return;
        }
        String path = virtualImagePath != null ? virtualImagePath : property("image");
        byte[] image = null;
        if (path != null && !path.isEmpty()) {
            try {
                image = readFile(path);
            } catch (IOException ignored) {
                image = null;
            }
        }
        if (image == null) {
            setResult(4);
            finish();
            return;
        }
        LFIntentTransportData store = LFIntentTransportData.getInstance();
        store.putData(KEY_SCAN_RESULT, suppliedCard());
        if (intent.getBooleanExtra(KEY_STANDARD_CARD_BITMAP, false)) {
            store.putData(KEY_STANDARD_CARD_BITMAP, image);
        }
        if (intent.getBooleanExtra(KEY_FACE_CARD_BITMAP, false)) {
            store.putData(KEY_FACE_CARD_BITMAP, image);
        }
        setResult(RESULT_FIRST_USER);
        finish();
    }

    private static LFIDCard suppliedCard() {
        if (virtualCard != null) {
            return virtualCard;
        }
        String[] fields = {"name", "sex", "nation", "year", "month", "day", "address", "number",
                "authority", "timelimit", "requestID"};
        boolean any = false;
        for (String field : fields) {
            any |= property(field) != null;
        }
        if (!any) {
            return null;
        }
        LFIDCard card = new LFIDCard();
        card.setName(property("name"));
        card.setSex(property("sex"));
        card.setNation(property("nation"));
        card.setYear(property("year"));
        card.setMonth(property("month"));
        card.setDay(property("day"));
        card.setAddress(property("address"));
        card.setNumber(property("number"));
        card.setAuthority(property("authority"));
        card.setTimelimit(property("timelimit"));
        card.setRequestID(property("requestID"));
        return card;
    }

    private static String property(String name) {
        return System.getProperty(PROPERTY_PREFIX + name);
    }

    private static byte[] readFile(String path) throws IOException {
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
