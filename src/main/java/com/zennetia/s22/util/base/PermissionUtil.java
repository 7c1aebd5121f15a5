/*
 * Runtime-permission checks for phone state, fine location, storage, and storage with camera, each
 * reporting through an IHttpListener. Each of the four check methods succeeds at once if every
 * needed permission is already granted. Otherwise it calls the matching request method, which asks
 * through AndPermission and shows a rationale dialog whose Allow and Deny buttons continue or
 * cancel the request. The check methods always pass an empty string on success, while the request
 * methods pass fixed status texts.
 */
package com.zennetia.s22.util.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;
import com.zennetia.s22.R;
import com.zennetia.s22.listener.IHttpListener;

public class PermissionUtil {

    /**
     * listener must not be null. On the granted path it is called before this method returns;
     * otherwise it is called later, once the user answers.
     */
    public static void readPhone(Context mContext , IHttpListener listener) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPhonePermissions(mContext, new IHttpListener() {
                @Override
                public void onSuccess(String result) {
                    // Drops the granted message, so callers see the same empty result as on the
                    // already-granted path.
                    listener.onSuccess("");
                }
                @Override
                public void onError(String msg) {
                    // Forwards the denial text unchanged.
                    listener.onError(msg);
                }
            });
        } else {
            listener.onSuccess("");
        }
    }

    public static void location(Context mContext , IHttpListener listener) {
        // Checks only ACCESS_FINE_LOCATION; coarse location alone does not count as granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions(mContext, new IHttpListener() {
                @Override
                public void onSuccess(String result) {
                    listener.onSuccess("");
                }
                @Override
                public void onError(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onSuccess("");
        }
    }

    public static void readWrite(Context mContext , IHttpListener listener) {
        // If either storage permission is missing, both are requested, because
        // requestWriteReadPermissions always asks for the pair.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestWriteReadPermissions(mContext, new IHttpListener() {
                @Override
                public void onSuccess(String result) {
                    listener.onSuccess("");
                }
                @Override
                public void onError(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onSuccess("");
        }
    }

    public static void readPic(Context mContext , IHttpListener listener) {
        // If any of read storage, write storage or camera is missing, requestPicPermissions is
        // called and asks for all three.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPicPermissions(mContext, new IHttpListener() {
                @Override
                public void onSuccess(String result) {
                    listener.onSuccess("");
                }
                @Override
                public void onError(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onSuccess("");
        }
    }

    public static void requestPhonePermissions(final Context mtxt, final IHttpListener listener) {
        // The rationale lambda runs only when AndPermission decides a rationale is needed.
        // executor.execute continues to the system prompt and executor.cancel abandons the
        // request. The rationale text comes from the string resource permission_read_rationale.
        AndPermission.with(mtxt)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .rationale((context, permissions, executor) -> new AlertDialog.Builder(context)
                        .setMessage(R.string.permission_read_rationale)
                        .setPositiveButton(R.string.button_allow, (dialog, which) -> executor.execute())
                        .setNegativeButton(R.string.button_deny, (dialog, which) -> executor.cancel())
                        .show())
                .onDenied(permissions -> listener.onError("打开权限失败"))
                .onGranted(permissions -> listener.onSuccess("打开权限成功"))
                .start();
    }
    public static void requestLocationPermissions(final Context mtxt, final IHttpListener listener) {
        // Follows the same flow as requestPhonePermissions, with ACCESS_FINE_LOCATION and the
        // permission_location_rationale string.
        AndPermission.with(mtxt)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale((context, permissions, executor) -> new AlertDialog.Builder(context)
                        .setMessage(R.string.permission_location_rationale)
                        .setPositiveButton(R.string.button_allow, (dialog, which) -> executor.execute())
                        .setNegativeButton(R.string.button_deny, (dialog, which) -> executor.cancel())
                        .show())
                .onDenied(permissions -> listener.onError("打开权限失败"))
                .onGranted(permissions -> listener.onSuccess("打开权限成功"))
                .start();
    }
    public static void requestWriteReadPermissions(final Context mtxt, final IHttpListener listener) {
        // Asks for read and write storage as one group. onGranted fires only when the whole group
        // is granted; otherwise onDenied is called.
        AndPermission.with(mtxt)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((context, permissions, executor) -> new AlertDialog.Builder(context)
                        .setMessage(R.string.permission_write_rationale)
                        .setPositiveButton(R.string.button_allow, (dialog, which) -> executor.execute())
                        .setNegativeButton(R.string.button_deny, (dialog, which) -> executor.cancel())
                        .show())
                .onDenied(permissions -> listener.onError("打开权限失败"))
                .onGranted(permissions -> listener.onSuccess("打开权限成功"))
                .start();
    }
    public static void requestCameraPermissions(final Context mtxt, final IHttpListener listener) {
        // Asks for the same three permissions as requestPicPermissions but shows the storage
        // rationale string; no method in this class calls it.
        AndPermission.with(mtxt)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.CAMERA)
                .rationale((context, permissions, executor) -> new AlertDialog.Builder(context)
                        .setMessage(R.string.permission_write_rationale)
                        .setPositiveButton(R.string.button_allow, (dialog, which) -> executor.execute())
                        .setNegativeButton(R.string.button_deny, (dialog, which) -> executor.cancel())
                        .show())
                .onDenied(permissions -> listener.onError("打开权限失败"))
                .onGranted(permissions -> listener.onSuccess("打开权限成功"))
                .start();
    }
    public static void requestPicPermissions(final Context mtxt, final IHttpListener listener) {
        // Called by readPic; it differs from requestCameraPermissions only in using the
        // permission_pic_rationale string.
        AndPermission.with(mtxt)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.CAMERA)
                .rationale((context, permissions, executor) -> new AlertDialog.Builder(context)
                        .setMessage(R.string.permission_pic_rationale)
                        .setPositiveButton(R.string.button_allow, (dialog, which) -> executor.execute())
                        .setNegativeButton(R.string.button_deny, (dialog, which) -> executor.cancel())
                        .show())
                .onDenied(permissions -> listener.onError("打开权限失败"))
                .onGranted(permissions -> listener.onSuccess("打开权限成功"))
                .start();
    }

}
