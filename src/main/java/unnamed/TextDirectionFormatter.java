/*
 * Wraps text with Unicode direction marks and embeddings so that it reads correctly inside a
 * left-to-right or right-to-left context. Two static scanners track embedding depth:
 * getEntryDirection walks forwards to the first strong character and getExitDirection walks
 * backwards to the last, each returning -1, 1 or 0. unicodeWrap combines their answers with the
 * given heuristic and the PresetHolder reset heuristics to choose an LRM or RLM before and after
 * the text. It also adds an LRE/RLE…PDF wrap when the text's direction differs from the context.
 * LTR and RTL are shared presets that both set flag 2.
 */
package unnamed;

import android.text.SpannableStringBuilder;

/**
 * Helper class to convert Text to required direction format.
 */
public final class TextDirectionFormatter {

    public static final TextDirectionFormatter RTL;
    public static final String LRM_MARK;
    public static final String RLM_MARK;
    public static final TextDirectionFormatter LTR;
    public final boolean isRtlContext;
    /**
     * Bit value 2 makes unicodeWrap consider a mark before the text; the mark after the text is
     * always considered.
     */
    public final int flags;
    public final DirectionHeuristic textDirectionHeuristic;

    static {
        DirectionHeuristic DEFAULT_TEXT_DIRECTION_HEURISTIC_INSTANCE = PresetHolder.DEFAULT_HEURISTIC;

        LTR =
                new TextDirectionFormatter(
                        /* isRtlContext= */ false,
                        2,
                        DEFAULT_TEXT_DIRECTION_HEURISTIC_INSTANCE);

        RTL =
                new TextDirectionFormatter(
                        /* isRtlContext= */ true,
                        2,
                        DEFAULT_TEXT_DIRECTION_HEURISTIC_INSTANCE);

        // U+200E and U+200F are the Unicode left-to-right and right-to-left marks.
        LRM_MARK = Character.toString('\u200e');
        RLM_MARK = Character.toString('\u200f');
    }

    public TextDirectionFormatter(
            boolean isRtlContext, int flags, DirectionHeuristic textDirectionHeuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = textDirectionHeuristic;
    }


