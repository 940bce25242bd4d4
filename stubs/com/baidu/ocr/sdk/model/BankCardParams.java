// Stand-in for the Baidu OCR SDK's bank-card request; the licence-less stand-in never sends one, so the photo is not kept.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    public void setImageFile(File imageFile) {
    }
}
