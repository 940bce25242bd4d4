// Stand-in for the Baidu OCR SDK's recognised word; the licence-less stand-in never recognises one.
package com.baidu.ocr.sdk.model;

public abstract class Word {

    /** The recognised text. */
    @Override
    public abstract String toString();
}
