/* Replacement for info.mqtt.android.service.MqttAndroidClient (the Android MQTT service client, not served by a reachable registry): hands on to Paho's MqttAsyncClient and, as the Android client does, delivers its callbacks on the main thread. */
package info.mqtt.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MqttAsyncClient client;
    private volatile MqttCallback callback;

    public MqttAndroidClient(Context context, String serverUri, String clientId) {
        try {
            client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                MqttCallback target = callback;
                if (target != null) mainHandler.post(() -> target.connectionLost(cause));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                MqttCallback target = callback;
                if (target != null) mainHandler.post(() -> {
                    try {
                        target.messageArrived(topic, message);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                MqttCallback target = callback;
                if (target != null) mainHandler.post(() -> target.deliveryComplete(token));
            }
        });
    }

    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener)
            throws MqttException {
        return client.connect(options, userContext, onMainThread(listener));
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext,
            IMqttActionListener listener) throws MqttException {
        return client.publish(topic, message, userContext, onMainThread(listener));
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener)
            throws MqttException {
        return client.subscribe(topic, qos, userContext, onMainThread(listener));
    }

    public IMqttToken disconnect() throws MqttException {
        return client.disconnect();
    }

    public void close() {
        try {
            client.close(true);
        } catch (MqttException ignored) {
            // Closing a client that is still shutting down leaves it to the garbage collector.
        }
    }

    private IMqttActionListener onMainThread(IMqttActionListener listener) {
        if (listener == null) return null;
        return new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                mainHandler.post(() -> listener.onSuccess(token));
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                mainHandler.post(() -> listener.onFailure(token, e));
            }
        };
    }
}
