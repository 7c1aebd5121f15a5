/*
 * Playback request that takes a URL plus a status listener whose onStop reports by message id.
 */
package com.zennetia.s22.listener;

public interface IChatDetailShowVoiceListener {

    /**
     * 播放语音
     */
    void onPlay(String url, IChatDetailShowStatusVoiceListener mIChatDetailShowStatusVoiceListener);
}
