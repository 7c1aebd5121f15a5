// Stand-in for the JPush SDK (cn.jpush.android): a plain stand-in, the push service is one we do not
// rebuild; this holds the result of an SDK command (e.g. cmd 10000: a vendor channel's token in extra).
package cn.jpush.android.api;

import android.os.Bundle;

/**
 * A command result: the command number and its extra values.
 */
public class CmdMessage {
    public int cmd;
    public Bundle extra;

    public CmdMessage(int cmd, Bundle extra) {
        this.cmd = cmd;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + "}";
    }
}
