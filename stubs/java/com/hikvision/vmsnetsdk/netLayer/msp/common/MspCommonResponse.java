// Stands in for the platform SDK's generic answer: reads the whole XML answer into a tree and
// takes <Status>/<Description> from it; the op's fields are mapped by XmlFieldMapper.
package com.hikvision.vmsnetsdk.netLayer.msp.common;

import com.hikvision.vmsnetsdk.netLayer.msp.MspBackState;
import com.hikvision.vmsnetsdk.netLayer.msp.MspResponse;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MspCommonResponse extends MspResponse {

    private MspBackState backState;

    private XmlNode root;

    public MspCommonResponse(String responseData) {
        super(responseData);
    }

    @Override
    public MspBackState getMspBackState() {
        return backState;
    }

    /** The answer's root element, null until parsed. */
    public XmlNode getRoot() {
        return root;
    }

    @Override
    protected boolean doParse(XmlPullParser p) throws XmlPullParserException, Exception {
        List<XmlNode> stack = new ArrayList<XmlNode>();
        int event = p.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                XmlNode n = new XmlNode(p.getName());
                if (stack.isEmpty()) {
                    root = n;
                } else {
                    stack.get(stack.size() - 1).children.add(n);
                }
                stack.add(n);
            } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                stack.get(stack.size() - 1).text += p.getText();
            } else if (event == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            }
            event = p.next();
        }
        if (root == null) {
            return false;
        }
        // an answer without an XML root (such as a 404 page) is no platform answer: no back state
        backState = new MspBackState();
        XmlNode status = root.name.equals("Status") ? root : root.find("Status");
        if (status != null) {
            backState.setCode(Integer.parseInt(status.text.trim()));
        }
        XmlNode desc = root.find("Description");
        if (desc != null) {
            backState.setDescription(desc.text);
        }
        return true;
    }
}
