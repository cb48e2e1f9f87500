/*
 * Replaces full-width CJK punctuation and curly double quotes with their ASCII counterparts, one
 * character at a time; a null text throws NullPointerException.
 */
package app.text;

public class PunctuationNormalizer {
    public static String normalizePunctuation(String text) {
        return text.replace('，', ',')
                .replace('。', '.')
                .replace('【', '[')
                .replace('】', ']')
                .replace('？', '?')
                .replace('！', '!')
                .replace('（', '(')
                .replace('）', ')')
                .replace('“', '"')
                .replace('”', '"');
    }
}
