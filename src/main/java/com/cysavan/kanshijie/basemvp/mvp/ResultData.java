/*
 * Ties a presenter reply to one activity: obtaining it with a view wraps that view in a handler,
 * so sending it calls onResult synchronously.
 */
package com.cysavan.kanshijie.basemvp.mvp;

/**
 * A presenter reply addressed to an activity. It is an {@link MvpMessage}, so it can be handed to
 * any presenter method that takes one; its dispatch calls {@link MvpView#onResult} on the view it
 * was obtained for. {@code code} joins the code fields that are kept in step on dispatch, and
 * {@code data} / {@code obj} hold the payload.
 */
public class ResultData extends MvpMessage {

    public int code;

    private ResultData(final MvpView view) {
        super(view == null ? null : new MessageHandler() {
            @Override
            public void handleMessage(MvpMessage message) {
                // The cast holds because this handler is created in this constructor and only this
                // ResultData's send invokes it.
                view.onResult((ResultData) message);
            }
        });
    }

    /**
     * A reply that reaches no view, for requests whose answer only updates stored state.
     */
    public static ResultData obtain() {
        // With no handler, send only brings the code and payload fields into line.
        return new ResultData(null);
    }

    public static ResultData obtain(MvpView view) {
        return new ResultData(view);
    }

    public static ResultData of(MvpView view) {
        return obtain(view);
    }

    public static ResultData from(MvpView view) {
        return obtain(view);
    }

    /**
     * Behaves the same as obtain(view).
     */
    public static ResultData getRequestTag(MvpView view) {
        return obtain(view);
    }

    public static ResultData getToken(MvpView view) {
        return obtain(view);
    }

    @Override
    protected int[] getCodes() {
        // code is checked first, so if code and what both get different new values, code is the
        // one dispatched.
        return new int[]{code, what, type, state, status};
    }

    @Override
    protected void setCodes(int code) {
        super.setCodes(code);
        this.code = code;
    }

}
