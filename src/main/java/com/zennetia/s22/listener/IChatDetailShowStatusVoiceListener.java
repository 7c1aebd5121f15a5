/*
 * Callback keyed by a message_id string; it is passed into IChatDetailShowVoiceListener.onPlay.
 */
package com.zennetia.s22.listener;

public interface IChatDetailShowStatusVoiceListener {
    /**
     * 播放结束
     */
    void onStop(String message_id);
}
