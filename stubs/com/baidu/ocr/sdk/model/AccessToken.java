// Stand-in for the Baidu OCR SDK's token; the licence-less stand-in never grants one.
package com.baidu.ocr.sdk.model;

public abstract class AccessToken {

    public abstract String getAccessToken();
}
