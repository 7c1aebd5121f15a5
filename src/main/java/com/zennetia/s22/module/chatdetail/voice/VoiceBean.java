/*
 * Carries one recording between screens as a plain data holder: the no-argument constructor and
 * setters let it be filled field by field, and the two-argument constructor fills it in one step.
 */
package com.zennetia.s22.module.chatdetail.voice;

/**
 * A finished recording: the local file path and its length in milliseconds. Passed as JSON from
 * the recording dialog to the chat input bar.
 */
public class VoiceBean {
    private String path;
    /**
     * Milliseconds; it stays 0 until setDuration is called when the object is built with the
     * no-argument constructor.
     */
    private long duration;

    public VoiceBean() {
    }

    public VoiceBean(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
