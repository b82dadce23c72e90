package app.consent;

public interface ConsentCallback {
    // result: 0 agree, 1 refuse, 2 ignore, 3 timeout
    void onResult(int result);
}
