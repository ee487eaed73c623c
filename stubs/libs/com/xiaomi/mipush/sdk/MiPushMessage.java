package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a delivered push message, handed to
 * PushMessageReceiver's callbacks. The app reads none of its fields, so the stand-in carries none.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
