// Stand-in for the Baidu OCR SDK's bank-card result; the licence-less stand-in never produces one.
package com.baidu.ocr.sdk.model;

public abstract class BankCardResult {

    public abstract String getBankCardNumber();

    public abstract String getBankName();
}