    /**
     * Returns the entry directionality of the text.
     *
     * <p>Returns -1 if it can be determined that the entry directionality is left-to-right, 1 if it
     * can be determined that the entry directionality is right-to-left, or 0 if the entry
     * directionality is unknown.
     *
     * @param str String whose directionality is to be estimated
     * @return the entry directionality of the input string
     */
    public static int getEntryDirection(CharSequence str) {
        DirectionalityScanner scanner = new DirectionalityScanner(str);
        scanner.pos = 0;
        // embeddingLevel counts open embeddings and overrides, firstNonEmptyEmbeddingLevel records
        // the depth of the first deciding character, and lastTag holds the direction of the latest
        // initiator (-1 LTR, 1 RTL, 0 after a pop).
        int embeddingLevel = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        int lastTag = 0;
        // A character that is neither an embedding control nor a boundary neutral, found at depth
        // 0, leaves firstNonEmptyEmbeddingLevel at 0, so neutral text at the outer level is
        // skipped and the scan continues.
        while (scanner.pos < scanner.length && firstNonEmptyEmbeddingLevel == 0) {
            // Directionality of the next code point, moving forward
            byte dirType;
            scanner.lastChar = scanner.text.charAt(scanner.pos);
            // A high surrogate is combined with the next char into one code point, and pos
            // advances by two.
            if (Character.isHighSurrogate(scanner.lastChar)) {
                int codePoint = Character.codePointAt(scanner.text, scanner.pos);
                scanner.pos += Character.charCount(codePoint);
                dirType = Character.getDirectionality(codePoint);
            } else {
                scanner.pos++;
                char ch = scanner.lastChar;
                // Characters below U+0700 are read from DIRECTIONALITY_CACHE; all others are
                // passed to Character.getDirectionality.
                if (ch < '\u0700') {
                    dirType = DirectionalityScanner.DIRECTIONALITY_CACHE[ch];
                } else {
                    dirType = Character.getDirectionality(ch);
                }
            }
            switch (dirType) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    embeddingLevel++;
                    lastTag = -1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    embeddingLevel++;
                    lastTag = 1;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel--;
                    lastTag = 0;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    // A strong character outside any embedding decides the result at once; inside
                    // an embedding, only its depth is recorded.
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                default:
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
            }
        }
        // The scan ended without meeting a deciding character, so the direction is unknown.
        if (firstNonEmptyEmbeddingLevel == 0) {
            return 0;
        } else {
            // If the last embedding initiator set a direction, that direction is the result.
            if (lastTag != 0) {
                return lastTag;
            }

            // Walks back from where the forward scan stopped to find the initiator that opened the
            // recorded depth; for RLE RLE PDF 'a' it stops with depth 1 and lastTag 0, then PDF
            // raises the depth to 2, the second RLE lowers it to 1, and the first RLE matches and
            // returns 1.
            while (scanner.pos > 0) {
                switch (scanner.previousDirectionality()) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                        embeddingLevel++;
                        break;
                }
            }
            // The start of the text was reached without a matching initiator.
            return 0;
        }
    }

    /**
     * Returns the exit directionality of the text.
     *
     * <p>Returns -1 if it can be determined that the exit directionality is left-to-right, 1 if it
     * can be determined that the exit directionality is right-to-left, or 0 if the exit
     * directionality is unknown.
     *
     * @param str String whose directionality is to be estimated
     * @return the exit directionality of the input string
     */
    public static int getExitDirection(CharSequence str) {
        DirectionalityScanner scanner = new DirectionalityScanner(str);
        // Starting at the end and moving backwards, a PDF opens an embedding (depth +1) and an
        // initiator closes one.
        scanner.pos = scanner.length;
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        while (scanner.pos > 0) {
            byte dirType = scanner.previousDirectionality();
            switch (dirType) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // The initiator enclosing the last deciding character sets the result; for
                    // "abc" RLE 'x' PDF, the PDF gives depth 1, 'x' records 1, and the RLE matches
                    // and returns 1. A bare trailing initiator matches at depth 0 too.
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingLevel++;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                // A strong character outside any embedding decides at once; otherwise only the
                // first depth met, counting from the end, is kept.
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                default:
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
            }
        }
        // The whole text was scanned without a decision.
        return 0;
    }

    /**
     * Returns null for null input; otherwise the result is an optional leading mark, the text
     * (wrapped when its direction differs from the context) and an optional trailing mark.
     */
    public final SpannableStringBuilder unicodeWrap(CharSequence input, DirectionHeuristic heuristic) {
        if (input == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(input, input.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Flag 2 adds a direction mark before the text
        if ((flags & 2) != 0) {
            DirectionHeuristic resetDirection;
            // The reset heuristic is chosen by the text's own direction, and its verdict feeds the
            // mark choice below.
            if (isRtl) {
                resetDirection = PresetHolder.NULL_WEAK;
            } else {
                resetDirection = PresetHolder.NULL_STRONG;
            }
            boolean resetIsRtl = resetDirection.isRtl(input, input.length());
            // In an LTR context, an LRM is added when the reset heuristic reports RTL or the text
            // enters RTL; in an RTL context, an RLM is added when the reset heuristic reports LTR
            // or the text enters LTR; otherwise nothing is added.
            result.append(
                    (!isRtlContext && (resetIsRtl || getEntryDirection(input) == 1))
                            ? LRM_MARK
                            : (isRtlContext && (!resetIsRtl || getEntryDirection(input) == -1)
                            ? RLM_MARK
                            : ""));
        }
        // Text against the context is enclosed in RLE (U+202B) or LRE (U+202A) and closed with PDF
        // (U+202C), so RTL text in an LTR context becomes RLE, text, PDF.
        if (isRtl != isRtlContext) {
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(input);
            result.append('\u202c');
        } else {
            result.append(input);
        }
        // Same reset choice as for the leading mark, this time paired with the exit direction.
        DirectionHeuristic resetDirection1;
        if (isRtl) {
            resetDirection1 = PresetHolder.NULL_WEAK;
        } else {
            resetDirection1 = PresetHolder.NULL_STRONG;
        }
        boolean resetIsRtl1 = resetDirection1.isRtl(input, input.length());
        // Append LRM/RLM if needed to make following neutral text (such as a punctuation mark or
        // text from the enclosing context in HTML string formatting) resolve to the same
        // direction.
        result.append(
                (!isRtlContext && (resetIsRtl1 || getExitDirection(input) == 1))
                        ? LRM_MARK
                        : (isRtlContext && (!resetIsRtl1 || getExitDirection(input) == -1)
                        ? RLM_MARK
                        : ""));
        return result;
    }
}
