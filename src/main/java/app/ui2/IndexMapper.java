package app.ui2;

public interface IndexMapper {

    int toIndex(int position);

    int toPosition(int index);
}
