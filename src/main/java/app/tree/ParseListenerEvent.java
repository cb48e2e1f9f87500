package app.tree;

/**
 * Receives the enter and exit events of rules while a tree is walked.
 */
public interface ParseListenerEvent {
}
