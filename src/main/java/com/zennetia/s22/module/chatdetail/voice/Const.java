/*
 * Holds the voice storage paths, relative to the external storage root, and the byte caps for
 * local voice files; the send and personal-voice directories both sit under the shared root.
 */
package com.zennetia.s22.module.chatdetail.voice;

/** 语音相关的通用常量定义。 */
public interface Const
{
	/** 硬盘上允许存放语音文件的目录（将会通过Environment.getExternalStorageDirectory()来得到当前硬盘根目录，下同）。 */
	public static final String DIR_KCHAT_WORK_RELATIVE_ROOT = "/zennetia";
	/** 硬盘上用于发送语音消息时存放语音文件的目录。注意：目录名称结尾处不需要加入路径分割符。 */
	public static final String DIR_KCHAT_SENDVOICE_RELATIVE_DIR = DIR_KCHAT_WORK_RELATIVE_ROOT + "/voice";
	/** 硬盘上用于存放个人语音的目录。注意：目录名称结尾处不需要加入路径分割符。 */
	public static final String DIR_KCHAT_PVOICE_RELATIVE_DIR = DIR_KCHAT_WORK_RELATIVE_ROOT + "/pvoice";
	/** 能保存到硬盘上的合法语音文件数据最大字节数。 */
	public static final long LOCAL_VOICE_FILE_DATA_MAX_LENGTH = 1024 * 1024L;
	/**
	 * Same 1048576-byte value as the cap above, for personal voice files.
	 */
	public static final long LOCAL_PVOICE_FILE_DATA_MAX_LENGTH = 1024 * 1024L;
}
