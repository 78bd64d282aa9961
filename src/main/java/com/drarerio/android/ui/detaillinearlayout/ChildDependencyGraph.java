/*
 * Keeps a HashMap from each node to its dependents, so nodes need consistent equals and hashCode.
 * addNode keeps the edges of a node already added, and size counts nodes, not edges.
 */
package com.drarerio.android.ui.detaillinearlayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which nodes depend on which: an edge goes from a node to each node that depends on it.
 */
class ChildDependencyGraph<T> {

    private final Map<T, List<T>> dependents = new HashMap<>();

    void addNode(T node) {
        if (!dependents.containsKey(node)) {
            dependents.put(node, new ArrayList<>());
        }
    }

    /** The dependent depends on the node; both must have been added. */
    void addEdge(T node, T dependent) {
        // Adding the same edge twice stores the dependent twice; a node that was never added makes
        // get return null, and this call then throws.
        dependents.get(node).add(dependent);
    }

    /** The nodes that depend on the node, or null when none does. */
    List<T> getDependents(T node) {
        List<T> list = dependents.get(node);
        return list == null || list.isEmpty() ? null : list;
    }

    int size() {
        return dependents.size();
    }

    void clear() {
        dependents.clear();
    }
}
