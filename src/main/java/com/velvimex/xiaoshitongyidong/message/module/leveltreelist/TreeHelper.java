package com.velvimex.xiaoshitongyidong.message.module.leveltreelist;

import com.velvimex.xiaoshitongyidong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的辅助方法：按 id/父 id 建立父子关系并按先序排列，筛选可见节点，设置图标和选中状态。
 */
public class TreeHelper {

    /**
     * Links every node to its parent (the node whose id equals its parent id) and returns all
     * nodes in tree order: each root, then its subtree. Nodes whose parent is not in the list are
     * roots, in their list order. Nodes above defaultExpandLevel start expanded.
     */
    public static List<LevelListItemData> getSortedNodes(List<LevelListItemData> nodes, int defaultExpandLevel) {
        List<LevelListItemData> result = new ArrayList<LevelListItemData>();
        if (null == nodes) {
            return result;
        }
        for (LevelListItemData node : nodes) {
            node.getChildren().clear();
            node.setParent(null);
        }
        for (LevelListItemData node : nodes) {
            String parentId = node.getParentId();
            if (null == parentId || parentId.length() == 0) {
                continue;
            }
            for (LevelListItemData candidate : nodes) {
                if (candidate != node && parentId.equals(candidate.getId())) {
                    if (!isAncestor(node, candidate)) {
                        node.setParent(candidate);
                        candidate.getChildren().add(node);
                    }
                    break;
                }
            }
        }
        for (LevelListItemData node : nodes) {
            if (node.isRoot()) {
                addSubtree(result, node, defaultExpandLevel);
            }
        }
        return result;
    }

    /** node 是否是 candidate 的祖先（防止数据中的环） */
    private static boolean isAncestor(LevelListItemData node, LevelListItemData candidate) {
        for (LevelListItemData p = candidate; p != null; p = p.getParent()) {
            if (p == node) {
                return true;
            }
        }
        return false;
    }

    private static void addSubtree(List<LevelListItemData> result, LevelListItemData node, int defaultExpandLevel) {
        result.add(node);
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        setNodeIcon(node);
        for (LevelListItemData child : node.getChildren()) {
            addSubtree(result, child, defaultExpandLevel);
        }
    }

    /** 只保留父节点都已展开的节点，保持原顺序 */
    public static List<LevelListItemData> filterVisibleNode(List<LevelListItemData> nodes) {
        List<LevelListItemData> result = new ArrayList<LevelListItemData>();
        for (LevelListItemData node : nodes) {
            if (node.isVisible()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /** 有子节点的显示展开/收起图标，叶子节点为 -1（不显示） */
    public static void setNodeIcon(LevelListItemData node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else if (node.isExpand()) {
            node.setIcon(R.drawable.tree_node_expanded);
        } else {
            node.setIcon(R.drawable.tree_node_collapsed);
        }
    }

    /** 设置节点及其所有下级节点的选中状态 */
    public static void setCheckedState(LevelListItemData node, boolean checked) {
        if (null == node) {
            return;
        }
        // A level the user may not publish to (privilege 0) is never ticked, not through its parent either.
        node.setSelected(checked && node.getPrivilege() != 0);
        for (LevelListItemData child : node.getChildren()) {
            setCheckedState(child, checked);
        }
    }
}
