// Stand-in for a Baidu map SDK internal (its log-file order, under its shipped name): newest file first.
package com.baidu.mapsdkplatform.comapi.b.a;

import java.io.File;
import java.util.Comparator;

final class e implements Comparator<File> {

    @Override
    public int compare(File x, File y) {
        return Long.compare(y.lastModified(), x.lastModified());
    }
}
