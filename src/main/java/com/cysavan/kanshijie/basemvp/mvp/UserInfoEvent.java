/*
 * Builds a message whose handler is fixed when the message is made, so each event is bound to one
 * view and is delivered only to that view.
 */
package com.cysavan.kanshijie.basemvp.mvp;

/**
 * A user-info reply addressed to a {@link MeView}; its dispatch calls
 * {@link MeView#onUserInfoEvent}. As an {@link MvpMessage} it can be handed to presenter methods
 * that take one.
 */
public class UserInfoEvent extends MvpMessage {

    /**
     * Private, so obtain is the only way to build one; the anonymous handler captures the view and
     * keeps it reachable for as long as the message is.
     */
    private UserInfoEvent(final MeView view) {
        super(new MessageHandler() {
            @Override
            public void handleMessage(MvpMessage message) {
                // The cast holds only while this handler is given the UserInfoEvent it was built
                // with.
                view.onUserInfoEvent((UserInfoEvent) message);
            }
        });
    }

    public static UserInfoEvent obtain(MeView view) {
        return new UserInfoEvent(view);
    }

}
