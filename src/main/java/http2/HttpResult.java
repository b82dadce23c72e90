/*
 * Holds a response payload and an integer status code, which stays -1 until assigned.
 */
package http2;

public class HttpResult {
    public Object data;
    public int code = -1;

    @Override
    public String toString() {
        return "HttpResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                '}';
    }
}
