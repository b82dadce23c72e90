/*
 * Removes a leading "an", "the" or "a" from titles so they sort by the word that follows, but only
 * while the ignore_leading_articles preference is on. stripArticle does this in Java through
 * skipArticle, and toSortExpressionSql builds an SQL expression with the same rules. In both, an
 * article followed only by spaces is kept as it is.
 */
package app.sort;

import app.color.MusicPreferences;

public abstract class Articles {
    // Index of the first character after the leading article and its spaces, or -1 if there is none.
    private static int skipArticle(String string, String article) {
        int len = article.length();
        // The length check keeps charAt in range, so a title that is only the article, such as
        // "a", returns -1.
        if (string.length() <= len || string.charAt(len) != ' ' || !string.regionMatches(true, 0, article, 0, len))
            return -1;
        do {
            len++;
        } while (len < string.length() && string.charAt(len) == ' ');
        // Only spaces follow the article, as in "The ", so the title counts as having no article.
        if (len >= string.length())
            return -1;
        return len;
    }

    public static boolean ignoreLeadingArticles() {
        return MusicPreferences.getInstance().getBoolean("ignore_leading_articles", false);
    }

    public static String toSortExpressionSql(String field) {
        if (!ignoreLeadingArticles()) {
            return field;
        }

        // SQL substr is 1-based, so substr(field, 3) on "an x" begins at the space and ltrim
        // leaves "x". The != '' test keeps the whole field when only spaces follow, as skipArticle
        // does.
        return "CASE WHEN " + field + " LIKE 'an %' AND ltrim(substr(" + field + ", 3), ' ') != '' " +
                "THEN ltrim(substr(" + field + ", 3), ' ') " +
                "WHEN " + field + " LIKE 'the %' AND ltrim(substr(" + field + ", 4), ' ') != '' " +
                "THEN ltrim(substr(" + field + ", 4), ' ') " +
                "WHEN " + field + " LIKE 'a %' AND ltrim(substr(" + field + ", 2), ' ') != '' " +
                "THEN ltrim(substr(" + field + ", 2), ' ') " +
                "ELSE " + field + " END";
    }

    public static String stripArticle(String title) {
        if (ignoreLeadingArticles() && title != null) {
            int pos = skipArticle(title, "an");
            if (pos < 0) pos = skipArticle(title, "the");
            if (pos < 0) pos = skipArticle(title, "a");
            if (pos < 0) return title;
            return title.substring(pos);
        }
        return title;
    }
}
