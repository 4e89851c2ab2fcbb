/*
 * Callback for receiving an MvpMessage.
 */
package com.cysavan.kanshijie.basemvp.mvp;

public interface MessageHandler {

    void handleMessage(MvpMessage message);

}
