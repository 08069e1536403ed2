/*
 * Gives the websocket library's abstract client empty callbacks. A plain instance can connect and
 * send but ignores every event, and subclasses override only the callbacks they need.
 */
package com.renvatix.cpr.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The app's websocket connection. JWebSocketClientService overrides the callbacks it needs.
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
