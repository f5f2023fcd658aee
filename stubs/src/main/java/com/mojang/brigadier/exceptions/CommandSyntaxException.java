// Stand-in for Brigadier: input that is not a known command, or is not allowed for the source.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
