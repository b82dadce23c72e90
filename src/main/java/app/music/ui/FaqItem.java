/*
 * Holds one FAQ entry's string resource ids, plus mutable expanded and level values used for
 * display.
 */
package app.music.ui;

public class FaqItem {
    private final int id;
    private final int questionRes;
    private final int answerRes;
    /**
     * 0 means there is no second answer, and FaqTextFormatter returns null for it.
     */
    private final int secondAnswerRes;
    private final int variant;
    /**
     * May be null. The texts of these resources become format arguments of both answers and are
     * bolded there.
     */
    private final int[] boldRes;
    /**
     * Mutable, unlike the resource ids, and starts as false.
     */
    private boolean expanded;
    private int level = 0;

    public FaqItem(int id, int questionRes, int answerRes, int secondAnswerRes, int variant) {
        // Delegates with null bolds, so the answer texts get no format arguments.
        this(id, questionRes, answerRes, secondAnswerRes, variant, null);
    }

    public FaqItem(int id, int questionRes, int answerRes, int[] boldRes) {
        // Delegates with second answer 0 and variant 0.
        this(id, questionRes, answerRes, 0, 0, boldRes);
    }

    public FaqItem(int id, int questionRes, int answerRes, int secondAnswerRes, int variant, int[] boldRes) {
        this.id = id;
        this.questionRes = questionRes;
        this.answerRes = answerRes;
        this.secondAnswerRes = secondAnswerRes;
        this.variant = variant;
        this.boldRes = boldRes;
    }

    public int getVariant() {
        return variant;
    }

    public int getSecondAnswerRes() {
        return secondAnswerRes;
    }

    public int getAnswerRes() {
        return answerRes;
    }

    public int[] getBoldRes() {
        return boldRes;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getQuestionRes() {
        return questionRes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
