/*
 * Builds voice file names and the external-storage directory for send recordings. It returns null
 * when no external root exists.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/** 语音发送辅助类（该目录将用于保存聊天语音消息内容）。 */
public class SendVoiceHelper
{
	private static final String TAG = "SendVoiceHelper";

	/** 语音发送时最小录制时长。（单位：毫秒） */
	public static final long MIN_DURATION_FOR_SEND = 1;

	/** 语音发送时最大录制时长。（单位：毫秒） */
	public static final long MAX_DURATION_FOR_SEND = 60 * 1000;

	/** 临时编号语音文件名前缀。 */
	public static final String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";

	/** 下次发送语音时清理临时语音文件临界时间（默认为1小时）*/
	public static final long MAX_TIME_FOR_OLD_VOICE_FILE = 60 * 60 * 1000;

	/** 根据语音名称构造可存放的完整文件名。（特别注意：参数值fileNameNoExt为语音文件名中不含后缀的部分！） */
	public static String constructVoiceFileName(String fileNameNoExt)
	{
		if (fileNameNoExt == null)
		{
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}

		// Only the extension is added, so temp_123 becomes temp_123.aac.
		return fileNameNoExt + ".aac";
	}

	/** 获取硬盘上用于发送语音消息时存放语音文件的目录（以分割符结尾）。 */
	public static String getSendVoiceSavedDirHasSlash(Context context)
	{
		String sendVoiceSavedDir = getSendVoiceSavedDir(context);
		// Null is passed on unchanged so callers can tell when storage is missing.
		return sendVoiceSavedDir == null ? null : (sendVoiceSavedDir + "/");
	}

	/** 获取硬盘上用于发送语音消息时存放语音文件的目录（不以分割符结尾）。 */
	public static String getSendVoiceSavedDir(Context context)
	{
		File extrnalRoot = Environment.getExternalStorageDirectory();
		// Only the storage root must exist; the voice subdirectory itself is not checked or
		// created here.
		if (extrnalRoot != null && extrnalRoot.exists())
		{
			return extrnalRoot.getAbsolutePath() + Const.DIR_KCHAT_SENDVOICE_RELATIVE_DIR;
		}

		return null;
	}
}
