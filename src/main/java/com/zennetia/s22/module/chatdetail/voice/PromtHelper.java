/*
 * Plays the recording-start prompt sound through the shared MediaPlayerHelper instance for the
 * given context.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.content.Context;

import com.zennetia.s22.R;

/** 提示音管理助手类。 */
public class PromtHelper
{
	/** 播放开始录音的提示音。 */
	public static void voiceRecordingPromt(Context context)
	{
		MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_recording);
	}
}
