// Stand-in for the WeWork (WeCom) SDK (com.tencent.wework.api.model): a plain stand-in, WeWork is a service
// we do not rebuild; this is the sender part of a message (the handle never sends it).
package com.tencent.wework.api.model;

/**
 * Who sends a WeWork message: the app's package, name, corp app id and agent id.
 */
public abstract class BaseMessage {
    public String appPkg;
    public String appName;
    public String appId;
    public String agentId;
}
