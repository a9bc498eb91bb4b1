// Stand-in for Brigadier: the completions offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    public final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }
}
