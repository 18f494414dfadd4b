/*
 * Groups custom permission names as string constants in a nested class.
 */
package com.lanbelia.kangle;

/**
 * 权限类
 */
public final class Manifest {

    /** 接收极光推送消息所需的自定义权限 */
    public static final class permission{
        public static final String JPUSH_MESSAGE = "com.lanbelia.kangle.permission.JPUSH_MESSAGE";
    }
}
