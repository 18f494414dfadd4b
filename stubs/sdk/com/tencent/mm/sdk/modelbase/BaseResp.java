// Stand-in for the WeChat SDK's BaseResp: the result code of an answer (0 ok, -2 user cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    @Override
    public String toString() {
        return "errCode=" + errCode;
    }
}
