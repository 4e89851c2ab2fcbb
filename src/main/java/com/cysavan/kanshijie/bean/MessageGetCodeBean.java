/*
 * Holds the message text of a code request response.
 */
package com.cysavan.kanshijie.bean;

public class MessageGetCodeBean {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
