/*
 * Response holding a message, a state code and a list of MubanEntityVo items. Reading the list
 * through getData also fills each item's derived fields.
 */
package com.image.recognition.entity;

import java.util.List;

public class MubanEntityRsp {

    private String msg;
    private int stateCode;
    private List<MubanEntityVo> data;

    public List<MubanEntityVo> getData() {
        // Every call copies id into entityId and the cover's image URL into imgUrl. Repeating the
        // call writes the same values again. Each item needs a non-null cover, because its URL is
        // read.
        if (data != null && data.size() > 0) {
            for (MubanEntityVo vo : data) {
                vo.setEntityId(vo.getId());
                vo.setImgUrl(vo.getCover().getImgUrl());
            }
        }
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setData(List<MubanEntityVo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
