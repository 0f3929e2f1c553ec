/*
 * Public-field holder of a numeric code, a message and a nested Obj with one text field, plus
 * three named code values.
 */
package com.image.recognition.loginAndVip.model;

public class PolicyModel {

    public int code;
    public String msg;
    public Obj obj;

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public static class Obj {

        public String privContent;
    }
}
