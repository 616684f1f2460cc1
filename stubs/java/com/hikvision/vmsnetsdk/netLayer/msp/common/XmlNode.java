// Part of the platform SDK stand-in: one element of a parsed XML answer.
package com.hikvision.vmsnetsdk.netLayer.msp.common;

import java.util.ArrayList;
import java.util.List;

public class XmlNode {

    public final String name;

    public String text = "";

    public final List<XmlNode> children = new ArrayList<XmlNode>();

    public XmlNode(String name) {
        this.name = name;
    }

    /** First descendant (depth first) with this name, or null. */
    public XmlNode find(String tag) {
        for (XmlNode c : children) {
            if (c.name.equals(tag)) {
                return c;
            }
            XmlNode f = c.find(tag);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
