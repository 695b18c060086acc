package requests;

// A node in the tree of request holders.
public interface RequestTreeNode {
}
