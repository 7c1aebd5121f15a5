/*
 * Resolves the personal-voice directory under the external storage root, with and without a
 * trailing slash. It returns null when the root is missing, following the send-voice helper's
 * pattern but with the pvoice path.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class UploadPVoiceHelper {
	/** 获取硬盘上用于存放个人语音文件的目录（以分割符结尾）。 */
	public static String getSendVoiceSavedDirHasSlash(Context context)
	{
		String sendVoiceSavedDir = getSendVoiceSavedDir(context);
		return sendVoiceSavedDir == null ? null : (sendVoiceSavedDir + "/");
	}

	/** 获取硬盘上用于存放个人语音文件的目录（不以分割符结尾）。 */
	public static String getSendVoiceSavedDir(Context context)
	{
		File extrnalRoot = Environment.getExternalStorageDirectory();
		if (extrnalRoot != null && extrnalRoot.exists())
		{
			return extrnalRoot.getAbsolutePath() + Const.DIR_KCHAT_PVOICE_RELATIVE_DIR;
		}

		return null;
	}
}
