/*
 * Tells the database runner whether a task's writes must be grouped in one transaction.
 */
package app.transactions;

public interface TransactionHint {
    boolean requiresTransaction();
}
