/*
 * Outcome of one task stage. Code 1 with data means success, and code 0 with an error means
 * failure. Source is 0 for assets, 1 for local storage and 2 for online; limited flags a version
 * limit.
 */
package onlineconfig;

public class TaskResult {
    private Object data;
    private int code;
    private int source;
    private ConfigException error;
    private boolean limited;

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public void setError(ConfigException error) {
        this.error = error;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
