/*
 * Empty subclass of JPush's JCommonService; all service behavior is inherited unchanged.
 */
package com.caltatix.affairs.jiguang.jpush;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {}
