/*
 * Stand-in for the task scheduler of Google Analytics for Firebase measurement. Collection is
 * off: it runs nothing.
 */
package service;

public class TaskScheduler {
    public void verify() {
    }
}
