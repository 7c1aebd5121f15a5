// Stand-in for the JPush SDK (cn.jpush.android): a plain stand-in, no push service is reachable here; the
// app's push service extends it, and it runs nothing and cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the push SDK would run its connection in.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
