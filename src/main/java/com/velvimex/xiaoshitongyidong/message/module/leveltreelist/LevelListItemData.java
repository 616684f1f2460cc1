/*
 * A node of a tree of notice levels, kept as plain fields plus two-way links.
 * TreeHelper.getSortedNodes fills parent and children; level, visibility and leaf state are not
 * stored but computed by walking those links. The expand flags decide which nodes the tree adapter
 * shows.
 */
package com.velvimex.xiaoshitongyidong.message.module.leveltreelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知级别树的一个节点：级别的 id、名称、父 id、权限（0 无权限，2 可发布）、是否选中，
 * 以及树形列表所需的父子关系、层级、展开状态和图标。
 */
public class LevelListItemData {
    private String id;
    private String name;
    private String parentId;
    /**
     * The only value the shown code tests is 0: TreeHelper never selects a node with privilege 0.
     */
    private int privilege;
    private boolean selected;

    /** 展开/收起图标的资源 id，叶子节点为 -1 */
    private int icon = -1;
    private boolean expand = false;
    private LevelListItemData parent;
    /**
     * Never null, so isLeaf and the recursive walks need no null checks; TreeHelper clears it
     * before relinking.
     */
    private List<LevelListItemData> children = new ArrayList<LevelListItemData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Collapsing a node collapses its whole subtree, so reopening it shows only its children.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
        // Expanding changes only this node; its children keep their own flags, which are all false
        // after an earlier collapse.
        if (!expand) {
            for (LevelListItemData child : children) {
                child.setExpand(false);
            }
        }
    }

    public LevelListItemData getParent() {
        return parent;
    }

    public void setParent(LevelListItemData parent) {
        this.parent = parent;
    }

    public List<LevelListItemData> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 层级：根为 0 */
    public int getLevel() {
        // Counts the steps up to the root; a grandchild of a root is level 2. The walk ends
        // because getSortedNodes refuses links that would form a cycle.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** 父节点都已展开（根总是可见）时，节点在列表中可见 */
    public boolean isVisible() {
        // Only ancestors count; the node's own expand flag does not affect whether it is visible.
        for (LevelListItemData p = parent; p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }
}
