// Stand-in for Brigadier: holds the command trees and parses and runs space-separated input.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Literals match before arguments; a node whose requirement fails is not there for this source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> args = new HashMap<>();
        // Input is split at spaces, so each argument takes exactly one word, while Brigadier's
        // arguments read from a shared string reader and a greedy string can take the rest of the
        // line.
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException parseError = null;
            for (ArgumentBuilder<S, ?> option : options)
                if (option instanceof LiteralArgumentBuilder<?> l && l.getLiteral().equals(word) && option.getRequirement().test(source)) {
                    next = option;
                    break;
                }
            for (ArgumentBuilder<S, ?> option : options)
                if (next == null && option instanceof RequiredArgumentBuilder<?, ?> r && option.getRequirement().test(source)) {
                    try {
                        args.put(r.getName(), r.getType().parse(word));
                        next = option;
                    } catch (CommandSyntaxException e) {
                        parseError = e;
                    }
                }
            if (next == null) throw parseError != null ? parseError : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
            options = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
