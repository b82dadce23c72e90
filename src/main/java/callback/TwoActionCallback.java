package callback;

public interface TwoActionCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
