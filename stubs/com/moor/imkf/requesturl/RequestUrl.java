/*
 * Stand-in for the 7moor customer-service chat SDK's server choice (the chat SDK is not served).
 * The stand-in talks to no server, so the choice is only kept.
 */
package com.moor.imkf.requesturl;

public final class RequestUrl {

    public static int requestBasic;

    private RequestUrl() {
    }

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
