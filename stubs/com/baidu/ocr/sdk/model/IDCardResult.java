// Stand-in for the Baidu OCR SDK's ID-card result; the licence-less stand-in never produces one.
package com.baidu.ocr.sdk.model;

public abstract class IDCardResult {

    public abstract Word getIdNumber();

    public abstract Word getName();
}
