/*
 * A named tree node with an attribute vector, a parent link and ordered children, which records
 * whether a non-root node's children change name.
 */
package IxtaRio;

import java.util.Vector;

/**
 * TreeNode consisting of TreeNodes, which itself consist of Attributes.
 */
class TreeNode {
  private String name = "";
  private Vector attributes = new Vector();
  private TreeNode parent = null;
  private Vector<TreeNode> children = new Vector();
  /**
   * Set once a node with a parent gets a child whose name differs from the previous child's.
   * addChild never clears it.
   */
  private boolean flagged = false;

  public TreeNode() {
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TreeNode getParent() {
    return this.parent;
  }

  public void setParent(TreeNode parent) {
    this.parent = parent;
  }

  public Vector<TreeNode> getChildren() {
    return this.children;
  }

  public void addChild(TreeNode node) {
    // Nodes without a parent never flag. For example, adding b after a flags the node, but adding
    // a after a does not.
    if (parent != null && !this.flagged) {
      int s = this.getChildren().size();
      if (s > 0 && !this.getChildren().get(s - 1).getName().equals(node.getName())) {
        setFlagged(true);
      }
    }

    children.add(node);
  }

  public Vector getAttributes() {
    return this.attributes;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  public boolean isFlagged() {
    return flagged;
  }

  /**
   * Also drops the parent link, so later addChild calls no longer flag the node, while a flag
   * already set stays.
   */
  public void clearChildren() {
    parent = null;
    children.clear();
  }
}
