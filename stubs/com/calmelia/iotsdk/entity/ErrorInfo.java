package com.calmelia.iotsdk.entity;

/** Stand-in for the device SDK's error: its type (12288 is no network). */
public class ErrorInfo {
    public static final int TYPE_NO_NETWORK = 12288;
    public static final int TYPE_DEV_OFFLINE = 1;
    public static final int TYPE_DEV_UNKNOWN = 2;
    public static final int TYPE_BAD_CMD = 3;

    private final int errType;

    public ErrorInfo(int errType) {
        this.errType = errType;
    }

    public int getErrType() { return errType; }
}
