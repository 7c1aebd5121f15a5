/*
 * Subclasses JPush's JCommonService and adds no members of its own.
 */
package com.zennetia.s22.jiguangpush;

import cn.jpush.android.service.JCommonService;

public class JgJPushService extends JCommonService {

}
