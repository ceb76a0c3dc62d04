/*
 * Lists the seven kinds of detection error, from detector creation and camera faults to file
 * saving.
 */
package com.obbevex.awards_system_final.utils.link_face_utils.enums;

public enum DetectError {

    DETECTOR_CREATE_ERROR,

    CAMERA_ERROR,

    UNKNOWN_ERROR,

    RESULT_CANCELED,

    VALIDATION_FAILS,

    NETWORK_REQUEST_FAILED,

    SAVE_FILE_FAIL
}
