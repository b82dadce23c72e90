/*
 * Stand-in for a batched log request of Google's datatransport library, under the name the
 * program's code gives it.
 */
package backend.model;

public class LogRequest {
}
