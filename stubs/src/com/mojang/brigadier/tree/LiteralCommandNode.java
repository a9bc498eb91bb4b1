// Stand-in for Brigadier: a built command tree, whose root is a literal word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.builder.ArgumentBuilder;

public class LiteralCommandNode<S> {
    public final ArgumentBuilder<S> root;

    public LiteralCommandNode(ArgumentBuilder<S> root) {
        this.root = root;
    }
}
