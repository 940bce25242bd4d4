// Stand-in for a Baidu map SDK internal (its log-file manager, under its shipped name): the log folder, the log-name part and the clean-up steps d calls.
package com.baidu.mapsdkplatform.comapi.b.a;

import java.io.File;

final class c {

    /** Folder of the log files; nothing sets it in this app. */
    static String a;
    /** Part of every log file's name. */
    static String b;

    private c() {
    }

    /** Removes a log file once handled. */
    static void access$2600(c manager, File file) {
        file.delete();
    }

    /** Removes the files past the first ten (the newest, see e), which a run leaves unhandled. */
    static void access$2500(c manager, File[] files) {
        for (int i = 10; i < files.length; i++) {
            files[i].delete();
        }
    }
}
