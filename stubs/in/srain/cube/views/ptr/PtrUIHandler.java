// Stand-in for ultra-ptr's UI handler (load-more fork): told how a pull of its PtrFrameLayout goes, to show it.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {

    /** Back at rest, nothing pulled. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The finger moved the pull; overRefreshLine tells whether letting go now would start the refresh. */
    void onUIPositionChange(PtrFrameLayout frame, boolean overRefreshLine);

    /** The refresh (or load-more) handler has been called. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** refreshComplete() was called; the layout now closes. */
    void onUIRefreshComplete(PtrFrameLayout frame);
}
