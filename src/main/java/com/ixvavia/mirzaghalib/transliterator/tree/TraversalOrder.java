/*
 * Names the two tree walk orders: node before its children, or after them.
 */
package com.ixvavia.mirzaghalib.transliterator.tree;

public enum TraversalOrder {
    PRE_ORDER, POST_ORDER
}
