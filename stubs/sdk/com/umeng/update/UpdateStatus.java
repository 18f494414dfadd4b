// Stand-in for the Umeng update SDK's UpdateStatus codes.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0, No = 1, NoneWifi = 2, Timeout = 3;
}
