// Stand-in for ultra-ptr's classic header: a text telling the pull state and, if an object is set, when it was last updated.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This stub shows a single text, unlike ultra-ptr's classic header, which also shows a rotating
 * arrow and a progress spinner beside it.
 */
public class PtrClassicDefaultHeader extends TextView implements PtrUIHandler {

    /** Pull, release, busy and done texts. */
    private final String[] texts;
    private String lastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        this(context, new String[]{"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"});
    }

    PtrClassicDefaultHeader(Context context, String[] texts) {
        super(context);
        this.texts = texts;
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setGravity(Gravity.CENTER);
        setMinLines(2);
        show(texts[0]);
    }

    /** The time of the last completed refresh is kept per class of this object. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
        show(texts[0]);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        show(texts[0]);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        show(texts[0]);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean overRefreshLine) {
        show(overRefreshLine ? texts[1] : texts[0]);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        show(texts[2]);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (lastUpdateKey != null) {
            prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        show(texts[3]);
    }

    private void show(String state) {
        long last = lastUpdateKey == null ? 0 : prefs().getLong(lastUpdateKey, 0);
        setText(last == 0 ? state : state + "\n上次更新: " + DateUtils.getRelativeTimeSpanString(last));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("ptr_last_update", Context.MODE_PRIVATE);
    }
}
