package app.dfa;

/**
 * The DFA of one parser decision, as the prediction events report it.
 */
public class DecisionDfa {
}
