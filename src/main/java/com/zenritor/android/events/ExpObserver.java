/*
 * Relays one kind of broadcast to a service. When the received action equals the configured
 * BroadcastType's value, it starts the given service class and copies the broadcast's payload
 * extra across. Other actions are ignored.
 */
package com.zenritor.android.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenritor.android.model.BroadcastType;

public class ExpObserver extends BroadcastReceiver {

    public static final String PAYLOAD = "payload";

    private Class intentServiceClass;
    private BroadcastType broadcastType;

    public ExpObserver(Class intentServiceClass, BroadcastType broadcastType) {
        this.intentServiceClass = intentServiceClass;
        this.broadcastType = broadcastType;
    }

    public BroadcastType getBroadcastType() {
        return broadcastType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the enum value's side means a null action simply fails the match.
        if(broadcastType.getValue().equals(action)) {
            Intent msgIntent = new Intent(context, intentServiceClass);
            String payload = intent.getStringExtra(PAYLOAD);
            msgIntent.putExtra(PAYLOAD, payload);
            context.startService(msgIntent);
        }
    }
}
