/*
 * Drives a record-and-send voice panel. The constructor creates the recorder, binds panel views
 * through the subclass's findViewById, wires send and cancel, then deletes leftover temp files in
 * the background. start() resets the duration, shows the recording layout, arms a 60 s auto-stop
 * and starts recording to a new temp file off the main thread. Sending stops the recorder, keeps
 * the file and gives its path and duration as JSON to onSuccess. Cancelling stops it, deletes the
 * file and calls onError. startTask and delayedHandler are shared by these paths, so stopImpl
 * clears both before any new start.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.util.base.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;

/** app模块内使用的《发送语音消息》包装类。 */
public abstract class SendVoiceWrapper
{
	private static final String TAG = "SendVoiceWrapper";
	// ==================================================================== Private properties
	private Activity parentActivity = null;
	/**
	 * Shown while recording and hidden by every stop.
	 */
	private ViewGroup layoutOfRecording = null;
	private Animation animLightEfect = null;
	private ImageView viewVolumn = null;
	private ImageView viewLightEfect = null;
	private TextView viewDuration = null;
	private View layoutSend = null;
	private Button btnCancel = null;
	private VoiceRecorder voiceRecorderWrapper = null;
	private DelayedHandler delayedHandler = null;
	/**
	 * The current start task. onCancelled reads null here to mean that no newer start has replaced
	 * it.
	 */
	private AsyncTask<Object, Boolean, Boolean> startTask = null;
	/**
	 * Static, so one formatter is shared by all instances; SimpleDateFormat instances are not
	 * thread-safe.
	 */
	public final static SimpleDateFormat duraionFormatter = new SimpleDateFormat("mm:ss");

	// ==================================================================== Private properties
	private IHttpListener mListener;
	/**
	 * Receives the remaining-time hint while recording.
	 */
	private TextView tvMsg;

	// ==================================================================== Constructor
	public SendVoiceWrapper(Activity parentActivity, IHttpListener listener)
	{
		this.parentActivity = parentActivity;
        this.mListener = listener;

		// Order matters: initListeners dereferences layoutSend and btnCancel, so initViews must
		// run before it.
		this.initVoiceRecorderWrapper();
		this.initViews();
		this.initListeners();
		// 启动清理当前发送语音文件夹中的无用文件的异步任务
		tryClearOldFilesAsync(parentActivity, SendVoiceHelper.MAX_TIME_FOR_OLD_VOICE_FILE,
				SendVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX);
	}

	/**
	 * Matches file names that begin with the prefix; a null name is rejected.
	 */
	public static class TempVoiceFilter implements FilenameFilter
	{
		private String prefix = null;

		public TempVoiceFilter (String prefix)
		{
			this.prefix = prefix;
		}

		public boolean isTemp(String file)
		{
			return (file != null && file.startsWith(prefix));
		}

