// Stand-in for the Baidu OCR SDK: tokens come only under Baidu's licence, which this build lacks, so every call is refused.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        refuse(listener, "no OCR licence in this build: no access token");
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        // Recognition is always refused, even after initAccessToken, since no token is ever held;
        // the real SDK sends the photo off for recognition.
        refuse(listener, "no OCR access token");
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        refuse(listener, "no OCR access token");
    }

    public void release() {
        synchronized (OCR.class) {
            instance = null;
        }
    }

    private static void refuse(final OnResultListener<?> listener, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new OCRError(message)));
    }
}
