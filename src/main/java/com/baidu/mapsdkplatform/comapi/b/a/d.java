/*
 * Runnable that stops early when g.a().b() returns null or when the directory at path c.a is
 * missing or empty; otherwise it sorts the entries with comparator e and hands files to the stored
 * manager. Of the first ten sorted entries, only regular files whose name contains c.b and ends in
 * .txt or .zip are passed on one at a time. When there are more than ten entries, the whole array
 * is then passed on in one call.
 */
package com.baidu.mapsdkplatform.comapi.b.a;

import com.baidu.mapsdkplatform.comapi.util.g;

import java.io.File;
import java.util.Arrays;

/**
 * 日志文件清理任务
 */
class d implements Runnable {

    /**
     * Set once by the constructor; the task reads only this manager and the static paths on c.
     */
    final c a;

    d(c logCacheManager) {
        this.a = logCacheManager;
    }

    @Override
    public void run() {
        if (g.a().b() == null) {
            return;
        }
        final File file = new File(c.a);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null when the path is not a readable directory, so a null listing and
        // an empty listing both end the task.
        if ((listFiles == null) || (listFiles.length == 0)) {
            return;
        }
        try {
            Arrays.sort(listFiles, new e());
        } catch (final Exception e1) {
            // 排序失败时按原顺序处理
        }
        int limit = listFiles.length;
        if (limit > 10) {
            limit = 10;
        }
        // 只处理排序后的前10个文件
        for (int i = 0; i < limit; i++) {
            File f = listFiles[i];
            if (!f.isDirectory() && f.exists() && f.isFile()
                    && f.getName().contains(c.b)) {
                if (f.getName().endsWith(".txt") || (f.getName().endsWith(".zip") && f.exists())) {
                    c.access$2600(a, f);
                }
            }
        }
        // This runs after the loop, so a directory with, say, 15 entries first has its first 10
        // sorted entries checked one by one, then all 15 passed together.
        if (listFiles.length > 10)
            c.access$2500(a, listFiles);
    }
}
