package functional;

public abstract class PairFactory {

    public static final ValuePair pairOf(Object first, Object second) {
        return new ValuePair(first, second) ;
    }
}
