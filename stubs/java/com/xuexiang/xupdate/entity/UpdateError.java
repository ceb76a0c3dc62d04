// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// The error handed to the failure listener; getCode() tells what failed.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    private static final long serialVersionUID = 1L;

    /** The check request failed (network). */
    public static final int CHECK_NET_REQUEST = 2000;
    /** No check URL or no http service set. */
    public static final int CHECK_NOT_READY = 2001;
    /** The server answered with nothing. */
    public static final int CHECK_EMPTY_RESULT = 2002;
    /** The answer says there is no newer version. */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** The parser could not read the answer. */
    public static final int CHECK_PARSE = 2006;
    /** The newer version is one the user chose to ignore. */
    public static final int CHECK_IGNORED_VERSION = 2007;
    /** The prompter could not be shown (screen gone, prompter failed). */
    public static final int PROMPT_FAILED = 3000;
    /** The download failed. */
    public static final int DOWNLOAD_FAILED = 4000;
    /** No place to store the download. */
    public static final int DOWNLOAD_NO_STORAGE = 4001;
    /** The downloaded file could not be handed to the installer. */
    public static final int INSTALL_FAILED = 5000;
    /** The downloaded file does not match the expected MD5. */
    public static final int INSTALL_MD5_MISMATCH = 5100;

    private final int code;

    public UpdateError(int code, String message, Throwable cause) {
        super(message != null ? message : describe(code), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private static String describe(int code) {
        switch (code) {
            case CHECK_NET_REQUEST:
                return "update check request failed";
            case CHECK_NOT_READY:
                return "update check not set up";
            case CHECK_EMPTY_RESULT:
                return "update check answered nothing";
            case CHECK_NO_NEW_VERSION:
                return "no new version";
            case CHECK_PARSE:
                return "update answer could not be parsed";
            case CHECK_IGNORED_VERSION:
                return "new version ignored by the user";
            case PROMPT_FAILED:
                return "update prompt failed";
            case DOWNLOAD_FAILED:
                return "download failed";
            case DOWNLOAD_NO_STORAGE:
                return "no storage for the download";
            case INSTALL_FAILED:
                return "install failed";
            case INSTALL_MD5_MISMATCH:
                return "downloaded file MD5 mismatch";
            default:
                return "update error " + code;
        }
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
