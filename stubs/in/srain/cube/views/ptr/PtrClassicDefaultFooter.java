// Stand-in for ultra-ptr load-more fork's classic footer: the classic header's texts, for loading more.
package in.srain.cube.views.ptr;

import android.content.Context;

public class PtrClassicDefaultFooter extends PtrClassicDefaultHeader {

    public PtrClassicDefaultFooter(Context context) {
        super(context, new String[]{"上拉加载更多", "释放立即加载", "正在加载...", "加载完成"});
    }
}
