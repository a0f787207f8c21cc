package com.caltatix.affairs.common.mode;

/**
 * 订餐系统登录（CommonHttp.foodLogin）返回的 data。没有代码读取它的内容。
 */
public class FootLoginInfo {
}
