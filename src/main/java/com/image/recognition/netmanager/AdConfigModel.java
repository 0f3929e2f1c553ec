/*
 * Holds the same status, message and map response shape as the entity variant, without closeAd.
 * Values pass through the accessors unchanged.
 */
package com.image.recognition.netmanager;

import java.util.Map;

public class AdConfigModel {
    private int code;
    private String msg;
    private Map<String, String> obj;
    /**
     * An unset code reads as 0, matching ERRORCODE rather than SUCCESSCODE.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int getCode()
    {
        return this.code;
    }

    public String getMsg()
    {
        return this.msg;
    }

    /**
     * May return null when obj was never set.
     */
    public Map<String, String> getObj()
    {
        return this.obj;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj)
    {
        this.obj = obj;
    }
}
