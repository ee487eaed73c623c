package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient: there is no push server, so it keeps the
 * aliases and the clicked messages in this process, and reports each command's
 * result (code 0) to the app's PushMessageReceiver as a broadcast, as the SDK does.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final Set<String> aliases = new LinkedHashSet<>();
    private static final List<MiPushMessage> clickedMessages = new ArrayList<>();

    /**
     * This always reports success at once, whereas the SDK's result comes from its push server and
     * can fail.
     */
    public static synchronized void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        sendCommandResult(context, COMMAND_SET_ALIAS, alias);
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
        sendCommandResult(context, COMMAND_UNSET_ALIAS, alias);
    }

    public static synchronized void reportMessageClicked(Context context, MiPushMessage message) {
        clickedMessages.add(message);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        new MiPushCommandMessage(command, Collections.singletonList(argument), 0)));
    }
}
