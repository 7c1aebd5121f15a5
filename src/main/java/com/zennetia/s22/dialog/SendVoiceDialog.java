/*
 * Turns a SendVoiceWrapper into a modal dialog: the constructor builds the window and then the
 * wrapper, show() opens the window before starting the prompt and the recorder, and sendVoice and
 * cancelVoice only forward to the wrapper. The wrapper reaches its views through the dialog's
 * content and ends a session by asking the dialog to dismiss itself, which in turn leads to
 * onStop.
 */
package com.zennetia.s22.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.zennetia.s22.R;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.chatdetail.voice.PromtHelper;
import com.zennetia.s22.module.chatdetail.voice.SendVoiceWrapper;

/**
 * "Hold to talk" recording overlay. show() plays the start prompt and starts recording;
 * sendVoice() stops and reports onSuccess(JSON VoiceBean), cancelVoice() stops, deletes the file
 * and reports onError(""); a failure reports onError(message). The owner dismisses the dialog
 * after each result. Back cancels the recording; closing the dialog any way releases the
 * microphone.
 */
public class SendVoiceDialog extends Dialog {

    private final Activity activity;
    private final SendVoiceWrapper wrapper;

    public SendVoiceDialog(Activity activity, IHttpListener listener) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, because Android refuses a window feature once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_send_voice);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A stray tap outside keeps the recording; Back still cancels through the listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel takes the same path as an explicit cancelVoice(), so the recorded file
                // is deleted and not sent.
                cancelVoice();
            }
        });
        // Built after setContentView: the wrapper looks its views up while it is constructed.
        wrapper = new SendVoiceWrapper(activity, listener) {
            @Override
            protected View findViewById(int id) {
                return SendVoiceDialog.this.findViewById(id);
            }

            @Override
            public void closeUI() {
                // Keeps closeUI harmless when the dialog has already been dismissed.
                if (isShowing()) {
                    SendVoiceDialog.this.dismiss();
                }
            }
        };
    }

    @Override
    public void show() {
        // The window is shown first, so the prompt and the recording never start without the
        // overlay on screen.
        super.show();
        PromtHelper.voiceRecordingPromt(activity);
        wrapper.start();
    }

    /** Stops recording and sends what was recorded. */
    public void sendVoice() {
        wrapper.sendVoice();
    }

    /** Stops recording and throws the recording away. */
    public void cancelVoice() {
        wrapper.cancelRecording(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Does nothing when recording has already stopped (the file of a sent voice is kept).
        wrapper.stop(true);
    }
}
