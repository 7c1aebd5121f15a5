/*
 * A WebSocket client whose callbacks only log through lg at verbose level. It receives messages
 * but does nothing with them itself.
 */
package com.zennetia.s22.module.socket;

import com.zennetia.s22.util.base.lg;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 长连接客户端：JWebSocketClientService 用匿名子类处理收到的消息，这里只记录连接状态
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        // Draft_6455 selects the standard RFC 6455 handshake and framing.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        lg.v(TAG, "onOpen status = " + handshakedata.getHttpStatus());
    }

    @Override
    public void onMessage(String message) {
        lg.v(TAG, "onMessage = " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // remote is true when the other side started the close.
        lg.v(TAG, "onClose code = " + code + " reason = " + reason + " remote = " + remote);
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged; nothing here closes, reconnects or rethrows.
        lg.v(TAG, "onError = " + ex);
    }
}
