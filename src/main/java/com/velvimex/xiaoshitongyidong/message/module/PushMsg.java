/*
 * Serializable bulletin item built on SDKBulletin. It can copy its key fields into another item
 * and serves as a comparator by creation time.
 */
package com.velvimex.xiaoshitongyidong.message.module;

import com.hikvision.vmsnetsdk.SDKBulletin;

import java.io.Serializable;
import java.util.Comparator;

public class PushMsg extends SDKBulletin implements Serializable, Comparator<PushMsg> {

    private static final long serialVersionUID = 1L;

    public static final String BULLETINID = "bulletinId";

    /**
     * Copies exactly six values into the target: id, type, type description, title, checked flag
     * and creation time. A null target is ignored.
     */
    public void copyTo(PushMsg bullentin) {
        if (bullentin != null) {
            bullentin.setId(getId());
            bullentin.setType(getType());
            bullentin.setTypeDescribe(getTypeDescribe());
            bullentin.setTitle(getTitle());
            bullentin.setChecked(isChecked());
            bullentin.setCreateTime(getCreateTime());
        }
    }

    /**
     * Newest first: lhs at 100 and rhs at 300 sorts lhs after rhs.
     */
    @Override
    public int compare(PushMsg lhs, PushMsg rhs) {
        int res = 0; // 按创建时间倒序
        // A null on either side compares as equal, so it has no fixed position in a sort.
        if (lhs == null || rhs == null) {
            return res;
        }
        res = Long.compare(rhs.getCreateTime(), lhs.getCreateTime());
        return res;
    }
}
