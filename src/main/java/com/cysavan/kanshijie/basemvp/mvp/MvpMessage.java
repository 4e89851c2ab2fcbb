/*
 * A message whose send copies the code and payload the caller set into every alias field, then
 * calls its handler synchronously. ResultData extends it with a code field and a view handler.
 */
package com.cysavan.kanshijie.basemvp.mvp;

/**
 * A reply from a presenter to its view. The presenter fills a result code and a payload and calls
 * one of the dispatch methods, which hands the message to its {@link MessageHandler}.
 * <p>
 * Callers name the code and payload differently (what/obj, type/data, state/data, status/data).
 * On dispatch the pair that was set is copied into the others, so a reader of any pair sees the
 * value. The code field that differs from the last dispatched code is taken as the new one (the
 * first such in the order what, type, state, status), and likewise the payload field that no
 * longer holds the last dispatched payload, so a message can be reused for several replies.
 * <p>
 * Presenters dispatch on the main thread (their Rx chains observe on it), and the handler runs
 * inside the dispatch call.
 */
public class MvpMessage {

    public int what;
    public Object obj;
    /**
     * arg1 takes no part in the syncing; it reaches the handler exactly as set.
     */
    public int arg1;

    public int type;
    public int state;
    public int status;
    public Object data;

    private final MessageHandler handler;

    /**
     * These start at 0 and null, so a first send that leaves every code at 0 dispatches code 0.
     */
    private int lastCode;
    private Object lastPayload;

    protected MvpMessage(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * Always builds a new message, since nothing is pooled, so of and create also give fresh
     * state.
     */
    public static MvpMessage obtain(MessageHandler handler) {
        return new MvpMessage(handler);
    }

    public static MvpMessage of(MessageHandler handler) {
        return obtain(handler);
    }

    public static MvpMessage create(MessageHandler handler) {
        return obtain(handler);
    }

    public void send() {
        syncFields();
        // With a null handler the fields are still synced, but nothing is delivered.
        if (handler != null) {
            handler.handleMessage(this);
        }
    }

    public void dispatch() {
        send();
    }

    public void deliver() {
        send();
    }

    public void sendToTarget() {
        send();
    }

    public void update() {
        send();
    }

    /**
     * The code fields in the order they are checked for a new value.
     */
    protected int[] getCodes() {
        // Returns a fresh array on each call, and subclasses override it to put extra fields in
        // front.
        return new int[]{what, type, state, status};
    }

    protected void setCodes(int code) {
        what = code;
        type = code;
        state = code;
        status = code;
    }

    /**
     * The payload fields in the order they are checked for a new value.
     */
    protected Object[] getPayloads() {
        return new Object[]{obj, data};
    }

    protected void setPayloads(Object payload) {
        obj = payload;
        data = payload;
    }

    /**
     * Example: after a send with code 3 and payload x, setting status = 5 gives codes [3,3,3,5],
     * so 5 wins. Setting both what = 4 and type = 6 picks 4. Payloads are compared by reference,
     * and setting a code back to the last value is not seen as a change.
     */
    private void syncFields() {
        int code = lastCode;
        for (int c : getCodes()) {
            if (c != lastCode) {
                code = c;
                break;
            }
        }
        Object payload = lastPayload;
        for (Object p : getPayloads()) {
            if (p != lastPayload) {
                payload = p;
                break;
            }
        }
        setCodes(code);
        setPayloads(payload);
        lastCode = code;
        lastPayload = payload;
    }

}