		@Override
		public boolean accept(File dir, String fname)
		{
			return isTemp(fname);
		}
	}
	/** 异步地清理发送语音文件夹中的临时无用语音文件。 */
	public static void tryClearOldFilesAsync(final Context parentActivity, final long MAX_TIME_FOR_OLD_VOICE_FILE, final String prefix)
	{
		// Runs the cleanup off the main thread and ignores its result; errors are logged inside
		// tryClearOldFiles.
		new AsyncTask<Object, Object, Object>()
		{
			@Override
			protected Object doInBackground(Object... params)
			{
				tryClearOldFiles(parentActivity, MAX_TIME_FOR_OLD_VOICE_FILE, prefix);
				return null;
			}
		}.execute();
	}
	/** 清理发送语音文件夹中的临时无用语音文件。 */
	public static void tryClearOldFiles(Context parentActivity, long MAX_TIME_FOR_OLD_VOICE_FILE, String prefix)
	{
		try
		{
			// When the helper returns null because there is no external root, the File constructor
			// throws NullPointerException, and the catch below logs it.
			File tmpDir = new File(SendVoiceHelper.getSendVoiceSavedDir(parentActivity));
			if (tmpDir.exists() )
			{
				// listFiles returns null on an I/O error, hence the null check.
				File[] files = tmpDir.listFiles(new TempVoiceFilter(prefix) );
				if (files != null && files.length > 0)
				{
					for (File f : files)
					{
						if (f.isFile() && f.exists())
						{
							// 不按修改时间判断，直接删除全部临时语音文件
							f.delete();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// 忽略删除出错
			Log.d(TAG, "清理目录" + SendVoiceHelper.getSendVoiceSavedDir(parentActivity) + "下的临时语音文件时出错了，" + e.getMessage(), e);
		}
	}

	/** 录音对象初始化。 */
	protected void initVoiceRecorderWrapper()
	{
		// The recorder callbacks turn each volume sample into an icon frame and the elapsed time
		// into the hint text.
		this.voiceRecorderWrapper = new VoiceRecorder(this.parentActivity)
		{
			protected void volumnCaptured(final double volumn)
			{
				refreshVolumnAnimationToUI(viewVolumn, volumn);
			}

			protected void durationChanged(long duration){
				refreshDurationToUI(duraionFormatter, tvMsg, duration);
			}
		};
	}
	/**
	 * Supplied by the subclass to find panel views. It is called during construction, so it must
	 * not depend on the subclass's own fields being set.
	 */
	protected abstract View findViewById(int id);
	protected void initViews()
	{
		this.layoutOfRecording = (ViewGroup) this.findViewById(R.id.chatting_list_view_record_frame_llRecording);
		this.layoutSend = this.findViewById(R.id.chatting_list_view_record_frame_llSend);
		this.viewVolumn = (ImageView) this.findViewById(R.id.chatting_list_view_record_frame_viewVolumn);
		this.viewLightEfect = (ImageView) this.findViewById(R.id.chatting_list_view_record_frame_viewLightEfect);
		this.viewDuration = (TextView) this.findViewById(R.id.chatting_list_view_record_frame_viewDuration);
		this.btnCancel = (Button) this.findViewById(R.id.chatting_list_view_record_frame_btnCalcel);
		tvMsg = (TextView) this.findViewById(R.id.textView1);

		this.viewLightEfect.setVisibility(View.GONE);
	}

	protected void initListeners()
	{
		this.layoutSend.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				sendVoice();
			}
		});
		this.btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				cancelRecording(true);
			}
		});
	}

	// ==================================================================== Public methods / Abstract methods
	public abstract void closeUI();

	// ==================================================================== Public methods / Open methods
	/** 选择发送语音。 */
	public void sendVoice()
	{
		// Stops while keeping the file, closes the panel, then reports the path.
		String tempVoicePath = this.stop(false);
		this.closeUI();
		this.sendVoiceImpl(tempVoicePath);
	}

	/** 实际发送语音之用：把语音路径和时长以JSON形式交给回调。 @param tempVoicePath 刚刚录制好的语音文件路径 */
	private void sendVoiceImpl(final String tempVoicePath)
	{
		if(tempVoicePath != null){
			if(mListener != null){
				// Duration is read after stop and sent with the path in a VoiceBean serialized as
				// JSON.
				mListener.onSuccess(JSON.toJSONString(new VoiceBean(tempVoicePath,voiceRecorderWrapper.getDuration())));
			}
		}else{
			if(mListener!=null){
				mListener.onError("无效的语音文件路径，发送失败！");
			}
			return;
		}

	}

	/** 取消录音。 @param needStop true：表示取消时也要首先把录音给停止；否则表示认为录音已停止了，只要关心界面上的关闭就可以了。 */
	public void cancelRecording(boolean needStop)
	{
		if (needStop)
		{
			this.stop(true);
		}

		this.closeUI();
		if(mListener != null){
            // Cancellation is reported as onError with an empty message.
            mListener.onError("");
        }
	}

	/** 开始录音。 */
	public void start()
	{
		// Works in three phases: UI setup on the main thread, recorder start in the background,
		// and failure handling back on the main thread.
		new AsyncTask<Object, Boolean, Boolean>()
		{
			protected void onPreExecute()
			{
				// Stops any earlier recording or pending start, keeping its file, before this task
				// becomes the current one.
				stopImpl(false);
				startTask = this;
				// 录音对象重置
				voiceRecorderWrapper.resetDuration();
				refreshDurationToUI(SendVoiceWrapper.duraionFormatter, tvMsg, voiceRecorderWrapper.getDuration());
				// 显示录音界面
				showRecordingUI(true);
				// 最大时长时间延迟器
				startupMaxTimeDelayer();
			}

			@Override
			protected Boolean doInBackground(Object... urls)
			{
				try
				{
					// The name is temp_ plus the current milliseconds, such as <dir>/temp_123.aac,
					// so the temp-file filter matches it during the next cleanup.
					String tempVoicePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity)
							+ SendVoiceHelper.constructVoiceFileName(SendVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX + String.valueOf(System.currentTimeMillis()));
					voiceRecorderWrapper.start(tempVoicePath);
					return true;
				}
				catch (Exception e)
				{
					Log.e(TAG, "开启录音时出错了：" + e.getMessage(), e);
				}

				return false;
			}

			@Override
			protected void onCancelled(Boolean result)
			{
				// Stopped before recording began: unless a newer start is pending, stop the recording
				// just started and remove its file.
				if (result != null && result.booleanValue() && startTask == null)
				{
					try
					{
						FileUtils.deleteFile(voiceRecorderWrapper.stop());
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}

			protected void onPostExecute(Boolean result)
			{
				// Only a false result, meaning the start threw, leads to the error dialog; a
				// cancelled task never reaches onPostExecute.
				if (result != null && !result.booleanValue())
				{
					stopMaxTimeDelayer();
					showRecordingUI(false);

					new AlertDialog.Builder(parentActivity).setTitle("友情提示").setMessage("启动录音模块时出错了！")
					.setPositiveButton("是", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							stop(true);
							closeUI();
						}
					}).show();

				}
			}
		}.execute();
	}
	/** 停止录音。 @param deleteFile true：表示停止录音时要把没用的语音文件删除；false：正常停止录音并保留语音文件（如发送之时） */
	public String stop(boolean deleteFile)
	{
		// Returns the recorded path, or null if nothing was recording. It also hides the panel and
		// resets the hint to its zero-elapsed text.
		String tempVoicePath = this.stopImpl(deleteFile);
		// 隐藏录音界面
		this.showRecordingUI(false);
		refreshDurationToUI(SendVoiceWrapper.duraionFormatter, tvMsg, 0L);

		return tempVoicePath;
	}

	/** 实际中停止录音并可选删除没用的语音文件之用。 @param deleteFile true：表示停止录音时要把没用的语音文件删除；false：正常停止录音并保留语音文件（如发送之时） */
	private String stopImpl(boolean deleteFile)
	{
		String tempVoicePath = null;
		// Disarming the delayer first keeps the 60 s auto-stop from firing on a recording that has
		// already stopped.
		this.stopMaxTimeDelayer();
		if (this.startTask != null)
		{
			// cancel(false) lets doInBackground finish. Because startTask is null by then, that
			// task's onCancelled removes any recording it started.
			this.startTask.cancel(false);
			this.startTask = null;
		}
		// When nothing is recording, for example while a start is still pending, null is returned
		// and no file is touched.
		if (voiceRecorderWrapper.isRecording())
		{
			try
			{
				tempVoicePath = voiceRecorderWrapper.stop();
				if (deleteFile)
				{
					try
					{
						FileUtils.deleteFile(tempVoicePath);
					}
					catch (Exception e)
					{
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "停止录音时出错了：" + e.getMessage() + "(" + tempVoicePath + ")", e);
			}
		}

		return tempVoicePath;
	}

	/** 显示/隐藏录音界面。 @param show true：表示显示界面；否则隐藏 */
	private void showRecordingUI(boolean show)
	{
		if (show)
		{
			this.layoutOfRecording.setVisibility(View.VISIBLE);
		}
		else
		{
			this.layoutOfRecording.setVisibility(View.GONE);
		}
	}

	/** 按音量大小刷新音量动画到界面上。 */
	public static void refreshVolumnAnimationToUI(ImageView viewVolumn, double v)
	{
		// Louder input picks a higher-numbered frame: 150 gives frame 01, 1000 gives 07 and 25000
		// gives 14.
		if(v<200)
		{
			viewVolumn.setImageResource(R.mipmap.record_animate_01);
		}
		else if(v>200&&v<400){
			viewVolumn.setImageResource(R.mipmap.record_animate_03);
		}
		else if(v>400&&v<800){
			viewVolumn.setImageResource(R.mipmap.record_animate_05);
		}
		else if(v>800&&v<3200){
			viewVolumn.setImageResource(R.mipmap.record_animate_07);
		}
		else if(v>3200&&v<5000){
			viewVolumn.setImageResource(R.mipmap.record_animate_09);
		}
		else if(v>5000&&v<10000){
			viewVolumn.setImageResource(R.mipmap.record_animate_11);
		}
		else if(v>10000&&v<20000){
			viewVolumn.setImageResource(R.mipmap.record_animate_13);
		}
		else if(v>20000){
			viewVolumn.setImageResource(R.mipmap.record_animate_14);
		}
	}

	/** 刷新录音剩余时间提示到界面上（最后5秒显示倒计时）。 */
	public static void refreshDurationToUI(SimpleDateFormat duraionFormatter, TextView viewDuration, long v)
	{
		duraionFormatter.format(Long.valueOf(v));
		BigDecimal recordedMs = new BigDecimal(v);
		BigDecimal maxMs = new BigDecimal(SendVoiceHelper.MAX_DURATION_FOR_SEND);
		// Remaining seconds are (60000 - elapsed) / 1000, rounded half up. 55400 ms elapsed leaves
		// 4.6, shown as 5, which triggers the countdown text; 0 ms leaves 60 and shows the normal
		// hint.
		String shengyu = maxMs.subtract(recordedMs).divide(new BigDecimal(1000),0,RoundingMode.HALF_UP).toString();
		if(Integer.valueOf(shengyu)<=5){
			viewDuration.setText("将在"+shengyu+"秒后结束录制");
		}else{
			viewDuration.setText("手指上滑，取消发送");
		}
	}

	// ==================================================================== Private methods / Open methods
	/** 下达最大录音时间策略播放。 */
	private void startupMaxTimeDelayer()
	{
		// Disarms any earlier delayer, so only one auto-stop is armed at a time.
		this.stopMaxTimeDelayer();
		// Fires once after MAX_DURATION_FOR_SEND (60000 ms) to auto-stop and ask whether to send.
		this.delayedHandler = new DelayedHandler(SendVoiceHelper.MAX_DURATION_FOR_SEND)
		{
			protected void fireRun()
			{
				// The path is captured when the timer fires, so the dialog's send button sends the
				// file this stop kept.
				final String tempVoicePath = SendVoiceWrapper.this.stop(false);
				new AlertDialog.Builder(parentActivity).setTitle("友情提示").setMessage("已超过最长录音时间上限60秒，录音已自动停止，需要发送吗？")
					.setPositiveButton("发送", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							closeUI();
							sendVoiceImpl(tempVoicePath);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeUI();
							// Passing false skips a second stop because the recording has already
							// stopped; cancelRecording closes the UI again and reports onError.
							cancelRecording(false);
						}
					}).show();
			}
		};
	}
	/** 释放最大录音时间策略播放。 */
	private void stopMaxTimeDelayer()
	{
		// Repeat calls do nothing: a null handler is skipped, and the field is cleared after
		// stopping.
		if (this.delayedHandler != null)
		{
			this.delayedHandler.stop();
			this.delayedHandler = null;
		}
	}
}
